/*
 * Loads a trip's waypoints into a generic ApplicationServiceResponse. It maps each row from the
 * waypoint data service to a Waypoint and adds it as an item. Any exception during the query or
 * mapping marks the response as Failure.
 */
package com.melraro.waypointmessenger.application.services;

import com.melraro.framework.application.ApplicationServiceResponse;
import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.data.services.dto.DataServiceResponseRow;
import com.melraro.framework.patterns.IApplicationService;
import com.melraro.framework.patterns.ServiceReturnCode;
import com.melraro.waypointmessenger.application.services.dto.GetAllWaypointsForTripServiceRequest;
import com.melraro.waypointmessenger.data.services.IRetrieveAllWaypointsForTripDataService;
import com.melraro.waypointmessenger.domain.entities.Waypoint;

import java.util.List;

import javax.inject.Inject;

public class GetAllWaypointsForTripService 
	implements IApplicationService<GetAllWaypointsForTripServiceRequest, Waypoint>
{
	
	@Inject IRetrieveAllWaypointsForTripDataService _dataService;
	
	@Override
	public ApplicationServiceResponse<Waypoint> Execute(GetAllWaypointsForTripServiceRequest dto) {
		// Created before the try block so it can still be returned with a Failure indicator after
		// an exception.
		ApplicationServiceResponse<Waypoint> result = new ApplicationServiceResponse<Waypoint>();
		try {
			
			// The request supplies only the trip id.
			DataServiceResponse dsResponse = _dataService.execute(dto.getTripId());
			if(dsResponse.isSuccess()){
				List<DataServiceResponseRow> rows = dsResponse.getResults();
				for (DataServiceResponseRow row : rows) {
					Waypoint waypoint = new Waypoint();
					waypoint.setId (row.getLongValue("_id"));
					waypoint.setName(row.getValue("name"));
					waypoint.setMessage(row.getValue("message"));
					waypoint.setLongitude(row.getDoubleValue("longitude"));
					waypoint.setLatitude(row.getDoubleValue("latitude"));
					result.addItem(waypoint);
				}
			}
			// This is set after all rows are added, so an exception part-way through gives
			// Failure, even though the items added before it stay in the result. A failed data
			// service gives Failure too.
			result.setServiceResultIndicator(dsResponse.isSuccess() ? ServiceReturnCode.Success : ServiceReturnCode.Failure);
		} catch (Exception e) {
			result.setServiceResultIndicator(ServiceReturnCode.Failure);
		}
		return result;
	}
}
