// Stand-in for Google Maps Android API v2's LatLng: a plain replacement, written for this
// project's callers.
package com.google.android.gms.maps.model;

/**
 * A point on the map, latitude first.
 */
public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
