/*
 * Holds the id of the waypoint to remove, exposed through a plain getter and setter.
 */
package com.melraro.waypointmessenger.application.services.dto;

public class RemoveWaypointServiceRequest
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
