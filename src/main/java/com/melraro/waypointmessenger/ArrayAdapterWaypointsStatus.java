/*
 * Shows the progress of each waypoint as a list row. Each row has the waypoint's name plus either
 * a completed icon or a progress bar, depending on whether the waypoint has been reached.
 */
package com.melraro.waypointmessenger;

import android.view.View;
import android.view.ViewGroup;

import com.melraro.framework.ContextResolver;
import com.melraro.framework.ui.GDCArrayAdapter;
import com.melraro.framework.ui.helpers.ViewHelper;
import com.melraro.waypointmessenger.viewmodels.WaypointStatus;

import java.util.List;

public class ArrayAdapterWaypointsStatus extends GDCArrayAdapter<WaypointStatus> {

	public ArrayAdapterWaypointsStatus(List<WaypointStatus> waypoints) {
		super(ContextResolver.getContextUnsafe(), R.layout.listview_item_waypointstatus, waypoints);
	}
	
	public void FillView(ViewHelper viewHelper, WaypointStatus waypoint, int position, ViewGroup parent, int layoutId) {
		viewHelper.setTextViewValue(R.id.textViewWaypointStatusName, waypoint.getName());
		
		// Both branches set both views, so exactly one of the two is visible and the other is
		// GONE, taking no space, whatever state the row view was in before.
		if (waypoint.isReached()) {
			viewHelper.getImageView(R.id.imageViewTripCompleted).setVisibility(View.VISIBLE); 
			viewHelper.getView(R.id.progressBarWaypointInProgress).setVisibility(View.GONE);
		}
		else {
			viewHelper.getImageView(R.id.imageViewTripCompleted).setVisibility(View.GONE);
			viewHelper.getView(R.id.progressBarWaypointInProgress).setVisibility(View.VISIBLE);
		}
	}
}
