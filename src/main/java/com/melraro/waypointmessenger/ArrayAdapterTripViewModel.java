/*
 * Adapts Trip entities to list rows, choosing for each position between a normal trip row and an
 * add row. onDetermineLayoutIdToUse picks the layout from the item's id. FillView then fills only
 * normal rows with the trip name, a comma-separated list of its waypoint names and the trip id
 * tag.
 */
package com.melraro.waypointmessenger;

import android.view.View;
import android.view.ViewGroup;

import com.melraro.framework.ContextResolver;
import com.melraro.framework.ContextResolverException;
import com.melraro.framework.ui.GDCArrayAdapter;
import com.melraro.framework.ui.helpers.ViewHelper;
import com.melraro.waypointmessenger.domain.entities.Trip;
import com.melraro.waypointmessenger.domain.entities.Waypoint;

import java.util.List;

public class ArrayAdapterTripViewModel extends GDCArrayAdapter<Trip> {

	public ArrayAdapterTripViewModel(List<Trip> trips) throws ContextResolverException {
		// getContext may throw ContextResolverException, which the constructor passes on to its
		// caller.
		super( ContextResolver.getContext(), R.layout.listview_item_trips, trips);
	}


	@Override
	public int onDetermineLayoutIdToUse(int position, View convertView, ViewGroup parent) {
		Trip trip = this.getItem(position);
		
		// A trip whose id is -999L gets the listview_item_trips_add layout; FillView checks the
		// same id and leaves that row unfilled.
		return ( trip.getId() == -999L) ? R.layout.listview_item_trips_add : R.layout.listview_item_trips;
	}


	public void FillView(ViewHelper viewHelper, Trip trip, int position, ViewGroup parent, int layoutId) {
		long tripId = trip.getId();
		if (tripId != -999L) {
			viewHelper.setTextViewValue(R.id.textViewTripName, trip.getName());
			viewHelper.setTextViewValue(R.id.textViewTripWaypointList, this._getWaypointListDisplay(trip));
			// The id is stored under the R.id.TAG_TRIP_ID key, so code reading it must call getTag
			// with that key, unlike the waypoint and contact adapters, which use the plain tag.
			viewHelper.getContainerView().setTag(R.id.TAG_TRIP_ID, Long.valueOf(tripId));
		}
	}
	
	/**
	 * Joins the names with ", ", so waypoints A, B and C give "A, B, C"; an empty list gives a
	 * fixed placeholder message instead.
	 */
	private String _getWaypointListDisplay(Trip trip) {
		List<Waypoint> waypoints = trip.getWaypoints();
		String display;
		
		if (waypoints.size() == 0) 
			display = "No waypoints defined yet.";
		else {			
			StringBuilder sb = new StringBuilder();
			for (Waypoint wp : waypoints) {
				if (sb.length() > 0) sb.append(", ");
				sb.append(wp.getName());
			}
			display = sb.toString();
		}
		
		return display;
	}
}
