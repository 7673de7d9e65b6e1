/*
 * Deletes a trip along with its waypoints and contacts by calling three injected data services in
 * a fixed order: waypoints, then contacts, then the trip row. Each step runs only when the one
 * before did not report failure, so a failure partway leaves the later records untouched. The
 * response reports Success only after all three steps succeed.
 */
package com.melraro.waypointmessenger.application.services.dto;

import com.melraro.framework.application.ApplicationServiceResponse;
import com.melraro.framework.patterns.IApplicationService;
import com.melraro.framework.patterns.ServiceReturnCode;
import com.melraro.waypointmessenger.data.services.RemoveAllContactsForTripDataService;
import com.melraro.waypointmessenger.data.services.RemoveAllWaypointsForTripDataService;
import com.melraro.waypointmessenger.data.services.RemoveTripDataService;
import com.melraro.waypointmessenger.data.services.dto.RemoveAllWaypointsForTripDataServiceRequest;
import com.melraro.waypointmessenger.data.services.dto.RemoveTripDataServiceRequest;

import javax.inject.Inject;

public class RemoveTripService implements
  IApplicationService<RemoveTripServiceRequest, RemoveTripServiceResponse>
{
	@Inject
	RemoveAllContactsForTripDataService _removeAllContactsService;
	@Inject
	RemoveAllWaypointsForTripDataService _removeAllWaypointsService;
	@Inject
	RemoveTripDataService _removeTripService;
	
	@Override
	public ApplicationServiceResponse<RemoveTripServiceResponse> Execute(RemoveTripServiceRequest request) 
	{
		ApplicationServiceResponse<RemoveTripServiceResponse> response = new ApplicationServiceResponse<RemoveTripServiceResponse>();
		// Starting at Failure means every early exit from the nested checks below reports failure
		// with no extra code.
		response.setServiceResultIndicator(ServiceReturnCode.Failure);
		
		//remove all waypoints
		RemoveAllWaypointsForTripDataServiceRequest waypointRequest = new RemoveAllWaypointsForTripDataServiceRequest();
		waypointRequest.setTripId(request.getTripId());
		// The trip row goes last; if removing its waypoints or contacts fails, the trip itself is
		// kept.
		if (!_removeAllWaypointsService.execute(waypointRequest).isFailure())
		{							
			//remove all contacts		
			if (!_removeAllContactsService.execute(request.getTripId()).isFailure())
			{
				//remove trip
				RemoveTripDataServiceRequest removeTripDSRequest = new RemoveTripDataServiceRequest();
				removeTripDSRequest.setTripId(request.getTripId());
				if (!_removeTripService.execute(removeTripDSRequest).isFailure())
				{
					response.setServiceResultIndicator(ServiceReturnCode.Success);
				}
			}
		}
		
		return response;
	}
}
