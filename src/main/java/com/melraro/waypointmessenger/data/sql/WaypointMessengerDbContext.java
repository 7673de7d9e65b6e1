/*
 * A database context bound to the waypoint messenger database: each construction wraps a freshly
 * created WaypointMessengerDb.
 */
package com.melraro.waypointmessenger.data.sql;

import com.melraro.framework.data.sql.DbContext;

import javax.inject.Inject;

public class WaypointMessengerDbContext extends DbContext
{
	@Inject
	public WaypointMessengerDbContext()
	{
		super(new WaypointMessengerDb());
	}
}
