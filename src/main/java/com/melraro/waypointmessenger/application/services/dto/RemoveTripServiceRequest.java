package com.melraro.waypointmessenger.application.services.dto;

/**
 * Identifies the trip to remove by its database id.
 */
public class RemoveTripServiceRequest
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
