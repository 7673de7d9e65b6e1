/*
 * Reports which trip, if any, is currently in progress, along with its begin and end times, in a
 * ServiceResult. The data service is queried with an empty request, and only its first row is
 * read. If no row comes back, the call still succeeds and the response keeps its default values.
 */
package com.melraro.waypointmessenger.application.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.patterns.ServiceResult;
import com.melraro.framework.patterns.ServiceReturnCode;
import com.melraro.waypointmessenger.application.services.dto.GetTripInProgressRequest;
import com.melraro.waypointmessenger.application.services.dto.GetTripInProgressResponse;
import com.melraro.waypointmessenger.data.services.IRetrieveTripInProgress;
import com.melraro.waypointmessenger.data.services.dto.RetrieveTripInProgressRequest;

import java.util.Date;

import javax.inject.Inject;

public class GetTripInProgress implements IGetTripInProgress {

	@Inject IRetrieveTripInProgress _dataService;
	
	@Override
	public ServiceResult<GetTripInProgressResponse> execute(GetTripInProgressRequest getTripInProgressRequest) {
		ServiceResult<GetTripInProgressResponse> result = new ServiceResult<GetTripInProgressResponse>();
		// Created before the query so that a Success result always carries a non-null response,
		// even when no trip is in progress.
		GetTripInProgressResponse response = new GetTripInProgressResponse();
		try{
			DataServiceResponse dsResponse = _dataService.execute(new RetrieveTripInProgressRequest());
			// With no row, the fields keep GetTripInProgressResponse's default values, so the
			// caller must check those defaults to tell that no trip is running.
			if(dsResponse.isSuccess()&& dsResponse.hasResponse()){
				long tripId = dsResponse.getFirstResult().getLongValue("tripId");
				// A null default means a missing or unreadable begin time, or end time on the next
				// line, stays null.
				Date beginDate = dsResponse.getFirstResult().getDateValue("begin", null);
				Date endDate = dsResponse.getFirstResult().getDateValue("end", null);
				response.setTripId(tripId);
				response.setBeginTime(beginDate);
				response.setEndTime(endDate);
			}
			result.setModel(response);
			// Success means the query ran without throwing, not that a trip was found.
			result.setServiceResultIndicator(ServiceReturnCode.Success);
		}
		catch(Exception e){
			result.setServiceResultIndicator(ServiceReturnCode.Failure);
		}
		return result;
	}

}
