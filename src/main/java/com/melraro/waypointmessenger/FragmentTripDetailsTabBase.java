/*
 * Base for trip-details tab fragments that edit a Trip and keep a typed reference to the hosting
 * ActivityTripDetails.
 */
package com.melraro.waypointmessenger;

import android.app.Activity;

import com.melraro.framework.ui.GDCFormFragment;
import com.melraro.waypointmessenger.domain.entities.Trip;

public abstract class FragmentTripDetailsTabBase extends GDCFormFragment<Trip> {

	private ActivityTripDetails _parentActivity;

	protected ActivityTripDetails getParentActivity() {
		return _parentActivity;
	}

	public FragmentTripDetailsTabBase() {
		super();
	}

	public FragmentTripDetailsTabBase(int resId) {
		super(resId);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Attaching to any other activity type throws ClassCastException.
		_parentActivity = (ActivityTripDetails)activity;
	}
}
