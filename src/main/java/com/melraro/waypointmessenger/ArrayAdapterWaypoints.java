/*
 * Shows each Waypoint's name and message in a listview_item_waypoints row and tags the row with
 * the waypoint id, with the Context supplied by ContextResolver.
 */
package com.melraro.waypointmessenger;

import android.view.ViewGroup;

import com.melraro.framework.ContextResolver;
import com.melraro.framework.ui.GDCArrayAdapter;
import com.melraro.framework.ui.helpers.ViewHelper;
import com.melraro.waypointmessenger.domain.entities.Waypoint;

import java.util.List;

public class ArrayAdapterWaypoints extends GDCArrayAdapter<Waypoint> {

	public ArrayAdapterWaypoints(List<Waypoint> waypoints) {
		super(ContextResolver.getContextUnsafe(), R.layout.listview_item_waypoints, waypoints);
	}
	
	public void FillView(ViewHelper viewHelper, Waypoint waypoint, int position, ViewGroup parent, int layoutId) {
		viewHelper.setTextViewValue(R.id.textViewWaypointName, waypoint.getName());
		viewHelper.setTextViewValue(R.id.textViewWaypointMessage, waypoint.getMessage());
		// The id goes into the row's plain tag, with no key, boxed as a Long.
		viewHelper.getContainerView().setTag(Long.valueOf(waypoint.getId()));
	}

}
