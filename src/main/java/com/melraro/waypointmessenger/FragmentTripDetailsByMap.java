/*
 * Shows a trip's waypoints as draggable markers on a nested Google map and lets the user add,
 * edit, move, delete, search for places and jump to waypoints. fillView calls _load, which clears
 * the map, draws one marker per waypoint of the Trip given through putFormData and attaches the
 * map listeners. Markers are linked back to waypoints only by their title, which is the waypoint
 * name. Adds, edits and moves go through the injected save service, while a delete is sent out as
 * a broadcast. The nested map fragment is removed on pause, destroy and configuration change,
 * after which _getMap yields null and the map helpers skip their work.
 */
package com.melraro.waypointmessenger;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.melraro.framework.ContextResolver;
import com.melraro.framework.application.ApplicationServiceResponse;
import com.melraro.framework.patterns.ServiceResult;
import com.melraro.framework.ui.ErrorDialog;
import com.melraro.framework.ui.GDCFormFragment;
import com.melraro.framework.ui.helpers.ViewHelper;
import com.melraro.waypointmessenger.application.services.GetAllWaypointsForTripService;
import com.melraro.waypointmessenger.application.services.ISaveWaypointService;
import com.melraro.waypointmessenger.application.services.RemoveWaypointService;
import com.melraro.waypointmessenger.application.services.dto.GetAllWaypointsForTripServiceRequest;
import com.melraro.waypointmessenger.application.services.dto.RemoveWaypointServiceRequest;
import com.melraro.waypointmessenger.application.services.dto.SaveWaypointServiceRequest;
import com.melraro.waypointmessenger.domain.entities.Trip;
import com.melraro.waypointmessenger.domain.entities.Waypoint;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

public class FragmentTripDetailsByMap extends GDCFormFragment<Trip> {

	/**
	 * Current map type; kept here so _load reapplies it and _toggleMapType can switch it between
	 * normal and hybrid.
	 */
	private int _mapType;
	private Menu _menu;
	/**
	 * Marker last tapped or last created. It is the target of the edit and remove menu actions and
	 * is cleared by a tap on empty map.
	 */
	private Marker _selectedMarker;
	/**
	 * Trip being shown. Its waypoint list is the in-memory source for markers and lookups, and new
	 * waypoints are appended to it.
	 */
	private Trip _trip;
	private SearchView _searchView;
	@Inject RemoveWaypointService _removeWaypointService;
	@Inject GetAllWaypointsForTripService _getAllWaypointsForTripService;
	@Inject ISaveWaypointService _saveWaypointService;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without this the fragment would not get onCreateOptionsMenu or onOptionsItemSelected, so
		// the map menu would not appear.
		setHasOptionsMenu(true);
		
		_mapType = GoogleMap.MAP_TYPE_NORMAL;
		_selectedMarker = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		_destroyMap();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		_destroyMap();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		_menu = menu;
		// The begin-trip item is looked up before this fragment's menu is inflated, so it must
		// already be in the menu; onDestroyOptionsMenu shows it again.
		_menu.findItem(R.id.menuTripDetailsBeginTrip).setVisible(false);
		inflater.inflate(R.menu.menu_waypointmap, menu);

		// Search handling is wired here rather than in _load, so it only works if the map already
		// exists when the menu is built.
		_searchView = (SearchView) menu.findItem(R.id.actionSearchMap).getActionView();
		_attachSearchViewListener(_searchView);
	}

	@Override
	public void onDestroyOptionsMenu() {
		_menu.findItem(R.id.menuTripDetailsBeginTrip).setVisible(true);
		super.onDestroyOptionsMenu();
	}

	@Override
	public void onPause() {
		super.onPause();
		_destroyMap();
	}

	@Override
	public int onDetermineLayout(ViewGroup container, Bundle savedInstanceState) {
		return R.layout.fragment_tripdetails_by_map;
	}

	@Override
	public void fillView(ViewHelper viewHelper, ViewGroup container, Bundle savedInstanceState) {
		_load();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();

		if (itemId == R.id.menuItemWaypointMapRemove)
			_removeWaypoint();

		if (itemId == R.id.menuItemWaypointMapEdit)
			_modifyWaypoint();

		if (itemId == R.id.menuItemWaypointMapGoto) 
			_moveToWaypointFromList();

		if (itemId == R.id.menuItemWaypointMapSatellite)
			_toggleMapType();

		// Handled items still fall through to the base class, whose return value decides whether
		// the selection counts as consumed.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Rebuilds every marker from _trip, dropping any marker that is no longer in its waypoint
	 * list.
	 */
	public void redraw() {
		_clearAllWaypointMarkers();
		_placeWaypointMarkers();
	}

	private void _load() {
		GoogleMap map = _getMap();
		if (map != null) {
			map.setMyLocationEnabled(true);
			map.setMapType(_mapType);

			_clearAllWaypointMarkers();
			_placeWaypointMarkers();

			// With no waypoints the camera goes to the device location; otherwise it goes to the
			// last waypoint in the list, for example index 2 when there are three.
			if (_trip == null || _trip.getWaypoints().size() == 0)
				_positionMapToCurrentLocation();
			else 
				_positionMap( _getLatLng(_trip.getWaypoints().get(_trip.getWaypoints().size()-1)));

			_attachListeners();
		}
	}

	private LatLng _getLatLng(Waypoint waypoint) {
		double lon = waypoint.getLongitude();
		double lat = waypoint.getLatitude();

		// LatLng takes latitude first, the reverse of the order the values are read above.
		return new LatLng(lat, lon);
	}

	private void _placeWaypointMarkers() {
		if (_trip != null) {

			List<Waypoint> items = _trip.getWaypoints();

			for (Waypoint item : items) {
				LatLng latlng = _getLatLng(item);

				// The waypoint name becomes the marker title, which the drag, edit and remove
				// handlers later use to find the waypoint again.
				_putMarker(latlng, item.getName(), item.getMessage());
			}
		}
	}

	private void _clearAllWaypointMarkers() {
		GoogleMap map = _getMap();
		// Removes every marker and overlay on the map, not only waypoint markers.
		if (map != null)
			map.clear();
	}

	private Marker _putMarker(LatLng latlng, String name, String message) {
		Marker myMarker = null;

		GoogleMap map = _getMap();
		if (map == null)
			return myMarker;

		// Markers are draggable so onMarkerDragEnd can move the waypoint; returns null when no map
		// is available.
		myMarker = map.addMarker(new MarkerOptions().position(latlng).title(name).draggable(true));
		myMarker.setSnippet(message);

		return myMarker;
	}

	private GoogleMap _getMap() {

		GoogleMap map = null;
		// Any failure to get the map, including a missing map fragment after _destroyMap, is
		// swallowed and yields null, so callers must check for null.
		try {
			MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.tripDetailsMap);
			map = mapFragment.getMap();
		} catch (Exception ex){

		}
		return map;
	}

	@Override
	public void putFormData(Trip viewmodel) {
		_trip = viewmodel;

	}

	@Override
	public Trip getFormData() {
		return _trip;
	}

	private void _positionMap(LatLng latLng) {
		GoogleMap map = _getMap();
		// Zoom 17 is used both for initial positioning and for search and goto jumps.
		float mapZoomLevel = 17;
		if (map != null)
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, mapZoomLevel));
	}

	private void _positionMapToCurrentLocation() {
		GoogleMap map = _getMap();
		if (map == null)
			return;

		try {
			LocationManager lm = (LocationManager) ContextResolver.getContextUnsafe().getSystemService(Context.LOCATION_SERVICE);
			Criteria crit = new Criteria();
			crit.setAccuracy(Criteria.ACCURACY_FINE);
			// Passing false lets the best fine-accuracy provider be chosen even if it is disabled;
			// its last known location may then be null.
			String best = lm.getBestProvider(crit, false);
			Location current = lm.getLastKnownLocation(best);

			_positionMap(new LatLng(current.getLatitude(), current.getLongitude()));

		} catch (Exception ex) {
			if (ex.getMessage() != null) 
				ErrorDialog.Popup(getActivity(), ex.getMessage());				
		}
	}

	private void _attachListeners() {

		GoogleMap map = _getMap();
		if (map != null) {
			map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

				@Override
				public void onMapClick(LatLng point) {
					// Tapping empty map clears the selection, so the edit and remove actions then
					// report that no waypoint is selected.
					_selectedMarker = null;
					_selectedMarker = null;
				}
			});

			map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {

				@Override
				public void onMapLongClick(LatLng latlng) {
					_createNewWayPoint(latlng);
				}
			});

			map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

				@Override
				public boolean onMarkerClick(Marker selectedMarker) {
					_selectedMarker = selectedMarker;

					// true = the view should consume the event and not display
					// the info window, resulting in a disabled window
					return false;
				}
			});

			map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {

				@Override
				public void onMarkerDragStart(Marker marker) {
				}

				@Override
				public void onMarkerDrag(Marker marker) {
				}

				@Override
				public void onMarkerDragEnd(Marker marker) {
					String markerTitle = marker.getTitle();
					// The waypoint is found by marker title, so with duplicate names the first
					// waypoint of that name receives the new position.
					Waypoint selectedWaypoint = _findWaypointByTitle(markerTitle);
					if (selectedWaypoint != null) {
						LatLng position = marker.getPosition();
						selectedWaypoint.setLongitude(position.longitude);
						selectedWaypoint.setLatitude(position.latitude);
						_updateWaypointToDb(selectedWaypoint);
						Toast.makeText(getActivity(), "Waypoint updated.", Toast.LENGTH_SHORT).show();
					} else
						Toast.makeText(getActivity(), "No waypoint selected.", Toast.LENGTH_SHORT).show();
				}
			});
		}

	}
	
	private void _createNewWayPoint(final LatLng latlngToSave) {
		// The dialog is only built while the fragment is attached to an activity.
		final Context context = getActivity();
		if (context != null) {
			final Dialog dialog = new Dialog(getActivity(), R.style.WaypointMessengerDialogTheme);
			dialog.setContentView(R.layout.dialog_waypoint_info);

			dialog.findViewById(R.id.buttonMapWaypointOk).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String name = ((EditText) dialog.findViewById(R.id.editTextMapWaypointName)).getText().toString();
					String message = ((EditText) dialog.findViewById(R.id.editTextMapWaypointMessage)).getText().toString();

					SaveWaypointServiceRequest sr = new SaveWaypointServiceRequest();
					sr.setTripId(_trip.getId());
					// A new waypoint is sent with id -1 instead of an existing waypoint's id.
					sr.setId(-1L);
					sr.setLatitude(latlngToSave.latitude);
					sr.setLongitude(latlngToSave.longitude);
					sr.setMessage(message);
					sr.setName(name);
					ServiceResult<Waypoint> serviceResult = _saveWaypointService.execute(sr);
					// On a null result the dialog stays open so the user can retry or cancel.
					if (serviceResult == null)
					{
						Toast.makeText(context, "An unexpected error occurred.", Toast.LENGTH_SHORT).show();
					}
					else 
					{
						Waypoint newWaypoint = serviceResult.getModel();
						// The saved model is appended to _trip so that title lookups and later
						// redraws include the new waypoint.
						_trip.getWaypoints().add(newWaypoint);

						Toast.makeText(context, "Waypoint Added.", Toast.LENGTH_SHORT).show();
						Marker myMarker = _putMarker(latlngToSave, name, message);
						// The previous selection's info window is closed before the new marker
						// becomes the selection and shows its own.
						if (_selectedMarker != null) 
							_selectedMarker.hideInfoWindow();
						_selectedMarker = myMarker;
						_selectedMarker.showInfoWindow();
						dialog.cancel();
					}
				}
			});

			dialog.findViewById(R.id.buttonMapWaypointCancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});

			dialog.show();
		}
	}

	private void _modifyWaypoint() {
		final Context context = getActivity();
		if (context != null) {
			if (_selectedMarker == null)
				Toast.makeText(getActivity(), "No waypoint selected.", Toast.LENGTH_SHORT).show();
			else {
				// The marker title is matched against waypoint names to find the waypoint to edit.
				final Waypoint waypointToEdit = _findWaypointByTitle(_selectedMarker.getTitle());
				if (waypointToEdit == null)
					Toast.makeText(getActivity(), "Please select a waypoint to modify.", Toast.LENGTH_SHORT).show();
				else {
					final Dialog dialog = new Dialog(getActivity(), R.style.WaypointMessengerDialogTheme);
					dialog.setContentView(R.layout.dialog_waypoint_info);

					((EditText) dialog.findViewById(R.id.editTextMapWaypointName)).setText(waypointToEdit.getName());
					((EditText) dialog.findViewById(R.id.editTextMapWaypointMessage)).setText(waypointToEdit.getMessage());

					dialog.findViewById(R.id.buttonMapWaypointOk).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String name = ((EditText) dialog.findViewById(R.id.editTextMapWaypointName)).getText().toString();
							String message = ((EditText) dialog.findViewById(R.id.editTextMapWaypointMessage)).getText().toString();
	
							SaveWaypointServiceRequest sr = new SaveWaypointServiceRequest();
							sr.setTripId(_trip.getId());
							sr.setId(waypointToEdit.getId());
							// Coordinates come from the stored waypoint, not the marker; after a
							// drag they match because onMarkerDragEnd writes the marker position
							// into the waypoint.
							sr.setLatitude(waypointToEdit.getLatitude());
							sr.setLongitude(waypointToEdit.getLongitude());
							sr.setMessage(message);
							sr.setName(name);
							ServiceResult<Waypoint> serviceResult = _saveWaypointService.execute(sr);
							if (serviceResult == null)
							{
								Toast.makeText(context, "An unexpected error occurred.", Toast.LENGTH_SHORT).show();
							}
							else 
							{
								Toast.makeText(context, "Waypoint updated.", Toast.LENGTH_SHORT).show();
	
								waypointToEdit.setName(name);
								waypointToEdit.setMessage(message);
								// The marker title is renamed along with the waypoint so later
								// title lookups still find it; hide then show refreshes the
								// visible info window.
								_selectedMarker.setTitle(name);
								_selectedMarker.setSnippet(message);
								_selectedMarker.hideInfoWindow();
								_selectedMarker.showInfoWindow();
								dialog.cancel();
							}							
						}
					});
	
					dialog.findViewById(R.id.buttonMapWaypointCancel).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
	
					dialog.show();
				}
			}
		}
	}

	private void _removeWaypointAt(LatLng pos) {
		Waypoint wp = _findWaypointAt(pos.latitude, pos.longitude);
		if (wp != null)
		{
			RemoveWaypointServiceRequest sr = new RemoveWaypointServiceRequest();
			sr.setWaypointId(wp.getId());
			_removeWaypointService.Execute(sr);
			// After removal the trip's waypoint list is reloaded from the service before the
			// markers are redrawn from it.
			_getAllWaypoints();
			
			//redraw
			_clearAllWaypointMarkers();
			_placeWaypointMarkers();
		}
		
		
	}

	private Waypoint _findWaypointAt(double latitude, double longitude) {
		if (_trip != null) {
			double alat = latitude / 1000000;
			double along = longitude / 1000000;
			List<Waypoint> items = _trip.getWaypoints();

			for (Waypoint wp : items)
				if (wp.getLatitude() == alat && wp.getLongitude() == along)
					return wp;
		}

		return null;
	}
	
	private void _getAllWaypoints() {
		GetAllWaypointsForTripServiceRequest sr = new GetAllWaypointsForTripServiceRequest();
		sr.setTripId(_trip.getId());
		ApplicationServiceResponse<Waypoint> response = _getAllWaypointsForTripService.Execute(sr);
		// The trip's waypoint list is replaced only on success; on failure the old list stays.
		if (response.isSuccess()) {
			_trip.setWaypoints(response.getItems());
		}
	}

	private void _removeWaypoint() {

		if (_selectedMarker == null)
			Toast.makeText(getActivity(), "No waypoint selected.", Toast.LENGTH_SHORT).show();
		else {
			String markerTitle = _selectedMarker.getTitle();
			Waypoint waypoint = _findWaypointByTitle(markerTitle);
			if (waypoint == null) {
				Toast.makeText(getActivity(), "Please select a waypoint to delete.", Toast.LENGTH_SHORT).show();
			}
			else {
				// Only the marker is removed here; the waypoint stays in _trip, and the delete is
				// passed on as a "user_action_delete_waypoint" broadcast carrying the waypoint id.
				_selectedMarker.remove();
				Intent intent = new Intent("user_action_delete_waypoint");
				intent.putExtra("waypointId", waypoint.getId());
				SendBroadcastMessage(intent);
			}
		}
	}

	private Waypoint _findWaypointByTitle(String markerTitle) {
		// Returns the first waypoint whose name equals the title. Assumes _trip and every waypoint
		// name are non-null.
		List<Waypoint> items = _trip.getWaypoints();

		for (Waypoint wp : items)
			if (wp.getName().equals(markerTitle))
				return wp;

		return null;
	}

	/**
	 * Saves every field of the given waypoint under its existing id; a null result only shows a
	 * toast, and the in-memory waypoint keeps its new values.
	 */
	private void _updateWaypointToDb(Waypoint wp) {
		SaveWaypointServiceRequest sr = new SaveWaypointServiceRequest();
		sr.setTripId(_trip.getId());
		sr.setId(wp.getId());
		sr.setLatitude(wp.getLatitude());
		sr.setLongitude(wp.getLongitude());
		sr.setMessage(wp.getMessage());
		sr.setName(wp.getName());
		ServiceResult<Waypoint> serviceResult = _saveWaypointService.execute(sr);
		if (serviceResult == null)
			Toast.makeText(getActivity(), "An unexpected error occurred.", Toast.LENGTH_SHORT).show();
	}

	private void _moveToWaypointFromList() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.setTitle("Select Waypoint.");
		dialog.setContentView(R.layout.dialog_select_waypoint);

		ListView lv = (ListView) dialog.findViewById(R.id.listViewGotoWaypointList);
		if (lv != null) {
			// The adapter gets the trip's live waypoint list.
			ArrayAdapterWaypoints adapter = new ArrayAdapterWaypoints(_trip.getWaypoints());
			lv.setAdapter(adapter);

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Each row view's tag holds the waypoint id as a Long, which is used to look
					// the waypoint up and centre the map on it.
					long waypointId = (Long) view.getTag();
					_zoomToWaypoint(waypointId);
					dialog.cancel();
				}
			});
			dialog.show();
		}
	}

	/**
	 * Returns null when there is no trip, the list is empty, or no waypoint has that id.
	 */
	private Waypoint _findWaypointById(long key) {
		if (_trip != null) {
			if (_trip.getWaypoints().size() != 0) {
				List<Waypoint> items = _trip.getWaypoints();

				for (Waypoint wp : items)
					if (wp.getId() == key)
						return wp;
			}
		}
		return null;
	}
 
	private void _zoomToWaypoint(long waypointKey) {
		Waypoint item = _findWaypointById(waypointKey);
		// Assumes the id was found; it comes from the list built from the same waypoints.
		_positionMap( new LatLng(item.getLatitude(), item.getLongitude() ));
	}

	private void _toggleMapType() {

		if (_mapType == GoogleMap.MAP_TYPE_NORMAL)
			_mapType = GoogleMap.MAP_TYPE_HYBRID;
		else
			_mapType = GoogleMap.MAP_TYPE_NORMAL;

		GoogleMap map = _getMap();
		if (map != null)
			map.setMapType(_mapType);
	}
	/**
	 * Removing the nested map fragment makes _getMap return null until a map fragment is present
	 * again.
	 */
	private void _destroyMap() {
		Fragment mapFragment = getFragmentManager().findFragmentById(R.id.tripDetailsMap);
		if (mapFragment != null) {
			FragmentTransaction trans = getFragmentManager()
					.beginTransaction();
			trans.remove(mapFragment);
			trans.commit();
		}
	}

	private void _attachSearchViewListener(SearchView searchView) {
		if (searchView != null) 
		{
			final GoogleMap searchMap = _getMap();
			if (searchMap != null) 
			{
				searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

					@Override
					public boolean onQueryTextSubmit(String query) {
						Geocoder geo = new Geocoder(ContextResolver.getContextUnsafe());
						if (Geocoder.isPresent()) {
							Address address = null;
							try {
								// Asks the geocoder for up to five matches for the typed text and
								// uses only the first; with no match a toast says nothing was
								// found and the camera stays put.
								List<Address> foundLocations = geo.getFromLocationName(query, 5);
								if (foundLocations.size() < 1)
									Toast.makeText(ContextResolver.getContextUnsafe(), "Nothing found.", Toast.LENGTH_SHORT).show();
								if (foundLocations.size() > 0) 
									address = foundLocations.get(0);

								if (address != null) 
									_positionMap(new LatLng(address.getLatitude(), address.getLongitude()));

							} catch (IOException e) {
								e.printStackTrace();
							}
						} else 
							Toast.makeText(ContextResolver.getContextUnsafe(), "No geocoding capabilities on this device.", Toast.LENGTH_SHORT).show();
						// Returning true marks the submit as handled here.
						return true;
					}

					@Override
					public boolean onQueryTextChange(String newText) {
						// Returning false leaves typing to the SearchView's default handling; no
						// lookup happens until submit.
						return false;
					}
				});
			}
		}
	}

}
