/*
 * Makes a trip's stored contacts match exactly the contact ids in a request. execute first reads
 * the trip's existing contact ids, then splits the work into ids to add (selected but not stored)
 * and ids to remove (stored but not selected). These go into two instance lists that execute
 * resets on each call. Removal runs before addition, and the outcome of the last data call that
 * ran becomes Success or Failure on the returned ServiceResult.
 */
package com.melraro.waypointmessenger.application.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.data.services.dto.DataServiceResponseRow;
import com.melraro.framework.patterns.ServiceResult;
import com.melraro.framework.patterns.ServiceReturnCode;
import com.melraro.waypointmessenger.application.services.dto.SaveTripContactsServiceRequest;
import com.melraro.waypointmessenger.data.services.AddSpecifiedContactsToTripDataService;
import com.melraro.waypointmessenger.data.services.IRetrieveContactsForTripDataService;
import com.melraro.waypointmessenger.data.services.RemoveContactsFromTripDataService;
import com.melraro.waypointmessenger.data.services.dto.AddSpecifiedContactsToTripDataServiceRequest;
import com.melraro.waypointmessenger.data.services.dto.RemoveContactsFromTripDataServiceRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class SaveTripContactsService implements
		ISaveTripContactsService {

	/**
	 * Filled by _sortContactsForProcessing; execute resets both lists before sorting, otherwise
	 * ids from an earlier call would carry over.
	 */
	private List<Long> _newContactAPIIds;
	private List<Long> _toRemoveContactAPIIds;
	
	
	
	@Inject
	AddSpecifiedContactsToTripDataService addContactsDataService;
	
	@Inject
	IRetrieveContactsForTripDataService getTripContactsService;
	
	
	@Inject
	RemoveContactsFromTripDataService removeContactsForTripDataService;
	
	@Override
	public ServiceResult execute(SaveTripContactsServiceRequest request) {
		
		ServiceResult result = new ServiceResult();
		List<Long> selectedIds = request.getContactIDs();
		long tripId = request.getTripId();
		_newContactAPIIds = new ArrayList<>();
		_toRemoveContactAPIIds = new ArrayList<>();
		
		
		try{
			_sortContactsForProcessing(request.getTripId(), selectedIds);
			//first, remove the "extra" contact api ids that may be associated with this trip since
			// only the contacts selected should be associated with it.
			RemoveContactsFromTripDataServiceRequest removeRequest = new RemoveContactsFromTripDataServiceRequest();
			removeRequest.setTripId(tripId);
			removeRequest.setIds(this._toRemoveContactAPIIds);
			DataServiceResponse dsResponse = this.removeContactsForTripDataService.execute(removeRequest);
			
			
			
			
			AddSpecifiedContactsToTripDataServiceRequest dsRequest = new AddSpecifiedContactsToTripDataServiceRequest();
			dsRequest.setTripId(tripId);
			dsRequest.setIds(_newContactAPIIds);
			// The add step runs only after a remove that did not fail; either failure is reported.
			if (!dsResponse.isFailure())
				dsResponse = this.addContactsDataService.execute(dsRequest);
			// dsResponse holds the remove result if removal failed and the add result otherwise,
			// so the description attached under code 20001 comes from whichever step failed.
			if (dsResponse.isFailure()) {
				result.setServiceResultIndicator(ServiceReturnCode.Failure);
				result.setAdditionalData(20001, dsResponse.getAdditionalData().getResultDescription());
			}
			else
				result.setServiceResultIndicator(ServiceReturnCode.Success);
			
		} catch ( Exception ex ) {
			// Any exception, including one thrown while reading existing ids, becomes Failure with
			// the exception message under the same code.
			result.setServiceResultIndicator(ServiceReturnCode.Failure);
			result.setAdditionalData(20001, ex.getMessage());
		}
		
		return result;
	}

	/**
	 * Computes both difference sets with linear scans. Example: selected [1, 2, 3] and existing
	 * [2, 4] give new [1, 3] and to-remove [4]; ids present in both lists are left untouched.
	 */
	private void _sortContactsForProcessing(long tripId, List<Long> selectedContacts) {
		
		List<Long> existingIds  = _getExistingIds(tripId);
		
		Iterator<Long> iterator = selectedContacts.iterator();
		while (iterator.hasNext()) {
			long selectedId = iterator.next();
			if (!_isContactAPIIdInList(selectedId, existingIds)) {
				_newContactAPIIds.add(selectedId);
			}
		}
		
		iterator = existingIds.iterator();
		while (iterator.hasNext()) {
			long existingId = iterator.next();
			if (!_isContactAPIIdInList(existingId, selectedContacts)) {
				_toRemoveContactAPIIds.add(existingId);
			}
		}
	}

	private List<Long> _getExistingIds(long tripId) {
		List<Long> ids = new ArrayList<>();
		// If the lookup does not report success the list stays empty, so every selected id is
		// treated as new and nothing is removed.
		DataServiceResponse dsResponse = getTripContactsService.execute(tripId);
		if (dsResponse.isSuccess()) {
			List<DataServiceResponseRow> rows = dsResponse.getResults();
			for (DataServiceResponseRow row : rows) {
				long id = row.getLongValue("contact_api_id");
				ids.add(id);
			}
		}
		return ids;
	}
	
	/**
	 * Linear scan that stops at the first match; a null element fails on unboxing, and execute's
	 * catch turns that into Failure.
	 */
	private boolean _isContactAPIIdInList(long apiId, List<Long> listOfIds) {
		
		boolean found = false;
		for (long listId : listOfIds){
			if (listId == apiId){
				found = true;
				break;
			}
		}
		return found;
	}

}
