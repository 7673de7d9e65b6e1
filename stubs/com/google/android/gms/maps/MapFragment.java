// Stand-in for Google Maps Android API v2's MapFragment: a plain replacement with no tiles, written
// for this project's callers.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment holding one GoogleMap. Its view is an empty placeholder; layouts create it through
 * the public no-arg constructor.
 */
public class MapFragment extends Fragment {

	private final GoogleMap _map = new GoogleMap();

	public MapFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new View(inflater.getContext());
	}

	public GoogleMap getMap() {
		return _map;
	}
}
