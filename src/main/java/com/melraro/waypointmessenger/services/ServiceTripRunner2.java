/*
 * Runs a trip in the background as a sticky foreground service: a start intent carrying a trip id
 * loads the trip, subscribes to location updates from the best fine-accuracy provider and posts an
 * ongoing notification that reopens the trip progress screen. Each fix accurate to 100 m or better
 * goes to a LocationUpdateWorker on its own thread with a freshly retrieved waypoint list. The
 * service then broadcasts "all_waypoints_reached" when no waypoint in that list is active, and
 * re-registers updates at an interval set by the distance to the nearest active waypoint.
 * Lifecycle and provider events are written to the injected log service, and destroying the
 * service drops location updates and the notification.
 */
package com.melraro.waypointmessenger.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.melraro.framework.ContextResolver;
import com.melraro.framework.intents.LocalBroadcastMessageHelper;
import com.melraro.framework.types.helpers.DateHelper;
import com.melraro.waypointmessenger.ActivityTripProgress;
import com.melraro.waypointmessenger.InProgressWaypointRetriever;
import com.melraro.waypointmessenger.R;
import com.melraro.waypointmessenger.WaypointMessengerApplication;
import com.melraro.waypointmessenger.application.services.GetTripDetailsService;
import com.melraro.waypointmessenger.application.services.IGetTripDetailsService;
import com.melraro.waypointmessenger.data.services.AddLogDataService;
import com.melraro.waypointmessenger.data.services.IAddLogDataService;
import com.melraro.waypointmessenger.data.services.dto.AddLogDataServiceRequest;
import com.melraro.waypointmessenger.domain.entities.Trip;
import com.melraro.waypointmessenger.services.entities.InProgressWaypoint;
import com.melraro.waypointmessenger.services.worker.LocationUpdateWorker;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ServiceTripRunner2 extends Service implements LocationListener
{
	/**
	 * Meters: a fix with a larger accuracy radius, or with no accuracy at all, is ignored.
	 */
	private final float MINIMUM_ACCURACY = 100.0f;
	/**
	 * Converts the meter distances from Location.distanceTo into miles.
	 */
	private final float METERS_PER_MILE = 1609.344f;
	/**
	 * Beyond this many miles to the nearest active waypoint the update interval is stretched, and
	 * at or below it the 3000 ms default is used again.
	 */
	private final float MIN_MILES_FOR_GPS_WAIT_ADJUSTMENT = 1f;
	private final int FOREGROUND_SERVICE_ID = 1345;

	//Need to perform testing to determine good 'optimal' values for these two.
	private int LOCATION_UPDATE_INTERVAL = 3000;  //Time in milliseconds.
	/**
	 * Zero means updates are limited only by the time interval, not by distance moved.
	 */
	private float LOCATION_UPDATE_DISTANCE = 0;

	private Context _context;
	private long _tripId;
	/**
	 * Replaced with a fresh retrieval on every accepted fix and null until the first one, and the
	 * worker thread gets this same list, so its setActive calls are visible to the all-reached
	 * check.
	 */
	private List<InProgressWaypoint> _inProgressWaypoints;
	private Trip _trip;
	private LocationManager _locationManager;
	private String _locationProvider;
	private Notification notification;

	private IAddLogDataService _logService;
	private IGetTripDetailsService _getTripDetailsService;

	@Override
	public void onCreate()
	{
		super.onCreate();

		// _log uses _logService, so both services must be created and injected before the first
		// _log call below.
		_logService = new AddLogDataService();
		_getTripDetailsService = new GetTripDetailsService();
		WaypointMessengerApplication.ApplicationObj.inject(_logService);
		WaypointMessengerApplication.ApplicationObj.inject(_getTripDetailsService);

		_log("Svc.onCreate");
		_context = ContextResolver.getContextUnsafe();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		_log("Svc.onDestroy");
		_endLocationServices();

		stopForeground(true);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Used only in case of bound services.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		_log("Svc.onStartCommand");

		// A null intent, as START_STICKY delivers after the system restarts the service, or one
		// without "tripId" yields -1, so no trip, location updates or notification are started.
		_tripId = _getTripIdFromIntent(intent);

		if(_tripId >= 0)
		{
			// The trip must be loaded before _startForeground, which reads its name for the
			// notification text.
			_trip = _getTripDetailsService.execute(_tripId);

			_beginLocationServices();
			_startForeground();
		}

		return START_STICKY;
	}

	private long _getTripIdFromIntent(Intent intent)
	{
		long tripId = -1;

		if(intent != null && intent.hasExtra("tripId"))
		{
			tripId = intent.getLongExtra("tripId", -1);
		}

		return tripId;
	}

	/**
	 * The placeholder title and text are overwritten by setLatestEventInfo below, which also
	 * attaches the tap action.
	 */
	private void _startForeground()
	{
		notification = new Notification.Builder(this)
		.setContentTitle("ContentTitle")
		.setContentText("ContentText")
		.setSmallIcon(R.drawable.ic_launcher)
		.setOngoing(true).getNotification();

		Intent notificationIntent = new Intent(this, ActivityTripProgress.class);
		// An already open progress screen is brought forward instead of a new one being stacked.
		notificationIntent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
		notificationIntent.putExtra("tripId", _tripId);
		notificationIntent.putExtra("tripnotificationintent", 1);

		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

		notification.setLatestEventInfo(this, "GPS Messenger", "Running Trip \"" + _trip.getName() + "\"", pendingIntent);

		startForeground(FOREGROUND_SERVICE_ID, notification);
	}

	private void _beginLocationServices()
	{
		_log("Svc.beginLocationServices");

		_locationManager = (LocationManager)_context.getSystemService(_context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		// With enabledOnly false the chosen provider may currently be disabled.
		_locationProvider = _locationManager.getBestProvider(criteria, false);

		//TODO: First and last arguments probably need tweaking
		_locationManager.requestLocationUpdates(_locationProvider, LOCATION_UPDATE_INTERVAL, LOCATION_UPDATE_DISTANCE, this);
	}

	/**
	 * The null check covers onDestroy running without a trip ever being started, so location
	 * updates were never requested.
	 */
	private void _endLocationServices()
	{
		_log("Svc.endLocationServices");

		if(_locationManager != null)
		{
			_locationManager.removeUpdates(this);
		}
	}

	@Override
	public void onLocationChanged(Location location)
	{
		//Do nothing with a location if it is not accurate enough for guaranteed correctness
		if(location.hasAccuracy() && location.getAccuracy() <= MINIMUM_ACCURACY)
		{
			_processLocation(location);
			if(_areAllWaypointsReached())
			{
				LocalBroadcastMessageHelper.SendLocalBroadcastMessage(new Intent("all_waypoints_reached"));
			}
			_adjustLocationUpdateInterval(location);
		}
	}

	/**
	 * The list is fetched on this thread before the worker is queued, so the worker and the later
	 * checks use the same snapshot.
	 */
	private void _processLocation(Location location)
	{
		// The waypoint list is fetched again for every accepted fix, and the worker runs on its
		// own thread, away from the location callback. The thread ends once the worker is done.
		ExecutorService exec = Executors.newSingleThreadExecutor();
		_inProgressWaypoints = InProgressWaypointRetriever.retrieve(_locationProvider);
		exec.execute(new LocationUpdateWorker(_trip, _inProgressWaypoints, location));
		exec.shutdown();
	}

	/**
	 * Returns true when no waypoint in the list is active, which includes an empty list.
	 */
	private boolean _areAllWaypointsReached()
	{
		if(_inProgressWaypoints == null)
		{
			_inProgressWaypoints = InProgressWaypointRetriever.retrieve(_locationProvider);
		}

		boolean isReached = true;

		for(InProgressWaypoint wp : _inProgressWaypoints)
		{
			if(wp.isActive())
			{
				isReached = false;
				break;
			}
		}

		return isReached;
	}

	/**
	 * Runs after every accepted fix: a distance of 0, meaning no list or no active waypoint,
	 * leaves the current registration untouched.
	 */
	private void _adjustLocationUpdateInterval(Location currentLocation)
	{
		float nearestLocation = _findNearestWaypointLocation(currentLocation); //Nearest location is in meters
		if(nearestLocation > 0)
		{
			float distanceInMiles = nearestLocation / METERS_PER_MILE;
			
			if(distanceInMiles > MIN_MILES_FOR_GPS_WAIT_ADJUSTMENT)
			{
				// Half the remaining miles, in minutes at a mile a minute, as milliseconds: 5.9 miles
				// gives 177000.
				long newUpdateInterval = (long)(distanceInMiles/2 * 60 * 1000);  //Interval derived from half the remaining miles
				
				// Removing first ensures this listener ends up with only the newly requested
				// interval.
				_locationManager.removeUpdates(this);
				_locationManager.requestLocationUpdates(_locationProvider, newUpdateInterval, LOCATION_UPDATE_DISTANCE, this);
			}
			else
			{
				_locationManager.removeUpdates(this);
				_locationManager.requestLocationUpdates(_locationProvider, LOCATION_UPDATE_INTERVAL, LOCATION_UPDATE_DISTANCE, this);
			}
		}
	}

	/**
	 * Returns meters to the closest active waypoint, or 0 when the list is null or none is active.
	 * Stored waypoint coordinates are degrees times 1E6, so they are divided back, e.g. 47123456
	 * becomes 47.123456.
	 */
	private float _findNearestWaypointLocation(Location currentLocation)
	{
		float nearestDistance = 0f;
		float checkDistance = 0f;

		if(_inProgressWaypoints == null)
		{
			return 0;
		}

		for(InProgressWaypoint wp : _inProgressWaypoints )
		{
			if(wp.isActive())
			{
				Location wpLoc = wp.getLocation();
				Location checkLoc = new Location(currentLocation.getProvider());
				checkLoc.setLatitude(wpLoc.getLatitude()/1E6);
				checkLoc.setLongitude(wpLoc.getLongitude()/1E6);

				checkDistance = currentLocation.distanceTo(checkLoc);
				// Zero doubles as "nothing found yet", so the first active waypoint always sets
				// the starting minimum.
				if(checkDistance < nearestDistance || nearestDistance == 0)
				{
					nearestDistance = checkDistance;
				}
			}
		}

		return nearestDistance;
	}


	/**
	 * Each entry is prefixed with the current date and time, then stored through the injected log
	 * service.
	 */
	private void _log(String message)
	{
		String dateStr = DateHelper.getDateTimeStr(DateHelper.getCurrentDateTime());

		String logMsg = dateStr + " " + message;

		AddLogDataServiceRequest req = new AddLogDataServiceRequest();
		req.setEntry(logMsg);

		_logService.execute(req);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
		StringBuilder logMessage = new StringBuilder("onStatusChanged");
		logMessage.append("(Provider=");
		logMessage.append(provider);
		logMessage.append(",Status=");

		// The values 0, 1 and 2 are the LocationProvider constants OUT_OF_SERVICE,
		// TEMPORARILY_UNAVAILABLE and AVAILABLE, and any other value is logged as unknown.
		switch(status)
		{
		case 0:
			logMessage.append("OUT_OF_SERVICE");
			break;
		case 1:
			logMessage.append("TEMPORARILY_UNAVAILABLE");
			break;
		case 2:
			logMessage.append("AVAILABLE");
			break;
		default:
			logMessage.append("Unknown Status");
		}

		// When present, the satellite count extra is appended as its plain string value.
		if(extras.containsKey("satellites"))
		{
			logMessage.append(",");
			logMessage.append( extras.get("satellites").toString());
		}

		_log(logMessage.toString());
	}

	@Override
	public void onProviderEnabled(String provider)
	{
		_log("onProviderEnabled:" + provider);
	}

	@Override
	public void onProviderDisabled(String provider)
	{
		_log("onProviderDisabled:" + provider);
	}
}
