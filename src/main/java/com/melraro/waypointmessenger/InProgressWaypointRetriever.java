/*
 * Turns the data service's rows for in-progress trip waypoints into InProgressWaypoint objects.
 * One shared service instance runs a request. On success, each row becomes a Waypoint with name,
 * message, id and coordinates, wrapped with an active flag and a Location tagged with the given
 * provider name. On failure the result is an empty list, not null.
 */
package com.melraro.waypointmessenger;

import android.location.Location;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.data.services.dto.DataServiceResponseRow;
import com.melraro.waypointmessenger.data.services.IRetrieveTripInProgressWaypoints;
import com.melraro.waypointmessenger.data.services.RetrieveTripInProgressWaypoints;
import com.melraro.waypointmessenger.data.services.dto.RetrieveTripInProgressWaypointsRequest;
import com.melraro.waypointmessenger.domain.entities.Waypoint;
import com.melraro.waypointmessenger.services.entities.InProgressWaypoint;

import java.util.ArrayList;
import java.util.List;

public final class InProgressWaypointRetriever
{
	/**
	 * Static, package-visible and not final: one service instance shared by every call.
	 */
	static IRetrieveTripInProgressWaypoints _getWaypointsInProgress = new RetrieveTripInProgressWaypoints();
	
	public static List<InProgressWaypoint> retrieve()
	{
		// The no-argument form delegates to retrieve(String).
		return retrieve("");
	}
	
	public static List<InProgressWaypoint> retrieve(
			final String locationProvider)
	{
		// Returned even when the request fails, so callers always get a list.
		final List<InProgressWaypoint> waypoints = new ArrayList<InProgressWaypoint>();
		
    	final DataServiceResponse response = _getWaypointsInProgress.execute(
				new RetrieveTripInProgressWaypointsRequest());
		if (response.isSuccess())
		{
			final List<DataServiceResponseRow> rows = response.getResults();
			for (DataServiceResponseRow row : rows)
			{
				final InProgressWaypoint inProgressWaypoint = new InProgressWaypoint();
				
				Waypoint waypoint = new Waypoint();
				waypoint.setName(row.getValue("name"));
				waypoint.setMessage(row.getValue("message"));
				waypoint.setId(row.getLongValue("waypointId"));
				waypoint.setLongitude(row.getDoubleValue("longitude"));
				waypoint.setLatitude(row.getDoubleValue("latitude"));
				
				// Active is the inverse of the row's reached flag: a reached waypoint is inactive.
				inProgressWaypoint.setActive(!row.getBooleanValue("reached"));
				inProgressWaypoint.setWaypoint(waypoint);
				
				// The Location is created with the provider name the caller passed in.
				final Location waypointLocation = new Location(locationProvider);
				waypointLocation.setLongitude(waypoint.getLongitude() * 1E6);
				waypointLocation.setLatitude(waypoint.getLatitude() * 1E6);
				
				inProgressWaypoint.setLocation(waypointLocation);
				
				waypoints.add(inProgressWaypoint);
			}
		}
		
		return waypoints;
	}

}
