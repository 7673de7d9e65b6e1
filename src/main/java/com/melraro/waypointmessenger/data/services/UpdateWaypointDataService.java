/*
 * Overwrites the name, message, latitude and longitude of the waypoints row whose _id equals the
 * request id. Success is reported as a plain boolean rather than a DataServiceResponse.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.sql.DbContextException;
import com.melraro.framework.data.sql.WhereClauseBuilder;
import com.melraro.waypointmessenger.data.services.dto.UpdateWaypointDataServiceRequest;
import com.melraro.waypointmessenger.data.sql.WaypointMessengerDbContext;

import javax.inject.Inject;

public class UpdateWaypointDataService implements IUpdateWaypointDataService {

	@Inject
	WaypointMessengerDbContext dbContext;
	
	@Override
	public boolean execute(UpdateWaypointDataServiceRequest request) {
		// Stays false when a DbContextException is thrown. It becomes true only after the update
		// call returns.
		boolean success = false;
		
		try {
			dbContext
			.update()
			.table("waypoints")
			.column("name").value(request.getName())
			.column("message").value(request.getMessage())
			.column("latitude").value(Double.valueOf(request.getLatitude()))
			.column("longitude").value(Double.valueOf(request.getLongitude()))
			.where(WhereClauseBuilder.newInstance()
				.column("_id")
				.eq()
				.parm(Long.valueOf(request.getId()))
				).go();
			
			success = true;
				
		} catch (DbContextException e) {
			e.printStackTrace();
		}
		
		return success;
	}


}
