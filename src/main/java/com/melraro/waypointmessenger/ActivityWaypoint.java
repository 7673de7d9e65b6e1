/*
 * Edits one waypoint in two tabs, a details form and a map. The waypoint is loaded from the
 * "waypointId" extra or created new, handed to both fragments, and put back together from them:
 * name and message from the details form, latitude and longitude from the map. A save request
 * broadcast by either fragment, or a pause while an id exists, writes it through the save service
 * under the "tripId" extra. onPause also copies its fields to preferences, so that onStart can
 * rebuild it when it is missing. Leaving the screen broadcasts "user_action_refresh_waypointlist"
 * so the list can reload.
 */
package com.melraro.waypointmessenger;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.melraro.framework.patterns.ServiceResult;
import com.melraro.framework.ui.GDCFormFragment;
import com.melraro.waypointmessenger.application.services.IGetSingleWaypointService;
import com.melraro.waypointmessenger.application.services.ISaveWaypointService;
import com.melraro.waypointmessenger.application.services.dto.GetSingleWaypointServiceRequest;
import com.melraro.waypointmessenger.application.services.dto.SaveWaypointServiceRequest;
import com.melraro.waypointmessenger.domain.entities.Waypoint;
import com.google.android.gms.maps.MapFragment;

import javax.inject.Inject;

/**
 * Add/Update Waypoint activity class content
 */
public class ActivityWaypoint extends WaypointMessengerActivity {

	@Inject
	IGetSingleWaypointService _getWaypointApplicationService;

	@Inject
	ISaveWaypointService _saveWaypointApplicationService;

	/**
	 * -1 means a new waypoint; after the first successful save it holds the stored id, so later
	 * saves send that id.
	 */
	private long _waypointId;
	/**
	 * -1 when no trip was given, in which case _saveWaypoint refuses to save.
	 */
	private long _tripId;

	FragmentWaypointDetails fragmentWaypointDetails;
	FragmentWaypointMap fragmentWaypointMap;

	private Waypoint _waypoint;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this._prepareActionBar();

		this._waypointId = this._getProvidedWaypointId();
		this._tripId = this._getProvidedTripId();

		// load the waypoint when an id was passed, otherwise start a new one
		if (this._waypointId != -1) {
			this._getWaypointFromDataStore();
		} else {
			this._waypoint = new Waypoint();
		}

		this._createTabs();

		// hides the soft keyboard at first load
		InputMethodManager inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(this.getViewHelper()
				.getContainerView().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

	}

	private void _prepareActionBar() {
		ActionBar actionBar = this.getActionBar();
		// Tab navigation is needed for the Details and Map tabs added by _createTabs.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Waypoint Details");

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int resourceId = item.getItemId();
		switch (resourceId) {
		case android.R.id.home:
			// Asks the waypoint list to refresh before this screen closes, since the waypoint may
			// have been saved here.
			this.SendBroadcastMessage("user_action_refresh_waypointlist");
			this.finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;
		int resourceId = item.getItemId();
		switch (resourceId) {
		case R.id.menuContextWaypointListRemove:
			break;
		default:
			result = super.onContextItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public void onBroadcastMessageReceived(Context context, Intent intent) {
		String action = intent.getAction();
		if (action
				.equals(GDCFormFragment.BROADCASTMESSAGE_SAVE_FRAGEMENT_REQUESTED)) {
			String formName = this.getFormNameFromSaveRequestIntent(intent);
			// Only save requests from this activity's two fragments are handled.
			if ((FragmentWaypointDetails.class.getName().equals(formName) || FragmentWaypointMap.class
					.getName().equals(formName))) {
				this._gatherWaypointData();
				// A new waypoint that is still blank is not stored: saving needs an id other than
				// -1, or a non-empty name or message.
				if (this._waypoint.getId() != -1
						|| !this._waypoint.getName().isEmpty()
						|| !this._waypoint.getMessage().isEmpty()) {
					this._saveWaypoint();
					// Pushes the reloaded waypoint, with its stored id, back into the details
					// form.
					this.fragmentWaypointDetails.putFormData(this._waypoint);
				}
			}
		}
		// The base class receives every broadcast, including ones handled here.
		super.onBroadcastMessageReceived(context, intent);
	}

	private void _gatherWaypointData() {
		// The details form's waypoint becomes the working object, so its id, name and message are
		// kept, and only the coordinates are taken from the map tab.
		Waypoint formWaypoint = this.fragmentWaypointDetails.getFormData();
		Waypoint mapWaypoint = this.fragmentWaypointMap.getFormData();
		this._waypoint = formWaypoint;
		this._waypoint.setLatitude(mapWaypoint.getLatitude());
		this._waypoint.setLongitude(mapWaypoint.getLongitude());
	}

	private long _getProvidedWaypointId() {
		return this.getIntent().getLongExtra("waypointId", -1);
	}

	private long _getProvidedTripId() {
		return this.getIntent().getLongExtra("tripId", -1);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// When loading failed but an id exists, the waypoint is rebuilt from the preferences
		// written by onPause; a new blank waypoint is the last resort.
		if (this._waypoint == null && this._waypointId > 0)
			this._getWaypointFromSession();
		if (this._waypoint == null)
			this._waypoint = new Waypoint();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Undone in onPause.
		this.RegisterLocalBroadcastMessage(GDCFormFragment.BROADCASTMESSAGE_SAVE_FRAGEMENT_REQUESTED);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// An existing waypoint is saved on every pause; a new one is saved only when a fragment
		// requests it.
		if (this._waypointId > 0) {
			this._gatherWaypointData();
			this._saveWaypoint();
		}
		this._putWaypointToSession();
		this.UnRegisterBroadcastMessages();
	}

	@Override
	protected void onDestroy() {
		// The map fragment is removed while the fragment manager is still alive, without a state
		// check, since a recreated activity has already saved its state.
		MapFragment f = (MapFragment) getFragmentManager().findFragmentById(
				R.id.mapWaypoint);
		if (f != null)
			getFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
		super.onDestroy();
		// Sent after super.onDestroy, so the waypoint list refreshes however this screen was left.
		this.SendBroadcastMessage("user_action_refresh_waypointlist");

	}

	private void _putWaypointToSession() {
		if (this._waypoint != null) {
			// getPreferences returns storage belonging to this activity, so these keys do not
			// clash with other screens.
			SharedPreferences settings = this.getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putLong("activitystate_waypoint_id", this._waypoint.getId());
			editor.putString("activitystate_waypoint_name",
					this._waypoint.getName());
			editor.putString("activitystate_waypoint_message",
					this._waypoint.getMessage());
			editor.putString("activitystate_waypoint_longitude",
					String.valueOf(this._waypoint.getLongitude()));
			editor.putString("activitystate_waypoint_latitude",
					String.valueOf(this._waypoint.getLatitude()));
			editor.commit();
		}
	}

	private void _getWaypointFromSession() {
		this._waypoint = new Waypoint();
		SharedPreferences settings = this.getPreferences(MODE_PRIVATE);
		// Coordinates are stored as strings and parsed back to doubles; the preferences are then
		// cleared, so each saved state is read once.
		if (settings.contains("activitystate_waypoint_id")) {
			this._waypoint.setId(settings.getLong("activitystate_waypoint_id",
					-1));
			this._waypoint.setName(settings.getString(
					"activitystate_waypoint_name", ""));
			this._waypoint.setMessage(settings.getString(
					"activitystate_waypoint_message", ""));
			this._waypoint.setLongitude(Double.parseDouble(settings.getString(
					"activitystate_waypoint_longitude", "")));
			this._waypoint.setLatitude(Double.parseDouble(settings.getString(
					"activitystate_waypoint_latitude", "")));
			settings.edit().clear().commit();
		}
	}

	private void _getWaypointFromDataStore() {
		GetSingleWaypointServiceRequest request = new GetSingleWaypointServiceRequest();
		request.setWaypointId(this._waypointId);
		ServiceResult<Waypoint> waypointServiceResult = this._getWaypointApplicationService
				.execute(request);
		// A failed lookup leaves _waypoint null, and onStart handles that case.
		if (waypointServiceResult.isSuccess()) {
			this._waypoint = waypointServiceResult.getModel();
		} else {
			this._waypoint = null;
		}

	}

	private void _saveWaypoint() {
		// A negative trip id means there is no trip for the waypoint to be attached to yet.
		if (this._tripId < 0) {
			Toast.makeText(this,
					"Failed to save waypoint. Enter trip name first.",
					Toast.LENGTH_SHORT).show();
		} else {
			SaveWaypointServiceRequest request = new SaveWaypointServiceRequest();
			// The id comes from _waypointId rather than from the form, so the first save of a new
			// waypoint sends -1.
			request.setId(this._waypointId);
			request.setName(this._waypoint.getName());
			request.setMessage(this._waypoint.getMessage());
			request.setLongitude(this._waypoint.getLongitude());
			request.setLatitude(this._waypoint.getLatitude());
			request.setTripId(this._tripId);
			ServiceResult<Waypoint> result = this._saveWaypointApplicationService
					.execute(request);
			if (result.isSuccess()) {
				Toast.makeText(this, "Waypoint saved.", Toast.LENGTH_SHORT)
						.show();
				// Keeps the returned id and reloads the stored copy, so _waypoint matches what was
				// saved.
				this._waypointId = result.getModel().getId();
				this._getWaypointFromDataStore();
			} else
				Toast.makeText(this, "Failed to save waypoint.",
						Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * create the fragment tabs
	 */
	private void _createTabs() {
		this.fragmentWaypointDetails = (FragmentWaypointDetails) Fragment
				.instantiate(this,
						FragmentWaypointDetails.class.getName());
		this.fragmentWaypointMap = (FragmentWaypointMap) Fragment
				.instantiate(this, FragmentWaypointMap.class.getName());
		// Both fragments receive the same Waypoint instance before their tabs are added.
		this.fragmentWaypointDetails.putFormData(this._waypoint);
		this.fragmentWaypointMap.putFormData(this._waypoint);
		this.createTab(this.getActionBar(), "Details",
				this.fragmentWaypointDetails);
		this.createTab(this.getActionBar(), "Map", this.fragmentWaypointMap);
	}

}
