/*
 * Writes a trip's name, message and sendsms flag into the trips row whose _id matches the
 * request's trip id. The sendsms column takes the request's hasInitialMessage value.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.data.sql.DbContextException;
import com.melraro.framework.data.sql.WhereClauseBuilder;
import com.melraro.framework.patterns.ServiceReturnCode;
import com.melraro.waypointmessenger.data.services.dto.UpdateTripDataServiceRequest;
import com.melraro.waypointmessenger.data.sql.WaypointMessengerDbContext;

import javax.inject.Inject;

public class UpdateTripDataService implements IUpdateTripDataService {
	
	@Inject
	WaypointMessengerDbContext ctx;

	@Override
	public DataServiceResponse execute(UpdateTripDataServiceRequest request) {
		// Stays Failure unless the update returns without throwing. A DbContextException is
		// printed, and the Failure response is returned.
		DataServiceResponse response = new DataServiceResponse(ServiceReturnCode.Failure);
		
		try {
			ctx.update()
				.table("trips")
				.column("name").value(request.getName())
				.column("message").value(request.getMessage())
				.column("sendsms").value(Boolean.valueOf(request.hasInitialMessage()))
				.column("name").value(request.getName())
				.where(WhereClauseBuilder.newInstance()
					.column("_id")
					.eq()
					.parm(Long.valueOf(request.getTripId()))
					).go();
			response.setServiceResultIndicator(ServiceReturnCode.Success);	
		} catch (DbContextException e) {
			e.printStackTrace();
		}
		return response;
	}

}
