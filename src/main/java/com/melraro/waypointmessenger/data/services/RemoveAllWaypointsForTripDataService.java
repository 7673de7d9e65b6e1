/*
 * Deletes the waypoints rows whose trip_id equals the trip id taken from the current request.
 * getRequest() must return a request by the time onExecute runs, and a DbContextException from
 * go() propagates to the caller.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.data.sql.DbContextException;
import com.melraro.framework.data.sql.WhereClauseBuilder;
import com.melraro.waypointmessenger.data.services.dto.RemoveAllWaypointsForTripDataServiceRequest;

public class RemoveAllWaypointsForTripDataService extends WaypointMessengerDataService<RemoveAllWaypointsForTripDataServiceRequest> {

	@Override
	public void onExecute(DataServiceResponse result) throws DbContextException {
		this.getDbContext().delete().table("waypoints")
			.where(WhereClauseBuilder.newInstance()
					.column("trip_id").eq().parm(this.getRequest().getTripId()))
			.go();
	}

}
