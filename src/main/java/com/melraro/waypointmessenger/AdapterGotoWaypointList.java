/*
 * Binds a list of Waypoint entities to rows of the listview_item_waypoints layout, taking its
 * Context from ContextResolver instead of from a constructor argument.
 */
package com.melraro.waypointmessenger;

import android.view.ViewGroup;

import com.melraro.framework.ContextResolver;
import com.melraro.framework.ui.GDCArrayAdapter;
import com.melraro.framework.ui.helpers.ViewHelper;
import com.melraro.waypointmessenger.domain.entities.Waypoint;

import java.util.List;

public class AdapterGotoWaypointList extends GDCArrayAdapter<Waypoint> {

	public AdapterGotoWaypointList(List<Waypoint> waypoints) {
		super(ContextResolver.getContextUnsafe(), R.layout.listview_item_waypoints, waypoints);
	}
	
	public void FillView(ViewHelper viewHelper, Waypoint waypoint, int position, ViewGroup parent, int layoutId) {
		
	}
}
