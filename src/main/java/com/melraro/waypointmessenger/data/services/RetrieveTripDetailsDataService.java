/*
 * Fetches a trip's id, name, message and sendsms flag from the trips table for the given trip id
 * and wraps the rows in a DataServiceResponse. Any exception becomes a Failure result that carries
 * code -1 and the exception message.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.data.services.dto.DataServiceResponseRow;
import com.melraro.framework.patterns.ServiceResultAdditionalInfo;
import com.melraro.framework.patterns.ServiceReturnCode;
import com.melraro.waypointmessenger.data.sql.WaypointMessengerDbContext;

import java.util.List;

import javax.inject.Inject;

public class RetrieveTripDetailsDataService implements IRetrieveTripDetailsDataService {
	
	
	@Inject
	WaypointMessengerDbContext ctx;
	
	/**
	 * The empty constructor is marked for injection so Dagger can build the class and then fill
	 * the ctx field.
	 */
	@Inject
	public RetrieveTripDetailsDataService() {
	}
	
	@Override
	public DataServiceResponse execute(long tripId) {

		DataServiceResponse response = new DataServiceResponse();
		response.setServiceResultIndicator(ServiceReturnCode.Failure);
		
		try {	
			// The id is bound as a string argument for the ? placeholder, so trip 42 binds "42".
			List<DataServiceResponseRow> rows = 
				ctx
				.query()					
				.table("trips")
				.columns("_id", "name", "message", "sendsms")
				.where("_id=?", String.valueOf(tripId))
				.go();
				
			response.addResults(rows);
			
			response.setServiceResultIndicator(ServiceReturnCode.Success);					
		} catch (Exception ex) {
			response.setServiceResultIndicator(
					ServiceReturnCode.Failure, 
					new ServiceResultAdditionalInfo(-1, ex.getMessage()));
		} finally {
			// The injected context is closed at the end of every call, on success and on failure.
			if (ctx != null)
				ctx.close();
		}
		
		return response;
	}
	
}
