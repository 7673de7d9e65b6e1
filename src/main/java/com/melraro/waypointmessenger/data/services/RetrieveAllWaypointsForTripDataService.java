/*
 * Returns the _id, name, message, trip_id, longitude and latitude of each waypoints row whose
 * trip_id equals the given id, using the injected database context, inside a DataServiceResponse.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.data.sql.DbContextException;
import com.melraro.framework.data.sql.WhereClauseBuilder;
import com.melraro.framework.patterns.ServiceReturnCode;
import com.melraro.waypointmessenger.data.sql.WaypointMessengerDbContext;

import javax.inject.Inject;

public class RetrieveAllWaypointsForTripDataService implements IRetrieveAllWaypointsForTripDataService {

	@Inject
	WaypointMessengerDbContext _dbContext;
	
	@Override
	public DataServiceResponse execute(long tripId) {
		DataServiceResponse result = new DataServiceResponse();
		// Failure is the default, and Success is set only after the rows are added; a
		// DbContextException is printed and leaves Failure in place.
		result.setServiceResultIndicator(ServiceReturnCode.Failure);
		try {
			result.addResults(this._dbContext.query()
				.table("waypoints")
				.columns("_id", "name", "message", "trip_id", "longitude", "latitude")
				.where(WhereClauseBuilder.newInstance()
					.column("trip_id").eq().parm(tripId))
			.go());
			result.setServiceResultIndicator(ServiceReturnCode.Success);
		} catch (DbContextException e) {
			e.printStackTrace();
		}
		return result;
	}

}
