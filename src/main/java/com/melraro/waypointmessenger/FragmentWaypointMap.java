/*
 * Lets the user place, drag and remove a waypoint's position on a Google map, and search places by
 * name. putFormData copies the waypoint's coordinates into _latlng, the working position. A long
 * press sets it, dragging the marker updates it, removal resets it to 0,0, and getFormData writes
 * it back into the waypoint. Both coordinates 0 means no position: the map then centres on the
 * device's last known location, and a long press may place the marker. Gestures that change the
 * position call sendSaveRequest. The map is looked up afresh through _getMap on each use, and its
 * fragment is removed in onDestroy.
 */
package com.melraro.waypointmessenger;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.Toast;

import com.melraro.framework.ContextResolver;
import com.melraro.framework.ui.ErrorDialog;
import com.melraro.framework.ui.GDCFormFragment;
import com.melraro.framework.ui.helpers.ViewHelper;
import com.melraro.waypointmessenger.domain.entities.Waypoint;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;

public class FragmentWaypointMap extends GDCFormFragment<Waypoint>
{
	private Waypoint _waypoint;
	private LatLng _latlng;
	private SearchView _searchView;
	/**
	 * Current map type, NORMAL or HYBRID; kept here so _loadForm applies it again whenever the
	 * form reloads.
	 */
	private int _mapType;

	@Override
	public void onCreate(
			final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.setHasOptionsMenu(true);
		this._mapType = GoogleMap.MAP_TYPE_NORMAL;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		this._destroyMap();
	}
	
	@Override
	public void onCreateOptionsMenu(
			final Menu menu, final MenuInflater inflater) 
	{
		inflater.inflate(R.menu.menu_waypointmap, menu);
		// The search listener is attached only if the map is already available at this moment;
		// otherwise searching does nothing.
		this._searchView = (SearchView)menu.findItem(R.id.actionSearchMap).getActionView();
		this._attachSearchViewListener(this._searchView);
	}
	
	@Override
	public boolean onOptionsItemSelected(
			final MenuItem item)
	{
		final int itemId = item.getItemId();
		// Starts true so both map items report handled; only the default branch asks the base
		// class.
		boolean handled = true;
		
		switch(itemId)
		{
			case R.id.menuItemWaypointMapRemove:
				this._removeMarker();
				break;
				
			case R.id.menuItemWaypointMapSatellite:
				this._toggleMapType();
				 break;
				 
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		
		return handled;
	}
	
    @Override
	public int onDetermineLayout(
			final ViewGroup container, final Bundle savedInstanceState) 
	{	
		return R.layout.fragment_waypoint_map;
	}

	@Override
	public void fillView(
			final ViewHelper viewHelper, final ViewGroup container,
			final Bundle savedInstanceState) 
	{
		if (this._waypoint != null)
		{
			this._loadForm();
		}
	}

	@Override
	public void putFormData(
			final Waypoint viewmodel)
	{
		// Working copy of the coordinates edited by map gestures; the waypoint itself changes only
		// in getFormData.
		this._latlng = new LatLng(viewmodel.getLatitude(), viewmodel.getLongitude());
		this._waypoint = viewmodel;
	}
	
	@Override
	public Waypoint getFormData() 
	{
		// Needs putFormData to have run first, since both _latlng and _waypoint are set there.
		this._waypoint.setLatitude(this._latlng.latitude);
		this._waypoint.setLongitude(this._latlng.longitude);
		
		return this._waypoint;
	}

	private void _loadForm()
	{
		final GoogleMap map = this._getMap();
		if (map != null)
		{
			map.setMyLocationEnabled(true);
			map.setMapType(this._mapType);
			
			// Example: a new waypoint at 0,0 centres the camera on the device; a stored waypoint
			// at 51.5, -0.1 gets the camera at zoom 13 and a draggable marker there.
			if (this._waypoint.getLongitude() == 0 && this._waypoint.getLatitude() == 0)
			{	
				this._positionMapToCurrentLocation();
			}
			else
			{
				this._latlng = new LatLng(this._waypoint.getLatitude(), this._waypoint.getLongitude());
				this._positionMap(this._latlng);
				this._showMarker(this._latlng);
			}

			this._attachListeners();
		}
	}
	
	private void _positionMapToCurrentLocation()
	{
		final GoogleMap map = this._getMap();
		if (map != null)
		{
			try
			{
				final Context context = ContextResolver.getContextUnsafe();
				this.getActivity();
				final LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
				final Criteria criteria = new Criteria();
				// Asks for a fine-accuracy provider; passing false to getBestProvider lets it
				// choose disabled providers as well.
				criteria.setAccuracy(Criteria.ACCURACY_FINE);
				final String provider = locationManager.getBestProvider(criteria, false);
				final Location myLocation = locationManager.getLastKnownLocation(provider);
		        map.animateCamera(
		        		CameraUpdateFactory.newLatLngZoom(
		        				new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), 
		        				13));
			}
			catch (Exception ex)
			{
				// Exceptions whose message is null are dropped without any dialog.
				if (ex.getMessage() != null)
				{
					ErrorDialog.Popup(this.getActivity(), ex.getMessage());
				}
			}
		}
	}
	
	private void _positionMap(
			final LatLng latlng) 
	{
		final GoogleMap map = this._getMap();
		if (map != null)
		{				
			// Same zoom level 13 as used for the current location.
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 13));
		}
	}
	
	private void _attachListeners()
	{
		final GoogleMap map = this._getMap();
		if (map != null)
		{
			map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() 
			{
				@Override
				public void onMapLongClick(
						final LatLng latLng) 
				{
					// A long press places the marker only while no position is set; an existing
					// marker is moved by dragging. After _removeMarker resets to 0,0, a long press
					// works again.
					if (FragmentWaypointMap.this._latlng.latitude == 0 
							&& FragmentWaypointMap.this._latlng.longitude == 0)
					{
						FragmentWaypointMap.this._addMarker(latLng);
						FragmentWaypointMap.this._showMarker(latLng);
						FragmentWaypointMap.this.sendSaveRequest();
					}
				}
			});
			
			map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() 
			{
				@Override
				public void onMarkerDragStart(Marker marker) {}
				
				@Override
				public void onMarkerDrag(Marker marker) {}
				
				@Override
				public void onMarkerDragEnd(
						final Marker marker) 
				{
					// The marker's final position becomes the working position and is saved at
					// once.
					FragmentWaypointMap.this._latlng = marker.getPosition();
					FragmentWaypointMap.this.sendSaveRequest();
				}
			});
		}
	}
	
	private void _attachSearchViewListener(
			final SearchView searchView)
	{
		if (searchView != null)
		{
			final GoogleMap map = this._getMap();
			if (map != null)
			{
				searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() 
				{
					@Override
					public boolean onQueryTextSubmit(
							final String query) 
					{
						final Geocoder geo = new Geocoder(ContextResolver.getContextUnsafe());
				        if (Geocoder.isPresent()) 
				        {
				        	Address address = null;
				            try 
				            {
				                // Up to five matches are requested and only the first is used. The
				                // camera moves there, but no marker is placed and _latlng is
				                // unchanged.
				                List<Address> addresses = geo.getFromLocationName(query, 5);
				                if (addresses.size() < 1)
				                {
				                    Toast.makeText(ContextResolver.getContextUnsafe(), "Nothing found.", Toast.LENGTH_SHORT).show();
				                }
				                if (addresses.size() > 0)
				                {
				                	address = addresses.get(0);
				                }
				
				                if (address != null)
				                {
					            	FragmentWaypointMap.this._positionMap(new LatLng(address.getLatitude(), address.getLongitude()));
					            }
				            } 
				            catch (IOException e) 
				            {
				                e.printStackTrace();
				            }
				        } 
				        else
				        {
				            Toast.makeText(ContextResolver.getContextUnsafe(), "No geocoding capabilities on this device.", Toast.LENGTH_SHORT).show();
				        }
						// Returning true marks the query as handled, so the SearchView skips its
						// default action.
						return true;
					}
					
					@Override
					public boolean onQueryTextChange(
							final String query) 
					{										
						// Returning false leaves text changes to the SearchView's default
						// handling.
						return false;
					}
				});
			}
		}
	}
	
	private GoogleMap _getMap()
	{
		GoogleMap map = null;
		
		try
		{
			// Yields null if the map fragment is missing or getMap throws; each caller checks for
			// null.
			MapFragment mapFragment = (MapFragment)this.getFragmentManager().findFragmentById(R.id.mapWaypoint);
			map = mapFragment.getMap();
		}
		catch (Exception e) {}
		
		return map;
	}
	
	private void _destroyMap()
	{
		Fragment mapFragment = this.getFragmentManager().findFragmentById(R.id.mapWaypoint);		
		if (mapFragment != null)
		{
			FragmentTransaction trans = this.getFragmentManager().beginTransaction();
			trans.remove(mapFragment);
			// commitAllowingStateLoss lets the removal commit even after the activity state is
			// saved, as can happen by onDestroy.
			trans.commitAllowingStateLoss();
		}
	}
	
	private void _addMarker(
			final LatLng latlng)
	{
		// Only records the position; _showMarker draws it.
		this._latlng = latlng;
	}
	
	private void _removeMarker()
	{
		final GoogleMap map = this._getMap();
		// Resetting to 0,0 marks no position and re-enables long-press placement; map.clear
		// removes every marker. No save request is sent here, so the cleared position reaches the
		// waypoint at the next getFormData.
		this._latlng = new LatLng(0, 0);
		if (map != null)
		{
			map.clear();
		}
	}
	
	private void _showMarker(
			final LatLng latlng)
	{
		final GoogleMap map = this._getMap();
		if (map != null)
		{
			// The marker is titled with the waypoint's name and made draggable so the drag
			// listener can move it.
			map.addMarker(
					new MarkerOptions()
					.position(latlng)
					.title(this._waypoint.getName())
					.draggable(true));
		}
	}
	
	private void _toggleMapType()
	{
		// Alternates between the two types, then applies the new one if the map is available.
		if (this._mapType == GoogleMap.MAP_TYPE_NORMAL)
		{
			this._mapType = GoogleMap.MAP_TYPE_HYBRID;
		}
		else
		{
			this._mapType = GoogleMap.MAP_TYPE_NORMAL;
		}
		
		final GoogleMap map = this._getMap();
		if (map != null)
		{
			map.setMapType(this._mapType);
		}
	}
	
}
