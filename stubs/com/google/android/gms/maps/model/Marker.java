// Stand-in for Google Maps Android API v2's Marker: a plain replacement that only keeps its state,
// written for this project's callers.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A marker on a GoogleMap. It keeps its position, title, snippet, draggable flag and whether its
 * info window shows; remove() takes it out of the list of markers its map keeps.
 */
public class Marker {

	private LatLng _position;
	private String _title;
	private String _snippet;
	private boolean _draggable;
	private boolean _infoWindowShown;
	private final List<Marker> _mapMarkers;

	/**
	 * Only GoogleMap makes markers (as an anonymous subclass, since it sits in another package)
	 * and puts them in its list, the list given here.
	 */
	protected Marker(MarkerOptions options, List<Marker> mapMarkers) {
		_position = options._position;
		_title = options._title;
		_draggable = options._draggable;
		_infoWindowShown = false;
		_mapMarkers = mapMarkers;
	}

	public String getTitle() {
		return _title;
	}

	public void setTitle(String title) {
		_title = title;
	}

	public void setSnippet(String snippet) {
		_snippet = snippet;
	}

	public LatLng getPosition() {
		return _position;
	}

	public void showInfoWindow() {
		_infoWindowShown = true;
	}

	public void hideInfoWindow() {
		_infoWindowShown = false;
	}

	public void remove() {
		_infoWindowShown = false;
		_mapMarkers.remove(this);
	}
}
