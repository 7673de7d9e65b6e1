/*
 * Robolectric tests of beginning, running and stopping a trip. They exercise ServiceTripRunner2,
 * which is fed simulated GPS fixes, and the progress screen, which reacts to local broadcasts.
 * seedTrip stores the same trip, waypoints and contacts before every test. ShadowAllTexts,
 * installed through @Config, records every SMS so the texts can be compared with _texts. _open
 * builds the progress screen, which starts the runner; _startRunner then runs the service from
 * that started intent, so a test calls them in that order. Fixes are spaced by advancing the
 * clock. The runner works on its own thread, so its effects are polled for with _await while the
 * main looper is idled.
 */
package com.melraro.waypointmessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.contacts.ContactsStoreProvider;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.melraro.framework.intents.LocalBroadcastMessageHelper;
import com.melraro.waypointmessenger.application.services.GetTripInProgress;
import com.melraro.waypointmessenger.application.services.dto.GetTripInProgressRequest;
import com.melraro.waypointmessenger.application.services.dto.GetTripInProgressResponse;
import com.melraro.waypointmessenger.data.services.MarkWaypointAsReachedDataService;
import com.melraro.waypointmessenger.data.services.dto.MarkWaypointAsReachedDataServiceRequest;
import com.melraro.waypointmessenger.services.ServiceTripRunner2;
import com.melraro.waypointmessenger.services.entities.InProgressWaypoint;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Beginning, running and stopping a trip, and the rules of the trip runner and progress screen. Each test
 * starts with "Coast Run": initial SMS, contacts Ann and Bob, waypoints Harbour and Lighthouse 1.1 km apart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TripRunJobsTest.ShadowAllTexts.class)
public class TripRunJobsTest
{
	/**
	 * LAT_A and LAT_B differ by 0.01 degrees, about 0.01 × 111,141 ≈ 1,111 m, which is the 1.1 km
	 * between the two waypoints.
	 */
	private static final double LAT_A = 45.5, LAT_B = 45.51, LON = -73.6;
	/** Degrees of latitude per metre near 45.5 deg N (111,141 m a degree). */
	private static final double METRE = 1 / 111_141.0;

	private final Application _app = RuntimeEnvironment.getApplication();
	/**
	 * Set by seedTrip before each test and used to build the intent that opens the progress
	 * screen.
	 */
	private long _tripId;
	/**
	 * Harbour's waypoint id, which the broadcast test needs to mark it reached and to name it in
	 * "waypoint_reached".
	 */
	private long _harbourId;

	/**
	 * Keeps every text sent, as "number: text" (ShadowSmsManager keeps only the last), and cuts
	 * texts into 160-character parts, which the host's SmsManager can't (it has no SMS service).
	 */
	@Implements(SmsManager.class)
	public static class ShadowAllTexts extends ShadowSmsManager
	{
		/**
		 * The list is synchronized because the runner's thread adds to it while the test thread
		 * reads it. It is static, so seedTrip clears it before each test.
		 */
		static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());

		@Implementation
		protected ArrayList<String> divideMessage(String text)
		{
			// The start index is read for substring before `start += 160` runs in the second
			// argument. A 350-character text gives [0,160), [160,320) and [320,350). An empty text
			// gives one empty part, because the do-while runs once.
			ArrayList<String> parts = new ArrayList<String>();
			int start = 0;
			do
				parts.add(text.substring(start, Math.min(text.length(), start += 160)));
			while (start < text.length());
			return parts;
		}

		@Implementation
		protected void sendMultipartTextMessage(String to, String sc, ArrayList<String> parts,
				ArrayList<PendingIntent> sent, ArrayList<PendingIntent> delivered)
		{
			// The parts are joined with no separator, so the recorded text equals the original
			// message. super keeps ShadowSmsManager's own record as well.
			SENT.add(to + ": " + String.join("", parts));
			super.sendMultipartTextMessage(to, sc, parts, sent, delivered);
		}
	}

	@Before
	public void seedTrip() throws Exception
	{
		// Receivers are forgotten and old texts cleared before seeding, so nothing from an earlier
		// test leaks in.
		TestApp.forgetBroadcastReceivers();
		ShadowAllTexts.SENT.clear();
		ContactsStoreProvider store = TestApp.contacts();
		long ann = TestApp.addContact(store, "Ann", "5551230001");
		long bob = TestApp.addContact(store, "Bob", "5551230002");
		_tripId = TestApp.saveTrip("Coast Run", true, "Leaving now");
		_harbourId = TestApp.saveWaypoint(_tripId, "Harbour", "At the harbour", LAT_A, LON);
		TestApp.saveWaypoint(_tripId, "Lighthouse", "At the lighthouse", LAT_B, LON);
		// Ann and Bob are saved in this order with these numbers; _texts builds its expected lines
		// on them.
		assertTrue(TestApp.saveContacts(_tripId, ann, bob).isSuccess());
	}

	/** Long-press a trip, "Begin Trip": progress screen, trip stored in progress, initial SMS, runner started. */
	@Test
	public void beginTrip() throws Exception
	{
		ActivityTripList list = Robolectric.buildActivity(ActivityTripList.class).setup().get();
		_idle();
		// A long press on the first row, the only trip, opens its menu as a dialog whose list item
		// 0 must be "Begin Trip".
		assertTrue(((ListView) list.findViewById(R.id.listViewTripList)).getChildAt(0).performLongClick());
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals("Begin Trip", menu.getAdapter().getItem(0).toString());
		// performItemClick needs a row view, so one is built from the adapter for position 0.
		menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);

		Intent started = shadowOf(list).getNextStartedActivity();
		// The progress screen is built from the intent the list started, which carries the trip
		// id.
		ActivityTripProgress progress = Robolectric.buildActivity(ActivityTripProgress.class, started).setup().get();
		assertEquals("Coast Run", ((TextView) progress.findViewById(R.id.textViewTripInProgressName)).getText().toString());
		assertEquals("[Harbour=false, Lighthouse=false]", _rows(progress).toString());
		// The map's private _markers list is read through TestApp.mapField. Markers come in
		// waypoint order, Harbour first.
		List<Marker> markers = TestApp.mapField(((MapFragment) progress.getFragmentManager()
				.findFragmentById(R.id.tripInProgressMap)).getMap(), "_markers");
		assertEquals("Harbour", markers.get(0).getTitle());
		assertEquals("Lighthouse", markers.get(1).getTitle());
		assertTrue(_tripInProgress().isInProgress());
		assertEquals(_tripId, _tripInProgress().getTripId());
		// Beginning the trip creates a stored status row for each waypoint, none of them reached
		// yet.
		assertEquals("[Harbour=false, Lighthouse=false]", _stored().toString());
		// Beginning sends the initial message once to each contact, Ann and then Bob.
		assertEquals(_texts("Leaving now"), ShadowAllTexts.SENT);
		// The runner is started with an intent limited to the app's package that carries the trip
		// id. _startRunner relies on this same intent in the other tests.
		Intent service = shadowOf(_app).getNextStartedService();
		assertEquals(_app.getPackageName(), service.getPackage());
		assertEquals(_tripId, service.getLongExtra("tripId", -1));

		// With no tripId extra, create() alone shows an error dialog with an OK button and
		// finishes the screen.
		ActivityTripProgress noTrip = Robolectric.buildActivity(ActivityTripProgress.class,
				new Intent(_app, ActivityTripProgress.class)).create().get();
		assertEquals("No trip id was specified.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Button ok = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(View.VISIBLE, ok.getVisibility());
		assertEquals("OK", ok.getText().toString());
		assertTrue(noTrip.isFinishing());
	}

	/** The runner texts a reached waypoint's message, stores it, the screen ticks it; all reached ends the trip. */
	@Test
	public void runTrip() throws Exception
	{
		ActivityTripProgress progress = _open().get();
		// _startRunner picks up the service intent that _open queued, so the screen must be opened
		// first.
		ServiceTripRunner2 runner = _startRunner();
		Notification notification = shadowOf(runner).getLastForegroundNotification();
		assertEquals("Running Trip \"Coast Run\"", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// A fix exactly at Harbour with 10 m accuracy is within reach, so Harbour is texted,
		// stored and ticked.
		_fix(LAT_A, 10f);
		_await(() -> _rows(progress).get(0).endsWith("true"));
		assertEquals("[Harbour=true, Lighthouse=false]", _rows(progress).toString());
		assertEquals("[Harbour=true, Lighthouse=false]", _stored().toString());
		assertEquals(_texts("Leaving now", "At the harbour"), ShadowAllTexts.SENT);

		// Lighthouse is ticked after the first fix there. A further fix at the same place is sent,
		// then the test waits for the screen to finish and checks the stored end time and the
		// stopped service.
		_fix(LAT_B, 10f);
		_await(() -> _rows(progress).get(1).endsWith("true"));
		_fix(LAT_B, 10f);
		_await(progress::isFinishing);
		assertNotNull(_tripInProgress().getEndTime());
		assertNotNull(shadowOf(_app).getNextStoppedService());
	}

	/** Progress menu "Stop" stops the runner, stores the end time, says so and closes the screen. */
	@Test
	public void stopTrip()
	{
		ActivityTripProgress progress = _open().get();
		assertNull(_tripInProgress().getEndTime());

		shadowOf(progress).clickMenuItem(R.id.menuTripInProgressStop);
		Intent stopped = shadowOf(_app).getNextStoppedService();
		assertEquals("com.melraro.waypointmessenger.SERVICE_TRIP_RUNNER", stopped.getAction());
		assertEquals(_app.getPackageName(), stopped.getPackage());
		assertNotNull(_tripInProgress().getEndTime());
		assertFalse(_tripInProgress().isInProgress());
		assertEquals("Trip has ended.", ShadowToast.getTextOfLatestToast());
		assertTrue(progress.isFinishing());
	}

	/** Runner rules: a fix counts only with accuracy up to 100 m, reaches a waypoint only within 50 m, and over a mile away slows the updates. */
	@Test
	public void runnerAccuracyAndDistanceRules() throws Exception
	{
		// The screen is opened only so that it starts the runner for _startRunner.
		_open();
		_startRunner();
		// The position is exact, but 100.5 m accuracy is over the 100 m limit, so the fix is
		// ignored.
		_fix(LAT_A, 100.5f);
		// Good accuracy, but 51 m from Harbour is outside the 50 m reach, so Harbour stays
		// unreached.
		_fix(LAT_A + 51 * METRE, 5f);
		// Accuracy of exactly 100 m is still accepted, and 49 m from Lighthouse is within reach,
		// so Lighthouse is reached before Harbour.
		_fix(LAT_B + 49 * METRE, 100f);
		_await(() -> _stored().get(1).endsWith("true"));
		assertEquals("[Harbour=false, Lighthouse=true]", _stored().toString());
		assertEquals(_texts("Leaving now", "At the lighthouse"), ShadowAllTexts.SENT);

		// 0.1 degrees south of Harbour is about 11,114 m, more than a mile from both waypoints.
		// The largest GPS request interval must then exceed 60 s.
		_fix(LAT_A - 0.1, 5f);
		long slowest = 0;
		for (LocationRequest request : shadowOf((LocationManager) _app.getSystemService(Context.LOCATION_SERVICE))
				.getLocationRequests(LocationManager.GPS_PROVIDER))
			slowest = Math.max(slowest, request.getIntervalMillis());
		assertTrue("interval " + slowest, slowest > 60_000);
	}

	/** Progress screen: broadcasts heard after a pause; "waypoint_reached" needs an id; "trip_ended" leaves the trip open; reopening keeps ticks. */
	@Test
	public void progressScreenBroadcasts()
	{
		// The pause and resume check that the screen still hears broadcasts after that cycle.
		ActivityController<ActivityTripProgress> first = _open().pause().resume();
		MarkWaypointAsReachedDataServiceRequest request = new MarkWaypointAsReachedDataServiceRequest();
		request.setWaypointId(_harbourId);
		MarkWaypointAsReachedDataService mark = new MarkWaypointAsReachedDataService();
		WaypointMessengerApplication.ApplicationObj.inject(mark);
		// Harbour is marked reached in the store directly, so only the broadcast can update the
		// screen.
		mark.execute(request);
		// Without a "waypointId" extra the broadcast changes nothing, even though the store
		// already shows Harbour reached.
		_broadcast(new Intent("waypoint_reached"));
		assertEquals("[Harbour=false, Lighthouse=false]", _rows(first.get()).toString());
		_broadcast(new Intent("waypoint_reached").putExtra("waypointId", _harbourId));
		assertEquals("[Harbour=true, Lighthouse=false]", _rows(first.get()).toString());

		// "trip_ended" finishes the screen and stops the runner, but the stored trip stays in
		// progress.
		_broadcast(new Intent("trip_ended"));
		assertTrue(first.get().isFinishing());
		assertNotNull(shadowOf(_app).getNextStoppedService());
		assertTrue(_tripInProgress().isInProgress());
		// The first screen is taken through the rest of its lifecycle before a second one is
		// opened.
		first.pause().stop().destroy();

		ActivityTripProgress second = _open().get();
		// The tick comes back from the store on reopening.
		assertEquals("[Harbour=true, Lighthouse=false]", _rows(second).toString());
		// Only one set of initial texts was sent: reopening the screen for a trip already in
		// progress, and marking Harbour directly in the store, sent nothing more.
		assertEquals(_texts("Leaving now"), ShadowAllTexts.SENT);
		// Unlike "trip_ended", "all_waypoints_reached" also stores the trip's end time.
		_broadcast(new Intent("all_waypoints_reached"));
		assertTrue(second.isFinishing());
		assertNotNull(_tripInProgress().getEndTime());
	}

	/** Each message texted to Ann, then Bob, as "number: text". */
	private static List<String> _texts(String... messages)
	{
		List<String> texts = new ArrayList<String>();
		// Matches ShadowAllTexts' format and the order of sending: each message goes to Ann's
		// number, then Bob's.
		for (String message : messages)
			texts.addAll(Arrays.asList("5551230001: " + message, "5551230002: " + message));
		return texts;
	}

	/** Opens the progress screen as the trip list does. */
	private ActivityController<ActivityTripProgress> _open()
	{
		Intent intent = new Intent(_app, ActivityTripProgress.class).putExtra("tripId", _tripId);
		return Robolectric.buildActivity(ActivityTripProgress.class, intent).setup();
	}

	/** Runs the service with the intent the progress screen started it with. */
	private ServiceTripRunner2 _startRunner()
	{
		Intent intent = shadowOf(_app).getNextStartedService();
		// create() and then startCommand with flags 0 and start id 1 run the service as the system
		// would after startService.
		return Robolectric.buildService(ServiceTripRunner2.class, intent).create().startCommand(0, 1).get();
	}

	/** A GPS fix at LON, 10 s after the last (the host holds back fixes inside the requested interval). */
	private void _fix(double latitude, float accuracy)
	{
		// Under Robolectric, SystemClock.sleep advances the virtual clock instead of blocking.
		SystemClock.sleep(10_000);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(LON);
		location.setAccuracy(accuracy);
		// The fix is stamped with the current elapsed time, so it reads as fresh.
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		// simulateLocation hands the fix to the GPS listeners the runner registered; idling then
		// runs any callbacks queued on the main thread.
		shadowOf((LocationManager) _app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		_idle();
	}

	private static void _broadcast(Intent intent)
	{
		LocalBroadcastMessageHelper.SendLocalBroadcastMessage(intent);
		// Idling runs the screens' receivers before the caller checks their effect.
		_idle();
	}

	private static void _idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The runner's worker runs on its own thread: waits, bounded, for its effect. */
	private static void _await(BooleanSupplier condition) throws InterruptedException
	{
		// The 10 s limit is wall-clock time, since the worker thread runs in real time. Each 10 ms
		// round idles the main looper, so anything the worker queued there can run.
		long deadline = System.currentTimeMillis() + 10_000;
		while (true)
		{
			_idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(10);
		}
	}

	private static GetTripInProgressResponse _tripInProgress()
	{
		GetTripInProgress service = new GetTripInProgress();
		WaypointMessengerApplication.ApplicationObj.inject(service);
		return service.execute(new GetTripInProgressRequest()).getModel();
	}

	/** The stored status rows of the trip in progress, as "name=reached". */
	private static List<String> _stored()
	{
		List<String> result = new ArrayList<String>();
		for (InProgressWaypoint wp : InProgressWaypointRetriever.retrieve())
			result.add(wp.getWaypoint().getName() + "=" + !wp.isActive());
		return result;
	}

	/** The progress screen's rows, as "name=ticked". */
	private static List<String> _rows(ActivityTripProgress progress)
	{
		ListView list = progress.findViewById(R.id.listViewTripInProgressWaypoints);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			// getView with a null convertView builds a fresh row for every position, so this works
			// whatever part of the list is laid out.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.textViewWaypointStatusName)).getText() + "="
					+ (row.findViewById(R.id.imageViewTripCompleted).getVisibility() == View.VISIBLE));
		}
		return rows;
	}
}
