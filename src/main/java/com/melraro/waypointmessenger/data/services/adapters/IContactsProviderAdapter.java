/*
 * Contract for reading device contacts: all SMS-capable ones, several by id, or one by id.
 */
package com.melraro.waypointmessenger.data.services.adapters;

import com.melraro.waypointmessenger.data.services.adapters.dto.DeviceContact;

import java.util.List;

public interface IContactsProviderAdapter {
	List<DeviceContact> getAllContactsWithSMS(); 
	List<DeviceContact> getContacts(long[] contactAPIIds);
	DeviceContact getContact(long contactId);
}
