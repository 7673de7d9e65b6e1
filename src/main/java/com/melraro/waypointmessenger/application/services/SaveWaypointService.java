/*
 * Saves a waypoint from flat request fields, inserting when the request id is -1 and updating
 * otherwise, then returns a Waypoint built from the request values and the resulting id. Any
 * exception becomes Failure with code 100 and the exception message, and in that case no model is
 * set.
 */
package com.melraro.waypointmessenger.application.services;

import com.melraro.framework.patterns.ServiceResult;
import com.melraro.framework.patterns.ServiceResultAdditionalInfo;
import com.melraro.framework.patterns.ServiceReturnCode;
import com.melraro.waypointmessenger.application.services.dto.SaveWaypointServiceRequest;
import com.melraro.waypointmessenger.data.services.IAddWaypointDataService;
import com.melraro.waypointmessenger.data.services.IUpdateWaypointDataService;
import com.melraro.waypointmessenger.data.services.dto.AddWaypointDataServiceRequest;
import com.melraro.waypointmessenger.data.services.dto.UpdateWaypointDataServiceRequest;
import com.melraro.waypointmessenger.domain.entities.Waypoint;

import javax.inject.Inject;

public class SaveWaypointService implements ISaveWaypointService {

	@Inject
	IAddWaypointDataService _addService;
	
	@Inject
	IUpdateWaypointDataService _updateService;

	@Override
	public ServiceResult<Waypoint> execute(SaveWaypointServiceRequest request) {
		ServiceResult<Waypoint> serviceResult = new ServiceResult<Waypoint>();
		long id = -1;
		try {
			
			// Only exactly -1 selects insertion; 0 or any other value is sent to the update data
			// service as an existing id.
			if (request.getId() == -1){
				AddWaypointDataServiceRequest addRequest = new AddWaypointDataServiceRequest();
				addRequest.setTripId(request.getTripId());
				addRequest.setName(request.getName());
				addRequest.setMessage(request.getMessage());
				addRequest.setLatitude(request.getLatitude());
				addRequest.setLongitude(request.getLongitude());
				// The add data service returns the newly assigned id, which becomes the returned
				// waypoint's id.
				id = _addService.execute(addRequest);
			}
			else {
				UpdateWaypointDataServiceRequest updateRequest = new UpdateWaypointDataServiceRequest();
				updateRequest.setId(request.getId());
				updateRequest.setTripId(request.getTripId());
				updateRequest.setName(request.getName());
				updateRequest.setMessage(request.getMessage());
				updateRequest.setLatitude(request.getLatitude());
				updateRequest.setLongitude(request.getLongitude());
				// The update call's return value is not used; the id is taken from the request
				// instead.
				_updateService.execute(updateRequest);
				id = request.getId();
			}
			
			// Built from the request values rather than reloaded from storage.
			Waypoint waypoint = new Waypoint();
			waypoint.setId(id);
			waypoint.setName(request.getName());
			waypoint.setMessage(request.getMessage());
			waypoint.setLongitude(request.getLongitude());
			waypoint.setLatitude(request.getLatitude());
			
			serviceResult.setModel(waypoint);
			serviceResult.setServiceResultIndicator(ServiceReturnCode.Success);
		} catch (Exception ex) {
			serviceResult.setServiceResultIndicator(
					ServiceReturnCode.Failure,
					new ServiceResultAdditionalInfo(100, ex.getMessage()));
		}
		return serviceResult;
	}
	
	

}
