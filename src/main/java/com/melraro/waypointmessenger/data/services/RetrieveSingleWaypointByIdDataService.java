/*
 * Reads one row of the waypoints table by its _id and returns its id, trip id, name, message,
 * latitude and longitude inside a DataServiceResponse.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.data.sql.DbContextException;
import com.melraro.framework.data.sql.WhereClauseBuilder;
import com.melraro.framework.patterns.ServiceReturnCode;
import com.melraro.waypointmessenger.data.sql.WaypointMessengerDbContext;

import javax.inject.Inject;

public class RetrieveSingleWaypointByIdDataService implements IRetrieveSingleWaypointByIdDataService {

	@Inject
	WaypointMessengerDbContext _dataContext;

	@Override
	public DataServiceResponse execute(long waypointId) {
		// Starts as Failure, so a DbContextException, which is only printed, leaves the response
		// marked failed and holding no rows.
		DataServiceResponse response = new DataServiceResponse();
		response.setServiceResultIndicator(ServiceReturnCode.Failure);
		
		try {
			// The id goes through WhereClauseBuilder as a bound parameter rather than being joined
			// into the SQL text.
			response.addResults(
			_dataContext.query()
				.table("waypoints")
				.columns("_id", "trip_id", "name", "message", "latitude", "longitude")
				.where(WhereClauseBuilder.newInstance()
						.column("_id")
						.eq()					
						.parm(Long.valueOf(waypointId))
				    ).go()							
			);
			// Reached only when the query returns without throwing; an id that matches no row is
			// not treated specially here.
			response.setServiceResultIndicator(ServiceReturnCode.Success);
		} catch (DbContextException e) {
			e.printStackTrace();
		}
		return response;
	}

}
