/*
 * Drives the trip-details map tab and the waypoint screen under Robolectric and checks what each
 * stores. The stub GoogleMap never fires its own listeners, so each gesture is played by reading
 * the listener the activity registered out of the map and calling it. Helpers build each screen
 * from an intent, select an action-bar tab and drain the main looper so posted work has run before
 * anything is asserted. Results are read back through GetAllWaypointsForTripService, with
 * coordinates compared within 1e-9.
 */
package com.melraro.waypointmessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.melraro.waypointmessenger.application.services.GetAllWaypointsForTripService;
import com.melraro.waypointmessenger.application.services.dto.GetAllWaypointsForTripServiceRequest;
import com.melraro.waypointmessenger.domain.entities.Waypoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Waypoints placed on a trip's map and on a waypoint's own screen, read back through
 * the app's services.
 */
@RunWith(RobolectricTestRunner.class)
public class WaypointJobsTest
{
	@Before
	public void forgetEarlierScreens() throws Exception
	{
		TestApp.forgetBroadcastReceivers();
	}

	/** Long-press + OK adds a waypoint with its marker; Edit, drag and Remove change the stored row. */
	@Test
	public void waypointsOnTheTripsMap() throws Exception
	{
		long tripId = TestApp.saveTrip("Coast", false, "");
		Activity activity = _tripMap(tripId);
		GoogleMap map = _map(activity, R.id.tripDetailsMap);

		// Playing the long-press this way should open the waypoint dialog that the next line fills
		// and confirms.
		TestApp.<GoogleMap.OnMapLongClickListener>mapField(map, "_onMapLongClickListener").onMapLongClick(new LatLng(45.5, -73.6));
		_fillWaypointDialog("Lake", "At the lake");
		assertEquals("Waypoint Added.", ShadowToast.getTextOfLatestToast());
		// Index 0 is this waypoint's marker because the trip started with no waypoints.
		Marker marker = _markers(map).get(0);
		assertEquals("Lake", marker.getTitle());
		_assertStored(tripId, "Lake", "At the lake", 45.5, -73.6);

		// The freshly added marker is still the selected one, so Edit targets it; the same Marker
		// object is then expected to carry the new title.
		shadowOf(activity).clickMenuItem(R.id.menuItemWaypointMapEdit);
		_fillWaypointDialog("Dock", "At the dock");
		assertEquals("Dock", marker.getTitle());
		_assertStored(tripId, "Dock", "At the dock", 45.5, -73.6);

		_drag(map, marker, 45.6, -73.7);
		_assertStored(tripId, "Dock", "At the dock", 45.6, -73.7);

		// Calling the marker-click listener selects the marker so that Remove has a target.
		TestApp.<GoogleMap.OnMarkerClickListener>mapField(map, "_onMarkerClickListener").onMarkerClick(marker);
		shadowOf(activity).clickMenuItem(R.id.menuItemWaypointMapRemove);
		// Drains the main looper so any work posted by Remove has run before the marker list and
		// stored rows are checked.
		_idle();
		assertTrue(_markers(map).isEmpty());
		assertTrue(_waypoints(tripId).isEmpty());
	}

	/** Edit/Remove with no marker selected, Goto, Satellite and search on the trip's map. */
	@Test
	@Config(shadows = ShadowPlaces.class)
	public void tripMapMenuWithoutSelectionGotoSatelliteAndSearch() throws Exception
	{
		long tripId = TestApp.saveTrip("Coast", false, "");
		TestApp.saveWaypoint(tripId, "Lake", "At the lake", 10, 20);
		TestApp.saveWaypoint(tripId, "Dock", "At the dock", 30, 40);
		Activity activity = _tripMap(tripId);
		GoogleMap map = _map(activity, R.id.tripDetailsMap);
		assertEquals(2, _markers(map).size());

		// Nothing is selected yet, so Edit and Remove must each show the toast, and both stored
		// rows must survive.
		shadowOf(activity).clickMenuItem(R.id.menuItemWaypointMapEdit);
		assertEquals("No waypoint selected.", ShadowToast.getTextOfLatestToast());
		shadowOf(activity).clickMenuItem(R.id.menuItemWaypointMapRemove);
		_idle();
		assertEquals("No waypoint selected.", ShadowToast.getTextOfLatestToast());
		assertEquals(2, _waypoints(tripId).size());

		shadowOf(activity).clickMenuItem(R.id.menuItemWaypointMapGoto);
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listViewGotoWaypointList);
		assertEquals(2, list.getAdapter().getCount());
		// Picking row 0 moves the camera to the first saved waypoint, (10, 20); the stub's
		// animateCamera sets _cameraTarget at once.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		_assertAt(10, 20, TestApp.mapField(map, "_cameraTarget"));

		// Satellite toggles: the first click gives MAP_TYPE_HYBRID (4), the second gives
		// MAP_TYPE_NORMAL (1) again.
		shadowOf(activity).clickMenuItem(R.id.menuItemWaypointMapSatellite);
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, (int) TestApp.<Integer>mapField(map, "_mapType"));
		shadowOf(activity).clickMenuItem(R.id.menuItemWaypointMapSatellite);
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, (int) TestApp.<Integer>mapField(map, "_mapType"));

		Address place = new Address(Locale.US);
		place.setLatitude(48.85);
		place.setLongitude(2.35);
		// Set before the query is submitted, because the shadow hands this static list to
		// whichever Geocoder the activity creates.
		ShadowPlaces.found = Collections.singletonList(place);
		SearchView search = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.actionSearchMap).getActionView();
		// Passing true submits the query, so the camera should land on the one found address,
		// (48.85, 2.35).
		search.setQuery("Paris", true);
		_assertAt(48.85, 2.35, TestApp.mapField(map, "_cameraTarget"));
	}

	/** A new waypoint's title-cased name, message and map position are stored when the screen is left. */
	@Test
	public void newWaypointOnItsOwnScreen() throws Exception
	{
		long tripId = TestApp.saveTrip("Coast", false, "");
		// A null waypoint id leaves out the WaypointID extra, so the screen starts a new waypoint.
		ActivityController<ActivityWaypoint> controller = _waypointScreen(tripId, null);
		Activity activity = controller.get();
		((EditText) activity.findViewById(R.id.editTextWaypointName)).setText("lake house");
		((EditText) activity.findViewById(R.id.editTextWaypointMessage)).setText("Almost home");
		_selectTab(activity, 1);
		GoogleMap map = _map(activity, R.id.mapWaypoint);

		GoogleMap.OnMapLongClickListener longPress = TestApp.mapField(map, "_onMapLongClickListener");
		// The screen holds one position per waypoint, so a second long-press still leaves exactly
		// one marker.
		longPress.onMapLongClick(new LatLng(45.5, -73.6));
		_idle();
		longPress.onMapLongClick(new LatLng(1, 2));
		_idle();
		assertEquals(1, _markers(map).size());
		Marker marker = _markers(map).get(0);
		_drag(map, marker, 45.6, -73.7);
		_idle();

		// The row is checked only after Home and the full teardown, when the stored name has been
		// title-cased ("lake house" becomes "Lake House").
		shadowOf(activity).clickMenuItem(android.R.id.home);
		controller.pause().stop().destroy();
		_idle();
		_assertStored(tripId, "Lake House", "Almost home", 45.6, -73.7);
	}

	/** An existing waypoint fills both tabs and Remove clears its position; without a saved trip nothing is stored. */
	@Test
	public void existingWaypointRemovedPositionAndUnsavedTrip() throws Exception
	{
		long tripId = TestApp.saveTrip("Coast", false, "");
		long waypointId = TestApp.saveWaypoint(tripId, "Lake", "At the lake", 10, 20);
		ActivityController<ActivityWaypoint> controller = _waypointScreen(tripId, waypointId);
		Activity activity = controller.get();
		assertEquals("Lake", ((EditText) activity.findViewById(R.id.editTextWaypointName)).getText().toString());
		assertEquals("At the lake", ((EditText) activity.findViewById(R.id.editTextWaypointMessage)).getText().toString());
		_selectTab(activity, 1);
		GoogleMap map = _map(activity, R.id.mapWaypoint);
		_assertAt(10, 20, _markers(map).get(0).getPosition());
		// On this screen Remove needs no selection; once the screen stops, the row keeps its name
		// and message while the position reads 0, 0.
		shadowOf(activity).clickMenuItem(R.id.menuItemWaypointMapRemove);
		assertTrue(_markers(map).isEmpty());
		controller.pause().stop();
		_assertStored(tripId, "Lake", "At the lake", 0, 0);

		// Trip id -1 has no saved trip, so opening the map tab shows the failure toast and no row
		// is stored under -1.
		activity = _waypointScreen(-1, null).get();
		((EditText) activity.findViewById(R.id.editTextWaypointName)).setText("Dock");
		_selectTab(activity, 1);
		assertEquals("Failed to save waypoint. Enter trip name first.", ShadowToast.getTextOfLatestToast());
		assertTrue(_waypoints(-1).isEmpty());
	}

	/** The device's geocoder: on SDK 35 ShadowGeocoder does not serve the blocking getFromLocationName the search calls. */
	@Implements(Geocoder.class)
	public static class ShadowPlaces
	{
		/**
		 * Every getFromLocationName call returns this list; it stays empty until a test sets it.
		 */
		static List<Address> found = Collections.emptyList();

		@Implementation
		protected static boolean isPresent()
		{
			// Reporting a geocoder as present lets the search go on to getFromLocationName.
			return true;
		}

		@Implementation
		protected List<Address> getFromLocationName(String name, int maxResults)
		{
			return found;
		}
	}

	/**
	 * Opens ActivityTripDetails through setup(), which runs create, start and resume, then selects
	 * tab 2, where the map sits. This screen's trip extra uses the plain key "tripId".
	 */
	private static Activity _tripMap(long tripId)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTripDetails.class);
		intent.putExtra("tripId", tripId);
		Activity activity = Robolectric.buildActivity(ActivityTripDetails.class, intent).setup().get();
		_selectTab(activity, 2);
		return activity;
	}

	private static ActivityController<ActivityWaypoint> _waypointScreen(long tripId, Long waypointId)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWaypoint.class);
		intent.putExtra(Keys.Extras.TripID, tripId);
		// The boxed id is unboxed so the extra is stored as a primitive long.
		if (waypointId != null)
			intent.putExtra(Keys.Extras.WaypointID, (long) waypointId);
		// The controller is returned so a test can later drive pause, stop and destroy itself.
		ActivityController<ActivityWaypoint> controller = Robolectric.buildActivity(ActivityWaypoint.class, intent).setup();
		_idle();
		return controller;
	}

	private static void _selectTab(Activity activity, int index)
	{
		activity.getActionBar().selectTab(activity.getActionBar().getTabAt(index));
		_idle();
	}

	private static void _idle()
	{
		// Runs every task already queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static GoogleMap _map(Activity activity, int id)
	{
		// Each MapFragment holds a single GoogleMap, so repeated calls return the same map and the
		// same marker list.
		return ((MapFragment) activity.getFragmentManager().findFragmentById(id)).getMap();
	}

	private static List<Marker> _markers(GoogleMap map) throws Exception
	{
		return TestApp.mapField(map, "_markers");
	}

	private static void _drag(GoogleMap map, Marker marker, double latitude, double longitude) throws Exception
	{
		// The Marker stub has no position setter, so reflection writes _position; only
		// onMarkerDragEnd is then called, not the start or move callbacks.
		Field position = Marker.class.getDeclaredField("_position");
		position.setAccessible(true);
		position.set(marker, new LatLng(latitude, longitude));
		TestApp.<GoogleMap.OnMarkerDragListener>mapField(map, "_onMarkerDragListener").onMarkerDragEnd(marker);
	}

	private static void _fillWaypointDialog(String name, String message)
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editTextMapWaypointName)).setText(name);
		((EditText) dialog.findViewById(R.id.editTextMapWaypointMessage)).setText(message);
		dialog.findViewById(R.id.buttonMapWaypointOk).performClick();
	}

	private static void _assertAt(double latitude, double longitude, LatLng position)
	{
		assertEquals(latitude, position.latitude, 1e-9);
		assertEquals(longitude, position.longitude, 1e-9);
	}

	private static List<Waypoint> _waypoints(long tripId)
	{
		GetAllWaypointsForTripServiceRequest request = new GetAllWaypointsForTripServiceRequest();
		request.setTripId(tripId);
		GetAllWaypointsForTripService service = new GetAllWaypointsForTripService();
		// The service is injected from the application object before Execute, so it reads the same
		// store the screens write to.
		WaypointMessengerApplication.ApplicationObj.inject(service);
		return service.Execute(request).getItems();
	}

	private static void _assertStored(long tripId, String name, String message, double latitude, double longitude)
	{
		List<Waypoint> waypoints = _waypoints(tripId);
		// Exactly one row must exist, so a duplicate insert fails here as well as a missing one.
		assertEquals(1, waypoints.size());
		assertEquals(name, waypoints.get(0).getName());
		assertEquals(message, waypoints.get(0).getMessage());
		assertEquals(latitude, waypoints.get(0).getLatitude(), 1e-9);
		assertEquals(longitude, waypoints.get(0).getLongitude(), 1e-9);
	}
}
