/*
 * Deletes the waypoints row whose _id equals the given waypoint id through the injected database
 * context, and returns Success or Failure in a DataServiceResponse.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.data.sql.DbContextException;
import com.melraro.framework.data.sql.WhereClauseBuilder;
import com.melraro.framework.patterns.ServiceReturnCode;
import com.melraro.waypointmessenger.data.sql.WaypointMessengerDbContext;

import javax.inject.Inject;

public class RemoveWaypointDataService implements IRemoveWaypointDataService {

	@Inject
	WaypointMessengerDbContext dbContext;

	@Override
	public DataServiceResponse execute(long waypointId) {
		DataServiceResponse result = new DataServiceResponse();
		// Starting at Failure means a DbContextException, which is only printed, leaves the
		// response marked Failure; Success is set only after go() returns.
		result.setServiceResultIndicator(ServiceReturnCode.Failure);
		try {

			dbContext.delete().table("waypoints")
			    .where(WhereClauseBuilder.newInstance()
			    		.column("_id").eq().parm(waypointId))
			.go();
			
			result.setServiceResultIndicator(ServiceReturnCode.Success);

		} catch (DbContextException e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
