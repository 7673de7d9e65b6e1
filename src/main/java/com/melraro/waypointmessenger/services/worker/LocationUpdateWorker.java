/*
 * Handles one location fix off the service's callback thread: it finds the first active waypoint
 * within 50 m of the fix and marks it inactive. It then texts that waypoint's message to every
 * trip contact, records the waypoint as reached in storage and broadcasts "waypoint_reached" with
 * its id. At most one waypoint is handled per fix, and a fix near no active waypoint does nothing.
 */
package com.melraro.waypointmessenger.services.worker;

import android.content.Intent;
import android.location.Location;

import com.melraro.framework.intents.LocalBroadcastMessageHelper;
import com.melraro.waypointmessenger.WaypointMessengerApplication;
import com.melraro.waypointmessenger.data.services.IMarkWaypointAsReachedDataService;
import com.melraro.waypointmessenger.data.services.MarkWaypointAsReachedDataService;
import com.melraro.waypointmessenger.data.services.dto.MarkWaypointAsReachedDataServiceRequest;
import com.melraro.waypointmessenger.domain.entities.Contact;
import com.melraro.waypointmessenger.domain.entities.Trip;
import com.melraro.waypointmessenger.services.SMSManagerAdapter;
import com.melraro.waypointmessenger.services.entities.InProgressWaypoint;

import java.util.ArrayList;
import java.util.List;

public class LocationUpdateWorker implements Runnable
{
	private List<InProgressWaypoint> _inProgressWaypoints;
	private Location _location;
	private Trip _trip;
	/**
	 * Radius in meters, so a fix this close or closer counts as arriving at the waypoint.
	 */
	private final float MAXIMUM_DISTANCE_TO_WAYPOINT = 50.0f;

	/**
	 * Created and injected in the constructor, so this happens on the thread that builds the
	 * worker.
	 */
	IMarkWaypointAsReachedDataService _markWaypointAsReachedService;

	public LocationUpdateWorker(Trip trip, List<InProgressWaypoint> waypoints, Location location)
	{
		_inProgressWaypoints = waypoints;
		_location = location;
		_trip = trip;
		_markWaypointAsReachedService = new MarkWaypointAsReachedDataService();
		WaypointMessengerApplication.ApplicationObj.inject(_markWaypointAsReachedService);
	}

	@Override
	public void run()
	{
		InProgressWaypoint wp = _findInProgressWaypointAtLocation();
		if(wp != null)
		{
			// Cleared first, on the shared object, so the service's all-reached check and later
			// fixes no longer treat this waypoint as pending.
			wp.setActive(false);
			
			List<String> numbers = _getSMSNumbers();
			String message = wp.getWaypoint().getMessage();

			_sendSMS(numbers, message);
			_updateWaypointAsReachedInDb(wp);

			Intent intent =  new Intent("waypoint_reached");
			intent.putExtra("waypointId", wp.getWaypoint().getId());
			LocalBroadcastMessageHelper.SendLocalBroadcastMessage(intent);
		}
	}

	private void _sendSMS(List<String> numbers, String message)
	{
		SMSManagerAdapter.sendSMS(numbers, message);
	}

	private void _updateWaypointAsReachedInDb(InProgressWaypoint wp)
	{
		MarkWaypointAsReachedDataServiceRequest req = new MarkWaypointAsReachedDataServiceRequest();
		req.setWaypointId(wp.getWaypoint().getId());
		_markWaypointAsReachedService.execute(req);
	}

	private InProgressWaypoint _findInProgressWaypointAtLocation()
	{
		InProgressWaypoint currentWp = null;

		// List order decides which waypoint wins when two active ones lie within the radius.
		for(InProgressWaypoint ipwp : _inProgressWaypoints)
		{
			if(ipwp.isActive() && _isLocationAtWaypoint(ipwp.getLocation()))
			{
				currentWp = ipwp;
				break;
			}
		}

		return currentWp;
	}

	/**
	 * Converts stored coordinates from degrees times 1E6 back to degrees, e.g. 47123456 becomes
	 * 47.123456, and measures from the fix.
	 */
	private boolean _isLocationAtWaypoint(Location wpLocation)
	{
		Location changedWpLoc = new Location(_location.getProvider());
		changedWpLoc.setLatitude(wpLocation.getLatitude()/1E6);
		changedWpLoc.setLongitude(wpLocation.getLongitude()/1E6);
		float dist = _location.distanceTo(changedWpLoc);
		return dist <= MAXIMUM_DISTANCE_TO_WAYPOINT;
	}

	/**
	 * Gives one entry per contact in the trip's order, holding whatever getTextNumber returns.
	 */
	private List<String> _getSMSNumbers()
	{
		List<Contact> contacts = _trip.getContacts();

		List<String> numbers = new ArrayList<String>();

		for(Contact contact : contacts)
		{
			String number = contact.getTextNumber();
			numbers.add(number);
		}

		return numbers;
	}
}
