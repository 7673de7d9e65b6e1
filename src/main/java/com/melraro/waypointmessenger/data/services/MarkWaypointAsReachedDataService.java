/*
 * Sets the reached flag to true on MonitoredTripWaypointStatus rows whose waypointId equals the
 * request's waypoint id, using the injected database context. The outcome is reported in a
 * DataServiceResponse.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.data.sql.DbContextException;
import com.melraro.framework.data.sql.WhereClauseBuilder;
import com.melraro.framework.patterns.ServiceResultAdditionalInfo;
import com.melraro.framework.patterns.ServiceReturnCode;
import com.melraro.waypointmessenger.data.services.dto.MarkWaypointAsReachedDataServiceRequest;
import com.melraro.waypointmessenger.data.sql.WaypointMessengerDbContext;

import javax.inject.Inject;

public class MarkWaypointAsReachedDataService implements IMarkWaypointAsReachedDataService {

	@Inject
	WaypointMessengerDbContext _dbContext;
	
	@Override
	public DataServiceResponse execute(MarkWaypointAsReachedDataServiceRequest parm) {
		// The result starts as Unknown and moves to Success only after go() returns, or to Failure
		// in the catch.
		DataServiceResponse result = new DataServiceResponse(ServiceReturnCode.Unknown);
		try {
			this._dbContext.update().table("MonitoredTripWaypointStatus")
			.column("reached").value(true)
			.where(WhereClauseBuilder.newInstance()
					.column("waypointId").eq().parm(parm.getWaypointId()))
			.go();
			result.setServiceResultIndicator(ServiceReturnCode.Success);			
		}
		catch (DbContextException dce) {
			// Failure carries additional info with code 100 and the exception message; the stack
			// trace is printed and nothing is rethrown.
			result.setServiceResultIndicator(ServiceReturnCode.Failure, new ServiceResultAdditionalInfo(100, dce.getMessage()));
			dce.printStackTrace();
		}
		return result;
	}
}
