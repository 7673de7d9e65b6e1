package com.melraro.waypointmessenger;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.content.LocalBroadcastManager;

import com.android.providers.contacts.ContactsStoreProvider;
import com.google.android.gms.maps.GoogleMap;
import com.melraro.framework.patterns.ServiceResult;
import com.melraro.waypointmessenger.application.services.SaveTripContactsService;
import com.melraro.waypointmessenger.application.services.SaveTripService;
import com.melraro.waypointmessenger.application.services.SaveWaypointService;
import com.melraro.waypointmessenger.application.services.dto.SaveTripContactsServiceRequest;
import com.melraro.waypointmessenger.application.services.dto.SaveTripServiceRequest;
import com.melraro.waypointmessenger.application.services.dto.SaveWaypointServiceRequest;
import com.melraro.waypointmessenger.domain.entities.Trip;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * What the tests share: the phone's contacts store as the start registers it, trips and waypoints
 * stored through the app's own services, and the listeners a stand-in map keeps.
 */
public final class TestApp
{
	private TestApp() { }

	/**
	 * Forgets the receivers that an earlier test's screens left registered: support-v4's
	 * LocalBroadcastManager is one static instance, which outlives a test. Call it before each test.
	 */
	public static void forgetBroadcastReceivers() throws Exception
	{
		Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Registers the contacts store for its authority, as a phone has it. */
	public static ContactsStoreProvider contacts()
	{
		return Robolectric.setupContentProvider(ContactsStoreProvider.class, "com.android.contacts");
	}

	/** Adds a phone row with a mobile number; returns its _id. */
	public static long addContact(ContactsStoreProvider provider, String name, String number)
	{
		ContentValues values = new ContentValues();
		values.put(Phone.DISPLAY_NAME, name);
		values.put(Phone.NUMBER, number);
		values.put(Phone.TYPE, Phone.TYPE_MOBILE);
		return Long.parseLong(provider.insert(Phone.CONTENT_URI, values).getLastPathSegment());
	}

	/** Stores a new trip through SaveTripService; returns its id. */
	public static long saveTrip(String name, boolean sendSms, String message)
	{
		Trip trip = new Trip();
		trip.setName(name);
		trip.setHasInitialSMSMessage(sendSms);
		trip.setInitialSMSMessage(message);
		SaveTripServiceRequest request = new SaveTripServiceRequest();
		request.setTrip(trip);
		SaveTripService service = new SaveTripService();
		WaypointMessengerApplication.ApplicationObj.inject(service);
		return service.execute(request).getModel().getId();
	}

	/** Stores a new waypoint of the trip through SaveWaypointService; returns its id. */
	public static long saveWaypoint(long tripId, String name, String message, double latitude, double longitude)
	{
		SaveWaypointServiceRequest request = new SaveWaypointServiceRequest();
		request.setTripId(tripId);
		request.setName(name);
		request.setMessage(message);
		request.setLatitude(latitude);
		request.setLongitude(longitude);
		SaveWaypointService service = new SaveWaypointService();
		WaypointMessengerApplication.ApplicationObj.inject(service);
		return service.execute(request).getModel().getId();
	}

	/** Stores the trip's contact selection (phone row ids) through SaveTripContactsService. */
	public static ServiceResult<Object> saveContacts(long tripId, Long... ids)
	{
		SaveTripContactsServiceRequest request = new SaveTripContactsServiceRequest();
		request.setTripId(tripId);
		request.setContactIDs(new ArrayList<Long>(Arrays.asList(ids)));
		SaveTripContactsService service = new SaveTripContactsService();
		WaypointMessengerApplication.ApplicationObj.inject(service);
		return service.execute(request);
	}

	/** A listener (or other state) that the stand-in map keeps, e.g. "_onMapLongClickListener". */
	@SuppressWarnings("unchecked")
	public static <T> T mapField(GoogleMap map, String name) throws Exception
	{
		Field field = GoogleMap.class.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(map);
	}
}
