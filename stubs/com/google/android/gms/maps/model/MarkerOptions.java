// Stand-in for Google Maps Android API v2's MarkerOptions: a plain replacement, written for this
// project's callers.
package com.google.android.gms.maps.model;

/**
 * What a new marker starts with; GoogleMap.addMarker hands it to the Marker it makes.
 */
public final class MarkerOptions {

	LatLng _position;
	String _title;
	boolean _draggable;

	public MarkerOptions() {
	}

	public MarkerOptions position(LatLng position) {
		_position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		_title = title;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		_draggable = draggable;
		return this;
	}
}
