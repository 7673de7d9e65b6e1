/*
 * Looks up one phone contact on the device by its id through the injected contacts adapter and
 * returns the adapter's result unchanged. With the ContactsProviderAdapter bound by
 * DataAdapterModule, that result is null when no row matches or the lookup fails.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.patterns.ServiceReturnCode;
import com.melraro.waypointmessenger.data.services.adapters.IContactsProviderAdapter;
import com.melraro.waypointmessenger.data.services.adapters.dto.DeviceContact;

import javax.inject.Inject;

public class RetrieveSingleDeviceContactDataService implements IRetrieveSingleDeviceContactDataService {
	
	@Inject
	IContactsProviderAdapter _adapter;
	
	@Override
	public DeviceContact execute(long deviceContactId) {
		DataServiceResponse ret = new DataServiceResponse(ServiceReturnCode.Failure);
		DeviceContact deviceContact;
	
		deviceContact = _adapter.getContact(deviceContactId); 
		
		return deviceContact;
	}

}
