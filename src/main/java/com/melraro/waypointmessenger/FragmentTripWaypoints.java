/*
 * Shows a trip's waypoints as a list, or a "no waypoints" text when the trip has none, and offers
 * menu actions to add a waypoint or delete one. The trip arrives through putFormData; if it has
 * not arrived by onResume, it is taken from the parent activity there, and _loadForm then builds
 * the list. Tapping a row opens ActivityWaypoint for that row's waypoint. Deleting from the
 * context menu only broadcasts a request with the waypoint id. The options menu is kept in _menu
 * so pause and resume can hide and show the new-waypoint item.
 */
package com.melraro.waypointmessenger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melraro.framework.ContextResolver;
import com.melraro.framework.ui.helpers.ViewHelper;
import com.melraro.waypointmessenger.domain.entities.Trip;

public class FragmentTripWaypoints extends FragmentTripDetailsTabBase
{
	/**
	 * Menu given to onCreateOptionsMenu, kept so onPause and onResume can find the new-waypoint
	 * item; it stays null until the options menu is first created, and both methods skip the item
	 * then.
	 */
	private Menu _menu;
    private Trip tripDetails;
	
	@Override
    public void onCreate(
    		final Bundle savedInstanceState)
     {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
    }
	
	@Override
	public void onCreateOptionsMenu(
			final Menu menu, final MenuInflater inflater) 
	{
		this._menu = menu;
		// Looks for the new-waypoint item first so the menu resource is inflated only once, even
		// if this callback runs again on the same menu.
		if (menu.findItem(R.id.menuWaypointListNewWaypoint) == null)
		{
			inflater.inflate(R.menu.menu_tripwaypoints, menu);
		}
	}

	@Override
	public boolean onOptionsItemSelected(
			final MenuItem item) 
	{
		final int itemId = item.getItemId();
		boolean handled;
		
		switch(itemId)
		{
			case R.id.menuWaypointListNewWaypoint:
				this._addNewWaypoint();
				handled = true;
				break;
			
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}
	
	@Override
	public void onCreateContextMenu(
			final ContextMenu menu, final View v, 
			final ContextMenu.ContextMenuInfo menuInfo) 
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		if (menu.findItem(R.id.menuWaypointListNewWaypoint) == null)
		{
			this.getActivity().getMenuInflater().inflate(R.menu.context_menu_waypointlist, menu);
		}
	}
	
	@Override
	public boolean onContextItemSelected(
			final MenuItem item) 
	{
		final int itemId = item.getItemId();
		boolean handled;
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The waypoint id comes from the long-pressed row view's tag, the same place the row click
		// handler reads it.
		final long waypointId = (Long)info.targetView.getTag();

		switch(itemId)
		{
			case R.id.menuContextWaypointListRemove:
			{
				// Deletion is only requested by broadcast, carrying the waypoint id; this fragment
				// does not remove the row or reload the list itself.
				Intent intent = new Intent(Keys.BroadcastMessages.USER_ACTION_DELETE_WAYPOINT);
				intent.putExtra(Keys.Extras.WaypointID, waypointId);
				this.SendBroadcastMessage(intent);
				handled = true;
				break;
			}
			default:
				handled = super.onContextItemSelected(item);
				break;
		}
		
		return handled;
	}
	
	@Override
	public int onDetermineLayout(
			final ViewGroup container, final Bundle savedInstanceState) 
	{
		return R.layout.fragment_trip_waypoints;
	}

	@Override
	public void fillView(
			final ViewHelper viewHelper, final ViewGroup container,
			final Bundle savedInstanceState) 
	{
		// Draws only if the trip already arrived through putFormData; otherwise _loadForm leaves
		// the view unchanged and onResume loads it later.
		this._loadForm();
	}
	
	@Override
	public void putFormData(
			final Trip viewmodel) 
	{
		// Only stores the trip, without redrawing; redraw() shows a trip set after the view was
		// filled.
		this.tripDetails = viewmodel;
	}
	
	@Override
	public void onPause()
	{
		// The new-waypoint item is hidden while this fragment is paused. onResume shows it again.
		super.onPause();
		
		if (this._menu != null)
		{
			MenuItem item = this._menu.findItem(R.id.menuWaypointListNewWaypoint);
			if (item != null)
			{
				item.setVisible(false);
			}
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		if (this.tripDetails == null)
		{
			// Falls back to the parent activity's trip when putFormData was not called first, and
			// loads the list that fillView could not.
			this.tripDetails = this.getParentActivity().getTripDetails();
			this._loadForm();
		}
		
		if (this._menu != null)
		{
			MenuItem item = this._menu.findItem(R.id.menuWaypointListNewWaypoint);
			if (item != null)
			{
				item.setVisible(true);
			}
		}
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		// If the activity holds the contact selection list, the soft keyboard is hidden using that
		// view's window token.
		final View view = this.getActivity().findViewById(R.id.listViewContactSelection);		
		if (view != null)
		{
			InputMethodManager imm = (InputMethodManager)this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	public void redraw()
	{
		try
		{
			this._loadForm();
		}
		catch (Exception e) {}
	}

	@Override
	public Trip getFormData() 
	{
		return null;
	}
	
	private void _loadForm()
	{
		// With no trip yet, nothing in the view changes.
		if (this.tripDetails != null)
		{
			ViewHelper viewHelper = this.getViewHelper();
			ListView lv = viewHelper.getListView(R.id.listViewWaypoints);
			TextView textViewNoWaypoints = viewHelper.getTextView(R.id.textViewNoWaypoints);
	
			// Empty trip: the list is hidden and the "no waypoints" text shown; otherwise the
			// reverse, with a fresh adapter over the trip's waypoints.
			if (this.tripDetails.getWaypoints().isEmpty())
			{
				lv.setVisibility(ListView.GONE);
				textViewNoWaypoints.setVisibility(TextView.VISIBLE);
			}
			else
			{
				lv.setVisibility(ListView.VISIBLE);
				textViewNoWaypoints.setVisibility(TextView.GONE);
				lv.setAdapter(new ArrayAdapterWaypoints(this.tripDetails.getWaypoints()));
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
		        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		        	{	 		    		
		        		// Opens the waypoint screen with both the row's waypoint id (from the view
		        		// tag) and the current trip's id.
		        		long waypointId = (Long)view.getTag();
		        		Intent intent = new Intent(ContextResolver.getContextUnsafe(), ActivityWaypoint.class);
						intent.putExtra(Keys.Extras.WaypointID, waypointId);
						intent.putExtra(Keys.Extras.TripID, FragmentTripWaypoints.this.tripDetails.getId());
						FragmentTripWaypoints.this.startActivity(intent);
		        	}
		        });
				
	            // Lets a long press on a row open the context menu built in onCreateContextMenu.
	            this.registerForContextMenu(lv);
			}
		}
	}

	private void _addNewWaypoint()
	{
		Intent intent = new Intent(this.getActivity(), ActivityWaypoint.class);
		// FLAG_ACTIVITY_CLEAR_TOP reuses an ActivityWaypoint already in the task and clears the
		// activities above it instead of stacking a second one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Unlike the row click, only the trip id is passed. tripDetails must already be set here,
		// or getId throws.
		intent.putExtra(Keys.Extras.TripID, this.tripDetails.getId());
		this.startActivity(intent);
	}
}
