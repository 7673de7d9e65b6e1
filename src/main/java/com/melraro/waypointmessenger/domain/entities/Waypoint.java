package com.melraro.waypointmessenger.domain.entities;

public class Waypoint
{
	private long _id;
	public long getId() { return _id; }
	public void setId(long id) { _id = id; }
	
	private String _name;
	public String getName() { return _name; }
	public void setName(String name) { _name = name; }
	
	private String _message;
	public String getMessage() { return _message; }
	public void setMessage(String message) { _message = message; }
	
	private double _latitude;
	public double getLatitude() { return _latitude; }
	public void setLatitude(double latitude) { _latitude = latitude; }
	
	private double _longitude;
	public double getLongitude() { return _longitude; }
	public void setLongitude(double longitude) { _longitude = longitude; }
	
	/**
	 * The id starts at -1, meaning not yet stored. Name and message start empty rather than null.
	 * Latitude and longitude are plain degrees and start at 0.0; (0, 0) means no position is set.
	 */
	public Waypoint()
	{
		_id = -1;
		_name = "";
		_message = "";
		_latitude = 0.0;
		_longitude = 0.0;
	}
}
