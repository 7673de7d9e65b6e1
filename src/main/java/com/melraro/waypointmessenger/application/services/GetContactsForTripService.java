/*
 * Returns the contacts attached to a trip. It reads the trip's stored contact rows, then looks up
 * each row's contacts-API id on the device to fill in name, number and photo. Rows whose device
 * contact no longer exists are skipped, so the list can be shorter than the stored rows.
 */
package com.melraro.waypointmessenger.application.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.data.services.dto.DataServiceResponseRow;
import com.melraro.framework.patterns.ServiceResult;
import com.melraro.framework.patterns.ServiceReturnCode;
import com.melraro.waypointmessenger.application.services.dto.GetContactsForTripServiceRequest;
import com.melraro.waypointmessenger.data.services.IRetrieveContactsForTripDataService;
import com.melraro.waypointmessenger.data.services.adapters.ContactsProviderAdapter;
import com.melraro.waypointmessenger.data.services.adapters.dto.DeviceContact;
import com.melraro.waypointmessenger.domain.entities.Contact;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class GetContactsForTripService implements IGetContactsForTripService {

	@Inject IRetrieveContactsForTripDataService dataService;
	@Override
	public ServiceResult<List<Contact>> execute(GetContactsForTripServiceRequest request) {
		
		// The model starts as an empty list, so callers get a non-null list even when the result
		// is Failure.
		ServiceResult<List<Contact>> result = new ServiceResult<List<Contact>>(new ArrayList<Contact>());
		try{
			DataServiceResponse dsr = dataService.execute(request.getTripId());
			if(dsr.isSuccess()){
				// A fresh adapter is created per call instead of being injected.
				ContactsProviderAdapter contactsProviderAdapter = new ContactsProviderAdapter();
				List<DataServiceResponseRow> rows = dsr.getResults();
				for (DataServiceResponseRow row : rows) {
					long apiId = row.getLongValue("contact_api_id");
					DeviceContact deviceContact = contactsProviderAdapter.getContact(apiId);
					// A null here means the contact is no longer on the device, and that row is
					// dropped without affecting the result code.
					if (deviceContact != null){
						Contact contact = new Contact();
						contact.setId(row.getLongValue("_id"));
						contact.setApiId(apiId);
						contact.setDisplayName(deviceContact.getDisplayName());
						contact.setTextNumber(deviceContact.getNumber());
						contact.setPhotoUri(deviceContact.getPhotoUri());
						result.getModel().add(contact);
					}
				}
				result.setServiceResultIndicator(ServiceReturnCode.Success);
			}
			else{
				result.setServiceResultIndicator(ServiceReturnCode.Failure);
			}
		}
		catch(Exception ex){
			result.setServiceResultIndicator(ServiceReturnCode.Failure);
			// Code 20001 marks an exception in this service, and the exception message is attached
			// to it.
			result.setAdditionalData(20001, ex.getMessage());
		}
		return result;
	}

}
