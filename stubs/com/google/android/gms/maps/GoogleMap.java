// Stand-in for Google Maps Android API v2's GoogleMap: a plain replacement with no tiles, written
// for this project's callers.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A map that draws nothing. It keeps its markers, map type, camera target and zoom, the
 * my-location flag and the listeners set on it; nothing here calls the listeners, so a test plays
 * a gesture by calling the kept listener itself.
 */
public final class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	private final List<Marker> _markers = new ArrayList<Marker>();
	private int _mapType = MAP_TYPE_NORMAL;
	private LatLng _cameraTarget;
	private float _zoom;
	private boolean _myLocationEnabled;
	private OnMapClickListener _onMapClickListener;
	private OnMapLongClickListener _onMapLongClickListener;
	private OnMarkerClickListener _onMarkerClickListener;
	private OnMarkerDragListener _onMarkerDragListener;

	/**
	 * Only MapFragment makes a map.
	 */
	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, _markers) {
		};
		_markers.add(marker);
		return marker;
	}

	public void clear() {
		_markers.clear();
	}

	public void setMapType(int type) {
		_mapType = type;
	}

	public void setMyLocationEnabled(boolean enabled) {
		_myLocationEnabled = enabled;
	}

	/**
	 * Moves at once; there is nothing to animate.
	 */
	public void animateCamera(CameraUpdate update) {
		_cameraTarget = update._target;
		_zoom = update._zoom;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		_onMapClickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		_onMapLongClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		_onMarkerClickListener = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		_onMarkerDragListener = listener;
	}
}
