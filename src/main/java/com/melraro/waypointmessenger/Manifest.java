/*
 * Holds the app's custom map-receive permission name as a constant.
 */
package com.melraro.waypointmessenger;

public final class Manifest
{
	public static final class permission
	{
		public static final String MAPS_RECEIVE = "com.melraro.waypointmessenger.permission.MAPS_RECEIVE";
	}
}
