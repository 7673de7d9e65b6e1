/*
 * Mutable holder for one device contact: phone number, display name and photo URI, plus the two
 * Contacts table values named by the mapping comments below. No field is validated, and every
 * setter stores its argument as given.
 */
package com.melraro.waypointmessenger.data.services.adapters.dto;

public class DeviceContact 
{
	private String _number;
	public String getNumber() {return _number;}
	public void setNumber(String number) {this._number = number;}

	// WaypointMessengerDb::Contacts._id -> long
    private long _id;
    public long getId() {return _id;}
    public void setId(long id) {_id = id;}

    // WaypointMessengerDb::Contacts.contact_api_id -> long
    private long _contactsApiId;
    public long getContactsApiId() {return _contactsApiId;}
    public void setContactsApiId(long contactsApiId) {_contactsApiId = contactsApiId;}
	
	private String _displayName;
	public String getDisplayName() { return _displayName; }
	public void setDisplayName(String displayName) { _displayName = displayName; }
	
    /**
     * The photo URI is kept as a plain String and is never parsed here, so a malformed value
     * passes through untouched.
     */
    private String _photoUri;
	public String getPhotoUri() { return _photoUri; }
	public void setPhotoUri(String photoUri) { _photoUri = photoUri; }
}
