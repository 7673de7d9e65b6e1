/*
 * Runs one trip on the calling thread: work() prepares a Looper, _start() begins or resumes the
 * trip, loads its details and waypoints, and registers this object for location updates, then
 * Looper.loop() delivers fixes to onLocationChanged. Each accurate fix is broadcast to the UI and
 * checked against every still-active waypoint; a hit marks the waypoint reached in storage, texts
 * the trip's contacts and broadcasts the waypoint id. When no waypoint is active, or the provider
 * is disabled, _stop() removes updates, broadcasts the outcome, sets _readyToEnd and quits the
 * Looper so work() can return. The injected data services are shared by all steps, so injection in
 * the constructor must precede work().
 */
package com.melraro.waypointmessenger.services.worker;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.SmsManager;

import com.melraro.framework.ContextResolver;
import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.data.services.dto.DataServiceResponseRow;
import com.melraro.framework.intents.LocalBroadcastMessageHelper;
import com.melraro.framework.types.helpers.DateHelper;
import com.melraro.framework.ui.helpers.AlertDialogHelper;
import com.melraro.waypointmessenger.WaypointMessengerApplication;
import com.melraro.waypointmessenger.application.services.IGetTripDetailsService;
import com.melraro.waypointmessenger.data.services.EndTripDataService;
import com.melraro.waypointmessenger.data.services.IAddLogDataService;
import com.melraro.waypointmessenger.data.services.IBeginTripDataService;
import com.melraro.waypointmessenger.data.services.IMarkWaypointAsReachedDataService;
import com.melraro.waypointmessenger.data.services.RetrieveTripInProgress;
import com.melraro.waypointmessenger.data.services.RetrieveTripInProgressWaypoints;
import com.melraro.waypointmessenger.data.services.dto.AddLogDataServiceRequest;
import com.melraro.waypointmessenger.data.services.dto.BeginTripDataServiceRequest;
import com.melraro.waypointmessenger.data.services.dto.MarkWaypointAsReachedDataServiceRequest;
import com.melraro.waypointmessenger.data.services.dto.RetrieveTripInProgressRequest;
import com.melraro.waypointmessenger.data.services.dto.RetrieveTripInProgressWaypointsRequest;
import com.melraro.waypointmessenger.domain.entities.Contact;
import com.melraro.waypointmessenger.domain.entities.Trip;
import com.melraro.waypointmessenger.domain.entities.Waypoint;
import com.melraro.waypointmessenger.services.SMSManagerAdapter;
import com.melraro.waypointmessenger.services.entities.InProgressWaypoint;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class WorkerTripRunner implements LocationListener {

	////////////////////////////////////////////////////////////////////////
	//		DI Members
	////////////////////////////////////////////////////////////////////////
	
	@Inject
	IBeginTripDataService _beginTripDataService;
	
	@Inject
	EndTripDataService _endTripDataService;
	
	@Inject
	RetrieveTripInProgress _getTripInProgress;
	
	@Inject
	RetrieveTripInProgressWaypoints _getWaypointsInProgress;
	
	@Inject
	IAddLogDataService _logService;
	
	@Inject
	IMarkWaypointAsReachedDataService _markWaypointAsReachedService;
	
	@Inject
	IGetTripDetailsService _getTripDetailsService;
	
	////////////////////////////////////////////////////////////////////////
	//		Members
	////////////////////////////////////////////////////////////////////////
	
	private Context _context;
	
	/**
	 * Either a caller-supplied trip id or -1; when -1, _isTripInProgress replaces it with the id
	 * of the stored trip row.
	 */
	private long _tripId;
	
	private boolean _busy;
	
	/**
	 * Built once per start by _getWaypointsInProgress; the active flag on each entry is the
	 * in-memory record of which waypoints are still pending.
	 */
	private List<InProgressWaypoint> _waypoints;
	
	private LocationManager locationManager;
	
	/**
	 * Must be loaded before _sendInitialMessageIfNeeded or _getSMSNumbers run, since both read it
	 * without a null check.
	 */
	private Trip _trip; //Our trip object to store trip specifics (i.e. for SMS location service)
	
	//Intervals and distances affecting the location manager
	private int LOCATION_UPDATE_INTERVAL = 3000;
	/**
	 * Passed as the minimum time in milliseconds and minimum distance in metres to
	 * requestLocationUpdates; 0 metres means updates are not held back by distance.
	 */
	private float LOCATION_UPDATE_DISTANCE = 0;
	
	//This is the maximum distance that you may be from the waypoint
	//location in order to trigger a 'reached' event.
	private float MAXIMUM_DISTANCE_TO_WAYPOINT = 50;
	
	//This is the minimum acceptable acuracy that is allowed for location
	//updates.  If the accuracy is greater than this value, the location
	//update will be ignored.
	private float MINIMUM_ACCURACY = 100;
	
	/**
	 * Set by _beginLocationServices, which _start runs after _loadTripAndWaypoints, so the
	 * waypoint Location objects built during loading are created before this is assigned.
	 */
	private String _locationProvider;
	/**
	 * Reset to false in _start and set true only in _stop; work() keeps re-entering Looper.loop
	 * until it is true.
	 */
	private boolean _readyToEnd;
	
	////////////////////////////////////////////////////////////////////////
	//		Constructors
	////////////////////////////////////////////////////////////////////////
	
	public WorkerTripRunner(Context context, long tripId){
		_busy = false;
		
		_context = context;
		_tripId = tripId;
		
		// Fills the @Inject fields; every data-service call below depends on this having run.
		WaypointMessengerApplication.ApplicationObj.inject(this);
	}
	
	////////////////////////////////////////////////////////////////////////
	//		Private Methods
	////////////////////////////////////////////////////////////////////////
	
	private void _start(){
		_log("Starting WorkerTripRunner.");
		
		_readyToEnd = false;
		
		// Checked before _beginTrip so that a trip already in progress (stored row with no end
		// date) is resumed rather than begun a second time.
		boolean resumingTrip = _isTripInProgress();
		
		if(!resumingTrip){
			_beginTrip();
		}
		
		// Loading happens before location updates start so _waypoints exists by the time the first
		// fix reaches _inspectLocation.
		_loadTripAndWaypoints();
		_beginLocationServices();
		
		// The initial SMS goes out only for a newly begun trip, so restarting the runner on a trip
		// in progress does not text the contacts again.
		if(!resumingTrip){
			_sendInitialMessageIfNeeded();
		}
	}

	private void _stop(boolean endOfTrip) {
		_log("Stopping WorkerTripRunner.");
		
		// Guarded because _beginLocationServices may not have run yet, leaving locationManager
		// null.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
		
		if(endOfTrip){
			LocalBroadcastMessageHelper.SendLocalBroadcastMessage("all_waypoints_reached");
		} else {
			LocalBroadcastMessageHelper.SendLocalBroadcastMessage("trip_ended");
		}
		
		// Lets the loop in work() exit, once quitting this thread's Looper makes Looper.loop return.
		_readyToEnd = true;
		Looper.myLooper().quit();
	}
	
	/**
	 * Trip details come from _tripId, which _isTripInProgress may already have replaced when it
	 * was -1.
	 */
	private void _loadTripAndWaypoints(){
		_trip = _getTripDetailsService.execute(this._tripId);
		_waypoints = _getWaypointsInProgress();
	}
	
	/**
	 * A failed query yields an empty list. Rows flagged reached become inactive entries and are
	 * broadcast at once, so on a resumed trip the UI shows earlier progress and only the remaining
	 * waypoints are checked.
	 */
	private List<InProgressWaypoint> _getWaypointsInProgress(){
		List<InProgressWaypoint> waypoints = new ArrayList<InProgressWaypoint>();
		DataServiceResponse result = _getWaypointsInProgress.execute(new RetrieveTripInProgressWaypointsRequest());
		
		if(result.isSuccess()){
			List<DataServiceResponseRow> rows = result.getResults();
			for(DataServiceResponseRow row : rows){
				InProgressWaypoint resultWaypoint = new InProgressWaypoint();
				Waypoint waypoint = new Waypoint();
				waypoint.setName(row.getValue("name"));
				waypoint.setMessage(row.getValue("message"));
				waypoint.setId(row.getLongValue("waypointId"));
				waypoint.setLongitude(row.getDoubleValue("longitude"));
				waypoint.setLatitude(row.getDoubleValue("latitude"));
				resultWaypoint.setActive(! row.getBooleanValue("reached"));
				resultWaypoint.setWaypoint(waypoint);
				Location waypointLocation = new Location(_locationProvider);
				// Stored coordinates are scaled up by 1e6 here; _isLocationAtWaypoint divides its
				// first argument by 1e6 before measuring, e.g. latitude 45.5 is stored as 45500000
				// and measured as 45.5.
				waypointLocation.setLongitude( waypoint.getLongitude() * 1e6);
				waypointLocation.setLatitude(waypoint.getLatitude() * 1e6);
				resultWaypoint.setLocation(waypointLocation);
				
				waypoints.add(resultWaypoint);
				
				if(! resultWaypoint.isActive()){
					_updateApplicationWithReachedWaypoint(resultWaypoint);
				}
				
				_log((new Date()).toString() + " Loaded waypoint: " + waypoint.getName());
			}
		}
		
		return waypoints;
	}
	
	private void _sendInitialMessageIfNeeded(){
		if(_trip.getHasInitialSMSMessage()){
			SmsManager sms = SmsManager.getDefault();
			String message = _trip.getInitialSMSMessage();
			List<String> numbers = _getSMSNumbers();
			SMSManagerAdapter.sendSMS(numbers, message);
		}
	}
	
	/**
	 * One entry per contact in the trip's order, with the text number taken as stored on the
	 * contact.
	 */
	private List<String> _getSMSNumbers(){
		List<Contact> contacts = _trip.getContacts();
		List<String> result = new ArrayList<String>();
		
		for(Contact c : contacts){
			String number = c.getTextNumber();
			result.add(number);
		}
		
		return result;
	}
	
	private void _beginLocationServices(){
		//Initialize location manager, and request location updates
		Context ctx = ContextResolver.getContextUnsafe();
		locationManager = (LocationManager)ctx.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		_locationProvider = locationManager.getBestProvider(criteria, false);
		
		locationManager.requestLocationUpdates(_locationProvider, 
				LOCATION_UPDATE_INTERVAL,
				LOCATION_UPDATE_DISTANCE, 
				this);
	}
	
	private void _beginTrip(){
		BeginTripDataServiceRequest request = new BeginTripDataServiceRequest();
		request.setTripId(this._tripId);
		_beginTripDataService.execute(request);
	}
	
	/**
	 * Looks only at the first returned row. A missing or failed response, or a row with an end
	 * date, reports no trip in progress, though a -1 _tripId is still adopted from any row found.
	 */
	private boolean _isTripInProgress(){
		DataServiceResponse result = _getTripInProgress.execute(new RetrieveTripInProgressRequest());
		if(result.isSuccess() && result.hasResponse()){
			Date end = result.getFirstResult().getDateValue("end");
	        long tripId = result.getFirstResult().getLongValue("tripId");
	        
	        if(this._tripId == -1){
	        	this._tripId = tripId;
	        }
	        
	        if(end == null){
	        	return true;
	        }
		}
        
        return false;
	}
	
	private void _setWaypointAsReached(InProgressWaypoint resultWaypoint){
		MarkWaypointAsReachedDataServiceRequest request = new MarkWaypointAsReachedDataServiceRequest();
		request.setWaypointId(resultWaypoint.getWaypoint().getId());
		_markWaypointAsReachedService.execute(request);
	}
	
	/**
	 * Every active waypoint within range of the fix is handled, so one fix can reach several
	 * waypoints at once.
	 */
	private void _inspectLocation(Location location){
		for(InProgressWaypoint progressWaypoint : _waypoints){
			if(progressWaypoint.isActive()){
				if(this._isLocationAtWaypoint(progressWaypoint.getLocation(), location)){
					this.onWaypointReached(progressWaypoint);
				}
			}
		}
	}
	
	/**
	 * The entry is made inactive first so later fixes skip it. Storage, SMS and broadcast follow,
	 * then the all-reached check may stop the runner.
	 */
	private void onWaypointReached(InProgressWaypoint progressWaypoint){
		progressWaypoint.setActive(false);
		this._setWaypointAsReached(progressWaypoint);
		
		this._sendSMS(progressWaypoint);
		
		_updateApplicationWithReachedWaypoint(progressWaypoint);
		_log(((new Date()).toString()) + " Waypoint Reached: " + progressWaypoint.getWaypoint().getName());
		
		//Is this the last waypoint?
		if(this._areAllWaypointsReached()){
			this._stop(true); //All waypoints are reached.
			_log(((new Date()).toString()) + " All waypoints have been reached.");
		}
	}
	
	/**
	 * Returns true for an empty list as well as when every entry is inactive.
	 */
	private boolean _areAllWaypointsReached(){
		for(InProgressWaypoint waypoint : _waypoints){
			if(waypoint.isActive()){
				return false;
			}
		}
		
		return true;
	}
	
	private void _sendSMS(InProgressWaypoint progressWaypoint){
		SmsManager sms = SmsManager.getDefault();
		List<String> numbers = this._getSMSNumbers();
		String message = progressWaypoint.getWaypoint().getMessage();
		SMSManagerAdapter.sendSMS(numbers, message);
	}
	
	/**
	 * _inspectLocation passes the waypoint's stored (scaled) location first and the raw fix
	 * second. Only the first is divided by 1e6. A distance of exactly 50 m still counts as
	 * reached.
	 */
	private boolean _isLocationAtWaypoint(Location location, Location waypointLocation){
		Location current = new Location(_locationProvider);
		current.setLatitude(location.getLatitude() / 1e6);
		current.setLongitude(location.getLongitude() / 1e6);
		
		float distance = current.distanceTo(waypointLocation);
		if(distance <= MAXIMUM_DISTANCE_TO_WAYPOINT){
			return true;
		}
		
		return false;
	}
	
	private void _updateApplication(Location location) {
		Intent intent = new Intent("location_updated");
		intent.putExtra("latitude", location.getLatitude());
		intent.putExtra("longitude", location.getLongitude());
		
		LocalBroadcastMessageHelper.SendLocalBroadcastMessage(intent);
	}
	
	private void _updateApplicationWithReachedWaypoint(InProgressWaypoint waypoint){
		Intent intent = new Intent("waypoint_reached");
		intent.putExtra("waypointId", waypoint.getWaypoint().getId());
		
		LocalBroadcastMessageHelper.SendLocalBroadcastMessage(intent);
	}
	
	/**
	 * Entry format is timestamp, then POS lat,lng, WAY lat,lng and DST distance, separated by four
	 * spaces.
	 */
	private void _log(Location position, Location waypoint, float distance){
		AddLogDataServiceRequest r = new AddLogDataServiceRequest();
    	r.setEntry(
    			DateHelper.getCurrentDateTime().toString()
    			+ "    POS:" + position.getLatitude() + "," + position.getLongitude()
    			+ "    WAY:" + waypoint.getLatitude() + "," + waypoint.getLongitude()
    			+ "    DST:" + distance);
    	_logService.execute(r);
	}
	
	private void _log(String entry){
		AddLogDataServiceRequest r = new AddLogDataServiceRequest();
    	r.setEntry(entry);
    	_logService.execute(r);
	}
	
	////////////////////////////////////////////////////////////////////////
	//		LocationListener interface
	////////////////////////////////////////////////////////////////////////
	
	@Override
	public void onLocationChanged(Location location){
		// Fixes without an accuracy, or with a radius above 100 m, are dropped; an 80 m fix is
		// processed and a 120 m fix is ignored.
		if(location.hasAccuracy() && location.getAccuracy() <= MINIMUM_ACCURACY){
			//Send the broadcast message to update all screens.
			this._updateApplication(location);
			
			this._inspectLocation(location);
		}
	}
	
	@Override
	public void onProviderDisabled(String provider){
		
		//If the user has GPS disabled, let the user know, then stop processing.
		AlertDialogHelper.messageBox(_context, "GPS Not Enabled", "Please enable GPS and try again.", "OK");
		// Stopping here quits the Looper, which lets work() leave its loop.
		this._stop(false);
	}
	
	@Override
	public void onProviderEnabled(String provider){
		
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras){
		
	}
	
	public void work(){
		_log("Entering WorkerTripRunner.");
		Looper.prepare();
		this._start();
		
		// Looper.loop blocks while location callbacks are dispatched and returns only after _stop
		// quits the Looper. The one-second sleep runs only when loop returns without _readyToEnd
		// set.
		while(! _readyToEnd){
			try {
				Looper.loop();
				Thread.sleep(1000, 0);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		this._stop(true);
		_log("Exiting WorkerTripRunner.");
	}
}
