/*
 * Lists every device contact that has an SMS number as a ContactSummary and marks those whose
 * contacts-API id appears in the caller's selection. The contacts are read through
 * ContactsProviderAdapter, converted one by one, and then sorted by ContactSummary's natural
 * ordering. The selection array is kept in a field for the duration of the call so the helper can
 * check it.
 */
package com.melraro.waypointmessenger.application.services;

import com.melraro.waypointmessenger.data.services.adapters.ContactsProviderAdapter;
import com.melraro.waypointmessenger.data.services.adapters.IContactsProviderAdapter;
import com.melraro.waypointmessenger.data.services.adapters.dto.DeviceContact;
import com.melraro.waypointmessenger.viewmodels.ContactSummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class GetAllContactsWithSMSFromDeviceService implements IGetAllContactsWithSMSFromDeviceService{

	@Inject IContactsProviderAdapter adapter;
	/**
	 * Holds the last call's selection, so concurrent calls on one instance would overwrite each
	 * other's selection.
	 */
	private long[] _selectedIds;
	
	@Override
	public List<ContactSummary> execute(long[] selectedAPIIds) {
		this._selectedIds = selectedAPIIds;
		adapter = new ContactsProviderAdapter();
		List<ContactSummary> result = new ArrayList<ContactSummary>();
		
		List<DeviceContact> allContactsWithSMS = adapter.getAllContactsWithSMS();
		for (DeviceContact dc : allContactsWithSMS) {
			// For example, with a selection of {3, 7}, a contact with API id 7 is marked selected
			// and one with id 5 is not.
			boolean isSelected = _wasPreviouslySelected(dc.getContactsApiId());
			ContactSummary contact = new ContactSummary();
			contact.setSelected(isSelected);
			contact.setApiId(dc.getContactsApiId());
			contact.setDisplayName(dc.getDisplayName());
			contact.setTextNumber(dc.getNumber());
			contact.setPhotoUri(dc.getPhotoUri());
			result.add(contact);
		}
		// The order comes from ContactSummary's compareTo.
		Collections.sort(result);
		return result;
	}

	/**
	 * Does a linear scan of the selection and returns true on the first match. A null selection
	 * means nothing is selected, and duplicate ids in it are harmless.
	 */
	private boolean _wasPreviouslySelected(long deviceId) {
		boolean found = false;
		if(_selectedIds != null){
			for (long id : _selectedIds) {
				if (id == deviceId)
					return true;
			}
		}
		return found;
	}

}
