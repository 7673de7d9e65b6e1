/*
 * Shows a running trip: it loads the trip named by the "tripId" intent extra, lists its waypoints
 * with a reached flag, and puts their markers on a map that follows the device location. onCreate
 * creates a trip-in-progress record and sends the initial SMS only when no unfinished trip is
 * stored. onResume starts the trip runner service unless the screen was opened from a notification
 * or the service already runs, registers for the runner's broadcasts and starts location updates;
 * onPause undoes the registration and the updates. Broadcasts either tick waypoints or end the
 * trip: ending stops the service, and closing also records the trip's end. Each lifecycle step is
 * written with a timestamp through the log data service.
 */
package com.melraro.waypointmessenger;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.telephony.SmsManager;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.data.services.dto.DataServiceResponseRow;
import com.melraro.framework.service.ServiceUtil;
import com.melraro.framework.types.helpers.DateHelper;
import com.melraro.framework.ui.helpers.AlertDialogHelper;
import com.melraro.framework.ui.helpers.ViewHelper;
import com.melraro.waypointmessenger.application.services.IGetTripDetailsService;
import com.melraro.waypointmessenger.data.services.EndTripDataService;
import com.melraro.waypointmessenger.data.services.IAddLogDataService;
import com.melraro.waypointmessenger.data.services.IBeginTripDataService;
import com.melraro.waypointmessenger.data.services.IRetrieveAllLogsDataService;
import com.melraro.waypointmessenger.data.services.RetrieveTripInProgress;
import com.melraro.waypointmessenger.data.services.dto.AddLogDataServiceRequest;
import com.melraro.waypointmessenger.data.services.dto.BeginTripDataServiceRequest;
import com.melraro.waypointmessenger.data.services.dto.EndTripDataServiceRequest;
import com.melraro.waypointmessenger.data.services.dto.RetrieveAllLogsDataServiceRequest;
import com.melraro.waypointmessenger.data.services.dto.RetrieveTripInProgressRequest;
import com.melraro.waypointmessenger.domain.entities.Contact;
import com.melraro.waypointmessenger.domain.entities.Trip;
import com.melraro.waypointmessenger.domain.entities.Waypoint;
import com.melraro.waypointmessenger.services.SMSManagerAdapter;
import com.melraro.waypointmessenger.services.ServiceTripRunner2;
import com.melraro.waypointmessenger.services.entities.InProgressWaypoint;
import com.melraro.waypointmessenger.viewmodels.WaypointStatus;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Implements LocationListener itself so that `this` can be passed to requestLocationUpdates and
 * removeUpdates; only onLocationChanged does any work.
 */
public class ActivityTripProgress extends WaypointMessengerActivity implements
		LocationListener {
	/**
	 * Queried by _isTripInProgress, where a stored row with no "end" date counts as an unfinished
	 * trip.
	 */
	@Inject
	RetrieveTripInProgress _getTripInProgress;
	@Inject
	IRetrieveAllLogsDataService _logsService;
	@Inject
	IAddLogDataService _addlogService;
	@Inject
	IBeginTripDataService _beginTripDataService;
	@Inject
	EndTripDataService _endTripDataService;
	/**
	 * Loads the Trip whose name, waypoints and contacts feed the screen title, the list, the
	 * markers and the SMS numbers.
	 */
	@Inject
	IGetTripDetailsService tripDetailsService;

	private Trip _trip;
	private long _tripId;
	/**
	 * True when the launching intent carries "tripnotificationintent"; onResume then does not
	 * start the runner service.
	 */
	private boolean _isActivatedByNotification;

	/**
	 * Minimum time between location updates in milliseconds (3 seconds), passed to
	 * requestLocationUpdates.
	 */
	private final int LOCATION_UPDATE_INTERVAL = 3000;
	/**
	 * Minimum distance between location updates in meters, passed together with the interval.
	 */
	private final float LOCATION_UPDATE_DISTANCE = 160;
	private LocationManager _locationManager;
	private String _locationProvider;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this._log("onCreate ActivityTripProgress.");

		setContentView(R.layout.activity_trip_progress);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		this.setOptionsMenu(R.menu.menu_tripinprogress);

		// check for time out notification
		this._isActivatedByNotification = getIntent().hasExtra(
				"tripnotificationintent");

		// getIdFromIntent gives -1 when no id was passed; the activity then shows an error and
		// finishes before loading anything.
		this._tripId = this.getIdFromIntent("tripId");
		if (this._tripId == -1) {
			AlertDialogHelper.messageBox(this, "ERROR",
					"No trip id was specified.", "OK");
			finish();
			return;
		}

		// The trip must be loaded before _load, which reads its name and waypoints.
		this._retrieveTripDetailsFromDataStore();
		this._load();
		// Only a fresh start creates the in-progress record and sends the initial SMS, so
		// reopening this screen during a running trip does not send the SMS again.
		if (!this._isTripInProgress()) {
			this._log("Starting trip service.");
			this._createTripInProgress();
			this._sendInitialMessageIfNeeded();
			Toast.makeText(this, "Starting Trip", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		_log("onStart ActivityTripProgress.");
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		_log("onResume ActivityTripProgress.");
		// Undone in onPause.
		this.RegisterLocalBroadcastMessage("location_updated");
		this.RegisterLocalBroadcastMessage("waypoint_reached");
		this.RegisterLocalBroadcastMessage("trip_ended");
		this.RegisterLocalBroadcastMessage("all_waypoints_reached");
		// A notification launch skips this; otherwise the runner is started only when
		// isServiceRunning does not find it.
		if (!this._isActivatedByNotification
				&& !ServiceUtil.isServiceRunning(this,
						ServiceTripRunner2.class.getName()))
			this._startTripService();
		this._beginLocationServices();
		// Catches up on waypoints reached while the screen was paused, because broadcasts are not
		// received then.
		this._tickAllWaypointsInProgressAsNeeded();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so broadcasts are handled only while the
		// activity is in the foreground.
		this.UnRegisterBroadcastMessages();
		this._endLocationServices();
	}

	@Override
	public void onBroadcastMessageReceived(Context context, Intent intent) {
		String action = intent.getAction();
		if ("location_updated".equals(action)) {
			// location updates are ignored here
		} else if ("waypoint_reached".equals(action)) {
			// A missing extra gives -1 and is ignored. The id itself is not used: every inactive
			// waypoint is ticked again from the retriever.
			long waypointId = intent.getLongExtra("waypointId", -1);
			if (waypointId > -1) {
				this._tickAllWaypointsInProgressAsNeeded();
			}
		} else if ("trip_ended".equals(action)) {
			this._log("Broadcast TRIP_ENDED Received ActivityTripProgress.");
			// trip_ended only stops the service and closes the screen; all_waypoints_reached and
			// the Stop menu item also call _closeTrip.
			this._endTrip();
			finish();
		} else if ("all_waypoints_reached".equals(action)) {
			this._log("Broadcast ALL_WAYPOINTS_REACHED Received ActivityTripProgress.");
			this._endTrip();
			this._closeTrip();
			finish();
		} else
			super.onBroadcastMessageReceived(context, intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int resourceId = item.getItemId();
		switch (resourceId) {
		// Stop runs the same steps as all_waypoints_reached: stop the service, record the end,
		// then close the screen.
		case R.id.menuTripInProgressStop:
			this._endTrip();
			this._closeTrip();
			finish();
			break;
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	protected void onStop() {
		this._log("onStop ActivityTripProgress.");
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onDestroy() {
		this._log("onDestroy ActivityTripProgress.");
		super.onDestroy();
	}

	/**
	 * loads waypoint data into screen
	 */
	private void _load() {
		this._log("load ActivityTripProgress.");
		this._getWaypointStatuses();
		ViewHelper viewHelper = this.getViewHelper();
		// Sets the trip name, then binds a new list of unreached statuses; ticks are applied
		// afterwards by _tickAllWaypointsInProgressAsNeeded.
		viewHelper.setTextViewValue(R.id.textViewTripInProgressName,
				this._trip.getName());
		ListView listViewWaypoints = viewHelper
				.getListView(R.id.listViewTripInProgressWaypoints);
		ArrayAdapterWaypointsStatus waypointsAdapter = new ArrayAdapterWaypointsStatus(
				this._getWaypointStatuses());
		listViewWaypoints.setAdapter(waypointsAdapter);
		this._initMap();
	}


	/**
	 * Builds one status per trip waypoint, in trip order, each starting unreached; the reached
	 * state is held only in these view objects.
	 */
	private List<WaypointStatus> _getWaypointStatuses() {
		List<WaypointStatus> waypoints = new ArrayList<WaypointStatus>();
		List<Waypoint> sourceWaypoints = this._trip.getWaypoints();
		for (Waypoint w : sourceWaypoints) {
			WaypointStatus ws = new WaypointStatus();
			ws.setId(w.getId());
			ws.setName(w.getName());
			ws.setReached(false);
			waypoints.add(ws);
		}
		return waypoints;
	}

	/**
	 * retrieves the trip details for the screen to display
	 */
	private void _retrieveTripDetailsFromDataStore() {
		this._trip = this.tripDetailsService.execute(_tripId);
	}

	/**
	 * ends the trip
	 */
	private void _endTrip() {
		this._log("endTrip ActivityTripProgress.");
		// Stops the runner through an intent with the same action and package that
		// _startTripService uses.
		this._stopTripService();
		Toast.makeText(this, "Trip has ended.", Toast.LENGTH_SHORT).show();
	}

	private void _closeTrip() {
		this._log("closeTrip ActivityTripProgress.");
		EndTripDataServiceRequest request = new EndTripDataServiceRequest();
		this._endTripDataService.execute(request);
	}

	/**
	 * starts the trip runner service
	 */
	private void _startTripService() {
		this._log("startLocationService ActivityTripProgress.");
		// Setting the package resolves the action only within this app; the tripId extra tells the
		// runner which trip to follow.
		Intent intent = new Intent("com.melraro.waypointmessenger.SERVICE_TRIP_RUNNER");
		intent.setPackage(getPackageName());
		intent.putExtra("tripId", this._tripId);
		this.startService(intent);
	}

	/**
	 * stops the trip runner service
	 */
	private void _stopTripService() {
		this._log("stopLocationService ActivityTripProgress.");
		Intent intent = new Intent("com.melraro.waypointmessenger.SERVICE_TRIP_RUNNER");
		intent.setPackage(getPackageName());
		this.stopService(intent);
	}

	/**
	 * Marks the waypoint item in the listview as reached
	 */
	private void _tickWaypoint(long waypointId) {
		ViewHelper viewHelper = this.getViewHelper();
		ListView listView = viewHelper
				.getListView(R.id.listViewTripInProgressWaypoints);
		// The cast relies on _load having set an ArrayAdapter of WaypointStatus on this list.
		ArrayAdapter<WaypointStatus> adapter = (ArrayAdapter<WaypointStatus>) listView
				.getAdapter();
		int count = listView.getAdapter().getCount();
		// Linear scan: the first status with a matching id is flagged and the adapter notified so
		// its row redraws; an unknown id changes nothing.
		for (int c = 0; c < count; c++) {
			WaypointStatus waypoint = adapter.getItem(c);
			if (waypoint.getId() == waypointId) {
				waypoint.setReached(true);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * ticks every in-progress waypoint that is no longer active
	 */
	private void _tickAllWaypointsInProgressAsNeeded() {
		// The retriever supplies the runner's waypoint states, and any waypoint that is no longer
		// active is shown as reached.
		List<InProgressWaypoint> waypoints = InProgressWaypointRetriever
				.retrieve();
		for (InProgressWaypoint wp : waypoints) {
			if (!wp.isActive()) {
				this._tickWaypoint(wp.getWaypoint().getId());
			}
		}
	}

	/**
	 * e-mails the stored log entries
	 */
	private void _sendReport() {
		RetrieveAllLogsDataServiceRequest request = new RetrieveAllLogsDataServiceRequest();
		DataServiceResponse response = this._logsService.execute(request);
		StringBuilder sb = new StringBuilder();
		// Joins the "entry" value of each stored log row, one per line, and hands the text to an
		// e-mail chooser.
		for (DataServiceResponseRow row : response.getResults()) {
			sb.append(row.getValue("entry"));
			sb.append("\n");
		}
		Intent i = new Intent(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { "reports@example.com" });
		i.putExtra(Intent.EXTRA_SUBJECT, "WaypointMessenger Logs");
		i.putExtra(Intent.EXTRA_TEXT, sb.toString());
		i.setType("message/rfc822");
		startActivity(Intent.createChooser(i, "Choose an Email client :"));

	}

	/**
	 * logs the given entry
	 */
	private void _log(String logEntry) {
		// Prefixes the entry with the current date and time, so each stored row reads as a
		// timestamp followed by the message.
		String dateTime = DateHelper.getDateTimeStr(DateHelper
				.getCurrentDateTime());
		String log = dateTime + " " + logEntry;
		AddLogDataServiceRequest request = new AddLogDataServiceRequest();
		request.setEntry(log);
		this._addlogService.execute(request);
	}

	/**
	 * determines is there a trip in progress and started
	 */
	private boolean _isTripInProgress() {
		RetrieveTripInProgressRequest request = new RetrieveTripInProgressRequest();
		DataServiceResponse response = this._getTripInProgress
				.execute(request);
		// A trip counts as running only when the lookup succeeds, returns a row, and that first
		// row has no end date; a failure or an empty result means no trip is running.
		if (response.isSuccess() && response.hasResponse()) {
			DataServiceResponseRow responseRow = response.getFirstResult();
			Date endDate = responseRow.getDateValue("end");
			if (endDate == null)
				return true;
		}
		return false;
	}

	/**
	 * if there is a initial sms message configured for the trip it gets sent
	 */
	private void _sendInitialMessageIfNeeded() {
		if (this._trip.getHasInitialSMSMessage()) {
			SmsManager.getDefault();
			String message = this._trip.getInitialSMSMessage();
			// Every trip contact's number receives the same message through SMSManagerAdapter.
			List<String> numbers = this._getSMSNumbers();
			SMSManagerAdapter.sendSMS(numbers, message);
		}
	}

	/**
	 * returns the sms numbers for the contacts associates with the trip
	 */
	private List<String> _getSMSNumbers() {
		List<Contact> contacts = this._trip.getContacts();
		List<String> numbers = new ArrayList<String>();
		for (Contact contact : contacts) {
			// No filtering is done, so an empty or repeated number is passed on as it is.
			String number = contact.getTextNumber();
			numbers.add(number);
		}
		return numbers;
	}

	/**
	 * creates a trip in progress with the configurations established by the
	 * trip
	 */
	private void _createTripInProgress() {
		BeginTripDataServiceRequest request = new BeginTripDataServiceRequest();
		// Records the start of the trip identified by _tripId.
		request.setTripId(this._tripId);
		this._beginTripDataService.execute(request);
	}

	/**
	 * retrieves the map fragment from the activity view
	 */
	private GoogleMap _getMap() {
		GoogleMap mapOverview = null;
		// Any exception, such as a missing fragment, gives null; every map helper here checks for
		// null and then skips its work.
		try {
			MapFragment mapFragment = (MapFragment) getFragmentManager()
					.findFragmentById(R.id.tripInProgressMap);
			mapOverview = mapFragment.getMap();
		} catch (Exception ex) {
		}
		return mapOverview;
	}

	/**
	 * put a marker on the map
	 */
	private Marker _putMarker(LatLng latlng, String title, String message) {
		GoogleMap map = this._getMap();
		Marker marker = null;
		if (map != null) {
			// Markers are draggable and show the waypoint name as title and its message as
			// snippet; null is returned when no map is available.
			marker = map.addMarker(new MarkerOptions().position(latlng)
					.title(title).draggable(true));
			marker.setSnippet(message);
		}
		return marker;
	}

	/**
	 * animates the map with the given latlng coordinates
	 */
	private void _positionMap(LatLng latlng) {
		GoogleMap map = this._getMap();
		if (map != null) {
			// Zoom level 17 keeps the view close on the point; this runs on each location update.
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 17));
		}
	}

	/**
	 * puts a marker on the map for each waypoint
	 */
	private void _placeWaypointMarkers() {
		// Guards against a trip that failed to load.
		if (this._trip != null) {
			List<Waypoint> waypoints = this._trip.getWaypoints();
			for (Waypoint waypoint : waypoints) {
				LatLng latLng = this._getLatLng(waypoint);
				this._putMarker(latLng, waypoint.getName(),
						waypoint.getMessage());
			}
		}
	}

	/**
	 * clears all waypoint markers from the map
	 */
	private void _clearAllWaypointMarkers() {
		GoogleMap map = this._getMap();
		if (map != null) {
			map.clear();
		}
	}

	/**
	 * returns latlng coordinates from waypoint data
	 */
	private LatLng _getLatLng(Waypoint waypoint) {
		double longitude = waypoint.getLongitude();
		double latitude = waypoint.getLatitude();
		return new LatLng(latitude, longitude);
	}

	/**
	 * Place markers for waypoints set map view.
	 */
	private void _initMap() {
		GoogleMap map = _getMap();
		if (map != null) {
			map.setMyLocationEnabled(true);
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			// Clearing first stops repeated _load calls from stacking duplicate markers.
			this._clearAllWaypointMarkers();
			this._placeWaypointMarkers();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// Each delivered update centers the map on the device.
		this._positionMap(new LatLng(location.getLatitude(), location
				.getLongitude()));
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	private void _beginLocationServices() {
		this._locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		// With enabledOnly set to false, getBestProvider may choose a provider that is currently
		// disabled.
		this._locationProvider = this._locationManager.getBestProvider(
				criteria, false);
		this._locationManager.requestLocationUpdates(this._locationProvider,
				LOCATION_UPDATE_INTERVAL, LOCATION_UPDATE_DISTANCE, this);
	}

	private void _endLocationServices() {
		// The manager is null until the first onResume; removeUpdates detaches this listener from
		// the provider it was registered with.
		if (this._locationManager != null)
			this._locationManager.removeUpdates(this);
	}
}
