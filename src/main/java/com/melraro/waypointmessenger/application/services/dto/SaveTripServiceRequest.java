package com.melraro.waypointmessenger.application.services.dto;

import com.melraro.waypointmessenger.domain.entities.Trip;

/**
 * Carries the trip to save; a new trip's stored id is written back into this same instance.
 */
public class SaveTripServiceRequest
{
	private Trip trip;

	public Trip getTrip()
	{
		return trip;
	}

	public void setTrip(Trip trip)
	{
		this.trip = trip;
	}
}
