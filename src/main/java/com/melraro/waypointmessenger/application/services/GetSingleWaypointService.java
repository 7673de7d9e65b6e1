/*
 * Looks up one waypoint by id and returns it in a ServiceResult. Only the first row of the data
 * service response is mapped. Missing coordinates default to -1.0.
 */
package com.melraro.waypointmessenger.application.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.data.services.dto.DataServiceResponseRow;
import com.melraro.framework.patterns.ServiceResult;
import com.melraro.framework.patterns.ServiceResultAdditionalInfo;
import com.melraro.framework.patterns.ServiceReturnCode;
import com.melraro.waypointmessenger.application.services.dto.GetSingleWaypointServiceRequest;
import com.melraro.waypointmessenger.data.services.IRetrieveSingleWaypointByIdDataService;
import com.melraro.waypointmessenger.domain.entities.Waypoint;

import javax.inject.Inject;

public class GetSingleWaypointService implements IGetSingleWaypointService{

	@Inject IRetrieveSingleWaypointByIdDataService _retrieveWaypointDataService;
	
	@Override
	public ServiceResult<Waypoint> execute(GetSingleWaypointServiceRequest request) {
		// The indicator is set here only on success or on an exception; after an unsuccessful
		// data-service response it keeps whatever the ServiceResult constructor set.
		ServiceResult<Waypoint> serviceResult = new ServiceResult<Waypoint>();
		try{
			DataServiceResponse dsResponse = _retrieveWaypointDataService.execute(request.getWaypointId());
			if(dsResponse.isSuccess()){
				Waypoint waypoint = _getWaypointFromDataServiceResponse(dsResponse);
				serviceResult.setModel(waypoint);
				serviceResult.setServiceResultIndicator(ServiceReturnCode.Success);
			}
		}
		catch(Exception ex){
			// Code 20022 marks an exception in this service, and the exception message is attached
			// to it.
			serviceResult.setServiceResultIndicator(ServiceReturnCode.Failure,new ServiceResultAdditionalInfo(20022, ex.getMessage()));
		}
		return serviceResult;
	}

	/**
	 * Reads only the first row, so extra rows are ignored. If there is no row, the exception is
	 * caught in execute and turned into a Failure.
	 */
	private Waypoint _getWaypointFromDataServiceResponse(
			DataServiceResponse dsResponse) {
		Waypoint waypoint = new Waypoint();
		DataServiceResponseRow row = dsResponse.getFirstResult();
		waypoint.setId(row.getLongValue("_id"));
		waypoint.setName(row.getValue("name"));
		waypoint.setMessage(row.getValue("message"));
		// -1.0 is returned when the column cannot be read as a double.
		waypoint.setLatitude(row.getDoubleValue("latitude", -1.0));
		waypoint.setLongitude(row.getDoubleValue("longitude", -1.0));
		return waypoint;
	}

}
