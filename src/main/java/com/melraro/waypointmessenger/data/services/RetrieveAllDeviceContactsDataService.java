/*
 * Returns the list from the injected ContactsProviderAdapter's getAllContactsWithSMS as it is,
 * with no wrapping and no error handling of its own.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.waypointmessenger.data.services.adapters.ContactsProviderAdapter;
import com.melraro.waypointmessenger.data.services.adapters.dto.DeviceContact;

import java.util.List;

import javax.inject.Inject;

public class RetrieveAllDeviceContactsDataService implements IRetrieveAllDeviceContactsDataService {
	
	@Inject ContactsProviderAdapter _adapter;
	
	@Override
	public List<DeviceContact> execute() {
		return _adapter.getAllContactsWithSMS();
	}
}
