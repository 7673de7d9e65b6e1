/*
 * Holds one trip waypoint during a run: the Waypoint itself, its Location with coordinates stored
 * as degrees times 1E6, and an active flag that the worker clears once the waypoint is reached.
 */
package com.melraro.waypointmessenger.services.entities;

import android.location.Location;

import com.melraro.waypointmessenger.domain.entities.Waypoint;

//POJO
public class InProgressWaypoint
{
	private boolean active;
	private Waypoint waypoint;
	private Location location;
	
	public boolean isActive()
	{
		return active;
	}
	
	public void setActive(boolean active)
	{
		this.active = active;
	}
	public Waypoint getWaypoint()
	{
		return waypoint;
	}
	
	public void setWaypoint(Waypoint waypoint)
	{
		this.waypoint = waypoint;
	}
	
	public Location getLocation()
	{
		return location;
	}
	
	public void setLocation(Location location)
	{
		this.location = location;
	}
}
