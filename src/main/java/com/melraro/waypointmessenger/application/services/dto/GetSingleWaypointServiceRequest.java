/*
 * Holds the id of the one waypoint to look up, exposed through a plain getter and setter.
 */
package com.melraro.waypointmessenger.application.services.dto;

public class GetSingleWaypointServiceRequest
{
	private long waypointId;

	public long getWaypointId()
	{
		return waypointId;
	}

	public void setWaypointId(long waypointId)
	{
		this.waypointId = waypointId;
	}
}
