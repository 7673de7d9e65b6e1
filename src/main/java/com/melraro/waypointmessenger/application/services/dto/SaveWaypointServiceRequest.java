/*
 * A mutable holder that is filled field by field through setters and then passed to the
 * save-waypoint service; setting an existing waypoint's id here makes the save an update, which
 * the data layer test relies on.
 */
package com.melraro.waypointmessenger.application.services.dto;

/**
 * Carries one waypoint of a trip to save; the id starts at -1, which asks for a new waypoint.
 */
public class SaveWaypointServiceRequest
{
	private long id = -1;
	private long tripId;
	private String name;
	private String message;
	/**
	 * Degrees as doubles; the save keeps every digit of them, which coordinatesRoundTripExactly
	 * checks with a delta of 0.0.
	 */
	private double latitude;
	private double longitude;

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public long getTripId()
	{
		return tripId;
	}

	public void setTripId(long tripId)
	{
		this.tripId = tripId;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}
}
