/*
 * Robolectric tests of the jobs started from the launcher screen ActivityTripList. Each test
 * stores its data first, through TestApp or the app's data services, because the screen loads
 * trips and checks for a trip in progress when it starts. _start builds a fresh list screen and
 * idles the main looper, so a new screen is started whenever stored data has changed. Taps,
 * context menus, dialogs and options menu items are driven through Robolectric shadows, and the
 * effects are checked both on screen and through the application and data services.
 */
package com.melraro.waypointmessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.contacts.ContactsStoreProvider;
import com.melraro.waypointmessenger.application.services.GetAllTripsService;
import com.melraro.waypointmessenger.application.services.GetTripInProgress;
import com.melraro.waypointmessenger.application.services.dto.GetTripInProgressRequest;
import com.melraro.waypointmessenger.data.services.AddLogDataService;
import com.melraro.waypointmessenger.data.services.BeginTripDataService;
import com.melraro.waypointmessenger.data.services.RetrieveAllWaypointsForTripDataService;
import com.melraro.waypointmessenger.data.services.RetrieveContactsForTripDataService;
import com.melraro.waypointmessenger.data.services.dto.AddLogDataServiceRequest;
import com.melraro.waypointmessenger.data.services.dto.BeginTripDataServiceRequest;
import com.melraro.waypointmessenger.domain.entities.Trip;
import com.melraro.waypointmessenger.viewmodels.ActivityHelp;
import com.melraro.waypointmessenger.viewmodels.ActivityLogViewer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The trip list's jobs, run from the launcher ActivityTripList as the app starts: see the trips,
 * remove one, resume or cancel a trip left in progress, help, and the debug logs.
 */
@RunWith(RobolectricTestRunner.class)
public class TripListJobsTest
{
	/**
	 * Clears receivers left registered by an earlier test's screens, because the broadcast
	 * manager's single instance outlives a test.
	 */
	@Before
	public void forgetEarlierScreens() throws Exception
	{
		TestApp.forgetBroadcastReceivers();
	}

	/** Each trip shows its name and its waypoint names; with no trips the no-trips text shows instead. */
	@Test
	public void seeTheTrips()
	{
		// With nothing stored, the no-trips text shows and the list is GONE, not merely empty.
		ActivityTripList empty = _start();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.textViewNoTrips).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.listViewTripList).getVisibility());

		// These trips are stored after the first screen has loaded, so a second screen is started
		// to see them.
		long commute = TestApp.saveTrip("Commute", false, "");
		TestApp.saveWaypoint(commute, "Home", "Left home", 45.1, -75.1);
		TestApp.saveWaypoint(commute, "Office", "At work", 45.2, -75.2);
		TestApp.saveTrip("Weekend", false, "");

		ActivityTripList list = _start();
		assertEquals(View.GONE, list.findViewById(R.id.textViewNoTrips).getVisibility());
		Map<String, View> rows = _rows(list);
		assertEquals(2, rows.size());
		// Waypoint names are joined with ", " in the order they were stored. A trip without
		// waypoints shows a fixed text instead.
		assertEquals("Home, Office", _text(rows.get("Commute"), R.id.textViewTripWaypointList));
		assertEquals("No waypoints defined yet.", _text(rows.get("Weekend"), R.id.textViewTripWaypointList));
	}

	/** "Remove Trip" from a row's context menu deletes the trip, its waypoints and contacts, and reloads the list. */
	@Test
	public void removeATrip()
	{
		ContactsStoreProvider contacts = TestApp.contacts();
		// A contact is linked to the trip so the removal can be shown to delete it too. The size
		// check first confirms the link exists. This data service runs without inject.
		long contactId = TestApp.addContact(contacts, "Ann", "5551234567");
		long commute = TestApp.saveTrip("Commute", false, "");
		TestApp.saveWaypoint(commute, "Home", "Left home", 45.1, -75.1);
		TestApp.saveContacts(commute, contactId);
		assertEquals(1, new RetrieveContactsForTripDataService().execute(commute).getResults().size());
		TestApp.saveTrip("Weekend", false, "");

		ActivityTripList activity = _start();
		ListView listView = activity.findViewById(R.id.listViewTripList);
		// The row's context menu is shown as an AlertDialog whose adapter holds MenuItems. Item 1
		// is checked to be "Remove Trip" before it is clicked.
		listView.showContextMenuForChild(_rows(activity).get("Commute"));
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Remove Trip", ((MenuItem) shadowOf(menu).getAdapter().getItem(1)).getTitle().toString());
		shadowOf(menu).clickOnItem(1);
		// Idling lets the removal, its toast and the list reload run.
		ShadowLooper.idleMainLooper();

		assertEquals("Trip has been removed.", ShadowToast.getTextOfLatestToast());
		List<Trip> trips = _inject(new GetAllTripsService()).execute();
		assertEquals(1, trips.size());
		assertEquals("Weekend", trips.get(0).getName());
		assertTrue(_inject(new RetrieveAllWaypointsForTripDataService()).execute(commute).getResults().isEmpty());
		assertTrue(new RetrieveContactsForTripDataService().execute(commute).getResults().isEmpty());
		// The rows are read again from the same screen, so the list reloaded in place. List.copyOf
		// keeps the LinkedHashMap's order, and the comparison is by elements in order.
		assertEquals(Arrays.asList("Weekend"), List.copyOf(_rows(activity).keySet()));
	}

	/** A trip in progress at launch asks "TRIP IS IN PROGRESS"; Resume opens its progress screen, Cancel ends it. */
	@Test
	public void resumeOrCancelAtLaunch()
	{
		long tripId = TestApp.saveTrip("Commute", false, "");
		// The trip is begun directly through the data service, so it is already in progress when
		// the list starts.
		BeginTripDataServiceRequest begin = new BeginTripDataServiceRequest();
		begin.setTripId(tripId);
		_inject(new BeginTripDataService()).execute(begin);

		ActivityTripList first = _start();
		// The dialog is shown at launch. Item 1 is Resume and item 0 is Cancel.
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("TRIP IS IN PROGRESS", dialog.getTitle().toString());
		dialog.clickOnItem(1);
		Intent resumed = shadowOf(first).getNextStartedActivity();
		assertEquals(ActivityTripProgress.class.getName(), resumed.getComponent().getClassName());
		// Resume starts the progress screen with the trip's id under "tripId".
		assertEquals(tripId, resumed.getLongExtra("tripId", -1));

		// Resume did not end the trip, so a second start asks again. This time item 0, Cancel,
		// ends it.
		_start();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertFalse(_inject(new GetTripInProgress()).execute(new GetTripInProgressRequest()).getModel().isInProgress());

		// reset clears the dialog recorded last. A null after the third start then shows that no
		// dialog appeared, because no trip is in progress.
		ShadowAlertDialog.reset();
		_start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** The menu's Help opens ActivityHelp showing the app's name, version name and version code. */
	@Test
	public void help()
	{
		ActivityTripList activity = _start();
		shadowOf(activity).clickMenuItem(R.id.menuTripListHelp);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityHelp.class.getName(), intent.getComponent().getClassName());
		ActivityHelp help = Robolectric.buildActivity(ActivityHelp.class, intent).setup().get();
		TextView info = help.findViewById(R.id.textViewHelpAppInfo);
		// The expected text puts the app's name, version name and version code in one line, as the
		// app's package info gives them.
		assertEquals("Waypoint Messenger (v1.0 Rel 1)", info.getText().toString());
	}

	/** In a debuggable build "View Logs" lists the stored lines and "Erase Logs" clears them; other builds offer no "View Logs". */
	@Test
	public void logs()
	{
		// Without the debuggable flag the options menu has no item titled "View Logs", so
		// _menuItem returns null.
		assertNull(_menuItem(_start(), "View Logs"));

		// The flag is set on the shared ApplicationInfo in place. Each screen builds its own
		// options menu, so a new screen is started to pick the flag up.
		RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		AddLogDataServiceRequest entry = new AddLogDataServiceRequest();
		entry.setEntry("Trip started.");
		// The log line is stored directly through the data service before the screen starts.
		_inject(new AddLogDataService()).execute(entry);

		ActivityTripList activity = _start();
		ListAdapter before = _viewLogs(activity);
		assertEquals(1, before.getCount());
		assertEquals("Trip started.", before.getItem(0));
		// "Erase Logs" is chosen by passing the item found by its title to onOptionsItemSelected,
		// as a tap on the menu would.
		activity.onOptionsItemSelected(_menuItem(activity, "Erase Logs"));
		assertEquals("Logs erased!", ShadowToast.getTextOfLatestToast());
		ListAdapter after = _viewLogs(activity);
		assertEquals(1, after.getCount());
		// With no logs, the log screen shows a single "No logs found." line, not an empty list.
		assertEquals("No logs found.", after.getItem(0));
	}

	private static ActivityTripList _start()
	{
		ActivityTripList activity = Robolectric.buildActivity(ActivityTripList.class).setup().get();
		// Idling runs work the screen queued at start, such as the in-progress check and its
		// dialog.
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private static <T> T _inject(T service)
	{
		// The same service is returned after inject, so a call can be chained straight onto it.
		WaypointMessengerApplication.ApplicationObj.inject(service);
		return service;
	}

	/** The rows the list shows, by trip name. */
	private static Map<String, View> _rows(ActivityTripList activity)
	{
		ListView listView = activity.findViewById(R.id.listViewTripList);
		// A LinkedHashMap keeps the rows in display order. Two trips with the same name would
		// share a key, and the later row would replace the earlier one.
		Map<String, View> rows = new LinkedHashMap<String, View>();
		for (int i = 0; i < listView.getChildCount(); i++)
			rows.put(_text(listView.getChildAt(i), R.id.textViewTripName), listView.getChildAt(i));
		return rows;
	}

	private static String _text(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static MenuItem _menuItem(ActivityTripList activity, String title)
	{
		// The menu is the one the screen actually built. Titles must match exactly, and null is
		// returned when no item has the title.
		Menu menu = shadowOf(activity).getOptionsMenu();
		for (int i = 0; i < menu.size(); i++)
			if (title.equals(menu.getItem(i).getTitle().toString()))
				return menu.getItem(i);
		return null;
	}

	/** Chooses "View Logs" and opens the log screen the app starts; returns its list. */
	private static ListAdapter _viewLogs(ActivityTripList activity)
	{
		// Choosing the item only records the started intent, so the log screen is built from it
		// and must be ActivityLogViewer.
		activity.onOptionsItemSelected(_menuItem(activity, "View Logs"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityLogViewer.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ActivityLogViewer.class, intent).setup().get().getListAdapter();
	}
}
