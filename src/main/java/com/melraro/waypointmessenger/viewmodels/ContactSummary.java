package com.melraro.waypointmessenger.viewmodels;

public class ContactSummary implements Comparable<ContactSummary>
{
	private boolean _selected;
	public boolean isSelected() { return _selected; }
	public void setSelected(boolean selected) { _selected = selected; }
	
	// the device contact's contact_api_id
	private long _apiId;
	public long getApiId() { return _apiId; }
	public void setApiId(long apiId) { _apiId = apiId; }
	
	private String _displayName;
	public String getDisplayName() { return _displayName; }
	public void setDisplayName(String displayName) { _displayName = displayName; }
	
	private String _textNumber;
	public String getTextNumber() { return _textNumber; }
	public void setTextNumber(String textNumber) { _textNumber = textNumber; }
	
	private String _photoUri;
	public String getPhotoUri() { return _photoUri; }
	public void setPhotoUri(String photoUri) { _photoUri = photoUri; }
	
	/**
	 * Starts unselected, with the api id at -1 and strings empty rather than null.
	 */
	public ContactSummary()
	{
		_selected = false;
		_apiId = -1;
		_displayName = "";
		_textNumber = "";
		_photoUri = "";
	}
	
	/**
	 * Orders by display name, ignoring case; a null name sorts first.
	 */
	@Override
	public int compareTo(ContactSummary other)
	{
		if (_displayName == null)
			return (other._displayName == null) ? 0 : -1;
		if (other._displayName == null)
			return 1;
		return _displayName.compareToIgnoreCase(other._displayName);
	}
}
