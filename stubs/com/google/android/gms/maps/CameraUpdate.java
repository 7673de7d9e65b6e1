// Stand-in for Google Maps Android API v2's CameraUpdate: a plain replacement, written for this
// project's callers.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Where the camera should go: a target and a zoom level, read by GoogleMap.animateCamera.
 */
public final class CameraUpdate {

	final LatLng _target;
	final float _zoom;

	CameraUpdate(LatLng target, float zoom) {
		_target = target;
		_zoom = zoom;
	}
}
