/*
 * Groups the string constants used as keys across the app. It holds bundle keys, broadcast action
 * names, intent extra names, user-action broadcast names, the trip runner service name, and keys
 * for saving a waypoint's fields in activity state. The nested classes only group constants, and
 * Keys itself cannot be instantiated.
 */
package com.melraro.waypointmessenger;

public class Keys {

	/**
	 * A private constructor stops Keys from being instantiated.
	 */
	private Keys() {}
	
	public final class Bundle {
		/**
		 * Same string values as Extras.ContactIDs and Extras.TripID, so either constant reads the
		 * same entry.
		 */
		public static final String ContactIDs = "contactIds";
		public static final String TripID = "tripId";
	}
	
	public final class Actions {

		private Actions() {}
		
		public static final String ACTION_CONTACTS_MODIFIED = "contacts_modified";
		public static final String ACTION_TRIPNAME_FOCUS_CHANGED = "trip_name_focus";
		public static final String ACTION_LOCATION_UPDATED = "location_updated";
		public static final String ACTION_TRIP_CREATED = "trip_created";
		public static final String ACTION_TRIP_MODIFIED = "trip_modified";
		public static final String ACTION_TRIP_ENDED = "trip_ended";
		public static final String ACTION_WAYPOINT_CREATED = "waypoint_created";
		public static final String ACTION_WAYPOINT_MODIFIED = "waypoint_modified";
		public static final String ACTION_WAYPOINT_REACHED = "waypoint_reached";
		public static final String ACTION_ALL_WAYPOINTS_REACHED = "all_waypoints_reached";
		
	}
	
	public final class Extras {
		public static final String TripNotificationIntent = "tripnotificationintent";
		public static final String ContactIDs = "contactIds";
		public static final String WaypointID = "waypointId";
		public static final String TripID = "tripId";
		public static final String Latitude = "latitude";
		public static final String Longitude = "longitude";
	}
	
	public final class BroadcastMessages {
		public static final String USER_ACTION_DELETE_TRIP = "user_action_delete_trip";
		/**
		 * Sent by the waypoint list's context menu with Extras.WaypointID holding the waypoint's
		 * id.
		 */
		public static final String USER_ACTION_DELETE_WAYPOINT = "user_action_delete_waypoint";
		public static final String USER_ACTION_REFRESH_WAYPOINTLIST = "user_action_refresh_waypointlist";		
		public static final String USER_ACTION_UPDATE_TRIP_DETAILS = "user_action_update_trip_details";
		public static final String USER_ACTION_VIEW_TRIP_DETAILS = "user_action_view_trip_details";
	}
	
	public final class Services
	{
		/**
		 * Prefixed with the app's package name.
		 */
		public static final String SERVICE_TRIP_RUNNER = "com.melraro.waypointmessenger.SERVICE_TRIP_RUNNER";
	}
	
	public final class ActivityState
	{
		public final class Waypoint 
		{
			/**
			 * The activitystate_waypoint prefix keeps these saved-state keys apart from the
			 * shorter Extras keys.
			 */
			public static final String ID = "activitystate_waypoint_id";
			public static final String NAME = "activitystate_waypoint_name";
			public static final String MESSAGE = "activitystate_waypoint_message";
			public static final String LATITUDE = "activitystate_waypoint_latitude";
			public static final String LONGITUDE = "activitystate_waypoint_longitude";
		}
	}
	
}
