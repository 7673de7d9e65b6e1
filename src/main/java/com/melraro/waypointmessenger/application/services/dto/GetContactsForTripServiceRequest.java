package com.melraro.waypointmessenger.application.services.dto;

/**
 * Identifies the trip whose contacts are listed by its database id.
 */
public class GetContactsForTripServiceRequest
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
