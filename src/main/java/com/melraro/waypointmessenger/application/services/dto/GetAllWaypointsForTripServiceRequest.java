package com.melraro.waypointmessenger.application.services.dto;

/**
 * Identifies the trip whose waypoints are listed by its database id.
 */
public class GetAllWaypointsForTripServiceRequest
{
	private long tripId;

	public long getTripId()
	{
		return tripId;
	}

	public void setTripId(long tripId)
	{
		this.tripId = tripId;
	}
}
