package com.melraro.waypointmessenger;

import android.app.Fragment;

import com.melraro.framework.ui.GDCActivity;

/**
 * Shows one trip details fragment, the very instance given, in the activity's content view while
 * its tab is selected, as GDCActivity's tabs do.
 */
public class TabListenerFragmentTripDetails extends GDCActivity.FragmentTabListener {

	public TabListenerFragmentTripDetails(Fragment fragment) {
		super(fragment);
	}
}
