/*
 * Removes one waypoint by passing its id to the injected data service and turning the data-layer
 * outcome into an application result code. The response carries only a result indicator, no model.
 */
package com.melraro.waypointmessenger.application.services;

import com.melraro.framework.application.ApplicationServiceResponse;
import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.patterns.IApplicationService;
import com.melraro.framework.patterns.ServiceReturnCode;
import com.melraro.waypointmessenger.application.services.dto.RemoveWaypointServiceRequest;
import com.melraro.waypointmessenger.application.services.dto.RemoveWaypointServiceResponse;
import com.melraro.waypointmessenger.data.services.IRemoveWaypointDataService;

import javax.inject.Inject;

public class RemoveWaypointService implements
		IApplicationService<RemoveWaypointServiceRequest, RemoveWaypointServiceResponse> {

	@Inject
	IRemoveWaypointDataService _removeWaypointService;
	
	@Override
	public ApplicationServiceResponse<RemoveWaypointServiceResponse> Execute(
			RemoveWaypointServiceRequest request) 
	{
		ApplicationServiceResponse<RemoveWaypointServiceResponse> response = 
				new ApplicationServiceResponse<RemoveWaypointServiceResponse>();
		// Starts as Failure so that any outcome other than an explicit data-service success is
		// reported as failure.
		response.setServiceResultIndicator(ServiceReturnCode.Failure);
		
		// There is no try/catch here, so an exception from the data service reaches the caller
		// instead of becoming a Failure code.
		DataServiceResponse dsResponse = _removeWaypointService.execute(request.getWaypointId());
		if (dsResponse.isSuccess()) {
			response.setServiceResultIndicator(ServiceReturnCode.Success);
		}
		return response;
	}

}
