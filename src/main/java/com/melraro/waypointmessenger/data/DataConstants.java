/*
 * Names for the database: its file name and schema version, index names, and each table's name
 * with its column names nested under it. Data services build their queries from these, for example
 * Tables.Contacts.Fields.ContactAPIId, so each spelling lives in one place.
 */
package com.melraro.waypointmessenger.data;

public final class DataConstants
{ 
	public static final int	Version = 1;
	public static final String DbName = "wpmsgr.db";

	public final class Indexes
	{
		public static final String NDX_TRIPS_ID = "ndx_trips_id";
		public static final String NDX_WAYPOINTS_ID = "ndx_waypoints_id";
	}

	public final class Tables
	{
		public final class Trips
		{
			public static final String	Name = "trips";
			
			public final class Fields
			{
				public static final String	ID = "_id";
				public static final String	Name = "name";
				public static final String	Message = "message";
				/**
				 * The stored column is "sendsms"; AddNewTripDataService writes hasInitialMessage()
				 * into it.
				 */
				public static final String 	SendInitialMessage = "sendsms";
			}
		}
		
		public final class Waypoints
		{
			public static final String	Name = "waypoints";
			
			public final class Fields
			{
				public static final String	ID = "_id";
				public static final String	Name = "name";
				public static final String	Message = "message";
				public static final String	TripID = "trip_id";
				public static final String	Latitude = "latitude";
				public static final String	Longitude = "longitude";
			}
		}
		
		public final class Contacts
		{
			public static final String Name = "Contacts";
			
			public final class Fields
			{
				public static final String ID = "_id";
				/**
				 * ParentId holds a trip or waypoint id; ParentType says which, using one of the
				 * ParentTypes codes below.
				 */
				public static final String ParentId = "parent_id";
				public static final String ParentType = "parent_type";
				public static final String ContactAPIId = "contact_api_id";
			}
			public final class ParentTypes
			{
				public static final String Waypoint = "W";
				public static final String Trip = "T";
			}
		}
		
		
		//for in-progress "trips"
		public final class MonitoredTripWaypointStatus
		{
			/**
			 * BeginTripDataService fills this with a copy of each waypoint of the started trip,
			 * with Reached set to false.
			 */
			public static final String Name = "MonitoredTripWaypointStatus";
			public final class Fields
			{
				public static final String WaypointId = "waypointId";
				public static final String Name = "name";
				public static final String Message = "message";
				public static final String Longitude = "longitude";
				public static final String Latitude = "latitude";
				public static final String Reached = "reached";
			}
		}
		
		/**
		 * BeginTripDataService empties this and inserts one row with the trip id, the begin time
		 * and a null end time.
		 */
		public final class MonitoredTrip
		{
			public static final String Name = "MonitoredTrip";
			public final class Fields
			{
				public static final String TripId = "tripId";
				public static final String BeginTime = "begin";
				public static final String EndTime = "end";
			}
		}

		/**
		 * Stored as "MapLog"; AddLogDataService inserts one Entry row per call.
		 */
		public final class Log
		{
			public static final String Name = "MapLog";
			public final class Fields
			{
				public static final String ID = "_id";
				public static final String Entry = "entry";
			}
		}
	}	
}
