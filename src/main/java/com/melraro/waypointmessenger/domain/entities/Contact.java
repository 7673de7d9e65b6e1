package com.melraro.waypointmessenger.domain.entities;

public class Contact
{
	// WaypointMessengerDb::Contacts._id
	private long _id;
	public long getId() { return _id; }
	public void setId(long id) { _id = id; }
	
	// WaypointMessengerDb::Contacts.contact_api_id
	private long _apiId;
	public long getApiId() { return _apiId; }
	public void setApiId(long apiId) { _apiId = apiId; }
	
	private String _displayName;
	public String getDisplayName() { return _displayName; }
	public void setDisplayName(String displayName) { _displayName = displayName; }
	
	/**
	 * The number text messages are sent to.
	 */
	private String _textNumber;
	public String getTextNumber() { return _textNumber; }
	public void setTextNumber(String textNumber) { _textNumber = textNumber; }
	
	private String _photoUri;
	public String getPhotoUri() { return _photoUri; }
	public void setPhotoUri(String photoUri) { _photoUri = photoUri; }
	
	/**
	 * Both ids start at -1 until set. Strings start empty rather than null.
	 */
	public Contact()
	{
		_id = -1;
		_apiId = -1;
		_displayName = "";
		_textNumber = "";
		_photoUri = "";
	}
}
