/*
 * Deletes the trips row whose _id equals the request's trip id and touches only that table. Any
 * DbContextException from go() leaves onExecute for the caller to handle.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.data.sql.DbContextException;
import com.melraro.framework.data.sql.WhereClauseBuilder;
import com.melraro.waypointmessenger.data.services.dto.RemoveTripDataServiceRequest;

public class RemoveTripDataService extends WaypointMessengerDataService<RemoveTripDataServiceRequest> {

	@Override
	public void onExecute(DataServiceResponse result) throws DbContextException {
		this.getDbContext().delete().table("trips")
		.where(WhereClauseBuilder.newInstance()
				.column("_id").eq().parm(this.getRequest().getTripId()))
		.go();
	}
	
}
