/*
 * Saves a Trip by choosing between insert and update. A positive id means the trip already exists
 * and goes through the update data service, while zero or a negative id goes through the add data
 * service. Both paths copy the name and initial SMS fields into a data request. When the data call
 * succeeds they set Success with the trip as model, and they turn any exception into Failure with
 * code 20000 and the exception message.
 */
package com.melraro.waypointmessenger.application.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.patterns.ServiceResult;
import com.melraro.framework.patterns.ServiceResultAdditionalInfo;
import com.melraro.framework.patterns.ServiceReturnCode;
import com.melraro.waypointmessenger.application.services.dto.SaveTripServiceRequest;
import com.melraro.waypointmessenger.data.services.IAddNewTripDataService;
import com.melraro.waypointmessenger.data.services.IUpdateTripDataService;
import com.melraro.waypointmessenger.data.services.dto.AddNewTripDataServiceRequest;
import com.melraro.waypointmessenger.data.services.dto.UpdateTripDataServiceRequest;
import com.melraro.waypointmessenger.domain.entities.Trip;

import javax.inject.Inject;

public class SaveTripService implements ISaveTripService {

	@Inject
	IAddNewTripDataService addTripDataService;
	
	@Inject
	IUpdateTripDataService updateTripDataService;
	
	@Override
	public ServiceResult<Trip> execute(SaveTripServiceRequest request) {
		ServiceResult<Trip> result = new ServiceResult<>();
		
		
		
		// request.getTrip() is dereferenced outside any try block, so the request must carry a
		// trip.
		long tripId = request.getTrip().getId();
		Trip trip = request.getTrip();
			if ( tripId > 0 ) {
				this._update(trip, result);
			}
			else {
				this._add(trip, result);
			}
		
			return result;
	}
	
	private void _update(Trip trip, ServiceResult<Trip> result )
	{
		UpdateTripDataServiceRequest dsRequest = new UpdateTripDataServiceRequest();
		dsRequest.setName(trip.getName());
		dsRequest.setTripId(trip.getId());
		dsRequest.setHasInitialMessage(trip.getHasInitialSMSMessage());
		dsRequest.setMessage(trip.getInitialSMSMessage());
		
		try {
			DataServiceResponse dsResponse = this.updateTripDataService.execute(dsRequest);
			if ( dsResponse.isSuccess() ) {
				result.setServiceResultIndicator(ServiceReturnCode.Success);
				result.setModel(trip);
				
			}
			else {
				// Unlike _add, a failed update attaches no additional info from the data response.
				result.setServiceResultIndicator(ServiceReturnCode.Failure);
			}
		}
		catch( Exception ex ) {
			result.setServiceResultIndicator(ServiceReturnCode.Failure,
					 new ServiceResultAdditionalInfo(20000, ex.getMessage()));
		}
	}
	
	private void _add(Trip trip, ServiceResult<Trip> result) {
		AddNewTripDataServiceRequest dsRequest = new AddNewTripDataServiceRequest();
		dsRequest.setName(trip.getName());
		dsRequest.setHasInitialMessage(trip.getHasInitialSMSMessage());
		dsRequest.setMessage(trip.getInitialSMSMessage());
		
		try {
			DataServiceResponse dsResponse = this.addTripDataService.execute(dsRequest);
			if (dsResponse.isSuccess()) {
				result.setServiceResultIndicator(ServiceReturnCode.Success);
				result.setModel(trip);
				
				// The new id comes from the _id column of the first result row; because trip is
				// the same object already set as the model, the caller sees the assigned id.
				trip.setId(dsResponse.getFirstResult().getLongValue("_id"));
				result.setServiceResultIndicator(ServiceReturnCode.Success);
			}
			else {
				result.setServiceResultIndicator(ServiceReturnCode.Failure, dsResponse.getAdditionalData()); 
			}
		}
		catch( Exception ex ) {
			result.setServiceResultIndicator(ServiceReturnCode.Failure,
					 new ServiceResultAdditionalInfo(20000, ex.getMessage()));
		}
	}
}
