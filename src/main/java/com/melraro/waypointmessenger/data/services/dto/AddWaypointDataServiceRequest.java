/*
 * A plain holder that is filled through setters and read through getters. It has no id field, so
 * it can only describe a waypoint row that is not yet inserted, and the trip id alone ties that
 * row to its trip.
 */
package com.melraro.waypointmessenger.data.services.dto;

/**
 * Carries a new waypoint's trip id, texts and position; the row id comes from the insert.
 */
public class AddWaypointDataServiceRequest
{
	private long _tripId;
	public long getTripId() { return _tripId; }
	public void setTripId(long tripId) { _tripId = tripId; }
	
	private String _name;
	public String getName() { return _name; }
	public void setName(String name) { _name = name; }
	
	private String _message;
	public String getMessage() { return _message; }
	public void setMessage(String message) { _message = message; }
	
	/**
	 * Stored as a REAL column in the waypoints table, next to longitude.
	 */
	private double _latitude;
	public double getLatitude() { return _latitude; }
	public void setLatitude(double latitude) { _latitude = latitude; }
	
	private double _longitude;
	public double getLongitude() { return _longitude; }
	public void setLongitude(double longitude) { _longitude = longitude; }
}
