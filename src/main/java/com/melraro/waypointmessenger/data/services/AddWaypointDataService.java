/*
 * Inserts one waypoint row with name, message, trip id, longitude and latitude, and returns the id
 * the database assigns.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.sql.DbContextException;
import com.melraro.waypointmessenger.data.DataConstants.Tables;
import com.melraro.waypointmessenger.data.DataConstants.Tables.Waypoints.Fields;
import com.melraro.waypointmessenger.data.services.dto.AddWaypointDataServiceRequest;
import com.melraro.waypointmessenger.data.sql.WaypointMessengerDbContext;

import javax.inject.Inject;

public class AddWaypointDataService implements IAddWaypointDataService
{
    @Inject WaypointMessengerDbContext dbContext;

	@Override
	public long execute(AddWaypointDataServiceRequest request)
	{
		// Stays -1 when the insert throws a DbContextException, which is only printed, so callers
		// must treat a negative id as failure rather than expect an exception.
		long id = -1;
		
		try
    	{
			id = this.dbContext.insert().table(Tables.Waypoints.Name).
            	column(Fields.Name).value(request.getName()).
            	column(Fields.Message).value(request.getMessage()).
            	column(Fields.TripID).value(request.getTripId()).
            	column(Fields.Longitude).value(request.getLongitude()).
            	column(Fields.Latitude).value(request.getLatitude()).
            	go();
        }
    	catch (DbContextException e)
    	{
    		//TODO: perhaps return a dbResult rather than
    		//returning the new waypoints id,
    		//or throw the exception and wrap the calls to
    		//this in try/catches
    		e.printStackTrace();
    	}
		
		// The returned id is the insert builder's go() result, the same kind of value
		// AddNewTripDataService reports as a new row id.
		return id;
	}
}
