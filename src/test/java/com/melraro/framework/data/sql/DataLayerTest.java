/*
 * Runs the app's data layer under Robolectric through its real services and database context, and
 * each test makes its own rows through TestApp helpers. Every service is passed through _inject,
 * which hands it to the application's inject before execute is called. Values are checked by
 * writing them with one service and reading them back with another: dates under a non-default time
 * zone, booleans stored as integers, full-precision doubles and NULL columns. The where-clause
 * builder is checked as text and through contact saving, and the create script is compared with
 * the statements the opened database holds.
 */
package com.melraro.framework.data.sql;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melraro.framework.data.services.dto.DataServiceResponseRow;
import com.melraro.framework.data.sql.helpers.SQLiteHelper;
import com.melraro.waypointmessenger.TestApp;
import com.melraro.waypointmessenger.WaypointMessengerApplication;
import com.melraro.waypointmessenger.application.services.GetSingleWaypointService;
import com.melraro.waypointmessenger.application.services.GetTripDetailsService;
import com.melraro.waypointmessenger.application.services.GetTripInProgress;
import com.melraro.waypointmessenger.application.services.SaveTripService;
import com.melraro.waypointmessenger.application.services.SaveWaypointService;
import com.melraro.waypointmessenger.application.services.dto.GetSingleWaypointServiceRequest;
import com.melraro.waypointmessenger.application.services.dto.GetTripInProgressRequest;
import com.melraro.waypointmessenger.application.services.dto.GetTripInProgressResponse;
import com.melraro.waypointmessenger.application.services.dto.SaveTripServiceRequest;
import com.melraro.waypointmessenger.application.services.dto.SaveWaypointServiceRequest;
import com.melraro.waypointmessenger.data.services.BeginTripDataService;
import com.melraro.waypointmessenger.data.services.EndTripDataService;
import com.melraro.waypointmessenger.data.services.MarkWaypointAsReachedDataService;
import com.melraro.waypointmessenger.data.services.RetrieveContactsForTripDataService;
import com.melraro.waypointmessenger.data.services.RetrieveTripInProgress;
import com.melraro.waypointmessenger.data.services.RetrieveTripInProgressWaypoints;
import com.melraro.waypointmessenger.data.services.dto.BeginTripDataServiceRequest;
import com.melraro.waypointmessenger.data.services.dto.EndTripDataServiceRequest;
import com.melraro.waypointmessenger.data.services.dto.MarkWaypointAsReachedDataServiceRequest;
import com.melraro.waypointmessenger.data.services.dto.RetrieveTripInProgressRequest;
import com.melraro.waypointmessenger.data.services.dto.RetrieveTripInProgressWaypointsRequest;
import com.melraro.waypointmessenger.data.sql.WaypointMessengerDb;
import com.melraro.waypointmessenger.data.sql.WaypointMessengerDbContext;
import com.melraro.waypointmessenger.domain.entities.Trip;
import com.melraro.waypointmessenger.domain.entities.Waypoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The data layer the jobs rest on, through the app's own data services and
 * WaypointMessengerDbContext: value formats, where clauses, the create script and updates.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest
{
	/** Begin/End trip: dates read back to the millisecond whatever the zone; a NULL end is a missing key; End updates without a where. */
	@Test
	public void tripInProgressDatesRoundTrip() throws Exception
	{
		TimeZone zone = TimeZone.getDefault();
		// The default zone is switched to one other than UTC, so a store or read that depends on
		// the zone would shift the stamps outside their bounds; the finally block restores the
		// zone for later tests.
		TimeZone.setDefault(TimeZone.getTimeZone("America/Phoenix"));
		try
		{
			long tripId = TestApp.saveTrip("Commute", false, "");
			// before and after bracket the begin stamp, so a begin time that loses its
			// milliseconds can fall before 'before' and fail.
			Date before = new Date();
			BeginTripDataServiceRequest begin = new BeginTripDataServiceRequest();
			begin.setTripId(tripId);
			assertTrue(_inject(new BeginTripDataService()).execute(begin).isSuccess());
			Date after = new Date();

			GetTripInProgressResponse running = _tripInProgress();
			assertEquals(tripId, running.getTripId());
			_assertBetween(before, running.getBeginTime(), after);
			assertNull(running.getEndTime());
			assertTrue(running.isInProgress());

			// The end column is still NULL here, and each typed getter gives its default for it:
			// null, 0, false, null, and the given -1.0.
			DataServiceResponseRow row = _inject(new RetrieveTripInProgress()).execute(new RetrieveTripInProgressRequest()).getFirstResult();
			assertNull(row.getValue("end"));
			assertEquals(0, row.getLongValue("end"));
			assertFalse(row.getBooleanValue("end"));
			assertNull(row.getDateValue("end"));
			assertEquals(-1.0, row.getDoubleValue("end", -1.0), 0.0);

			Date beforeEnd = new Date();
			// The request names no trip, so the end is applied to the monitored trip without a
			// where clause.
			_inject(new EndTripDataService()).execute(new EndTripDataServiceRequest());
			Date afterEnd = new Date();
			GetTripInProgressResponse ended = _tripInProgress();
			// Ending the trip must leave the begin time as it was stored.
			_assertBetween(before, ended.getBeginTime(), after);
			_assertBetween(beforeEnd, ended.getEndTime(), afterEnd);
			assertFalse(ended.isInProgress());
		}
		finally
		{
			TimeZone.setDefault(zone);
		}
	}

	/** Trip sendsms (insert, then UpdateTripDataService setting name twice) and a waypoint's reached flag read back as booleans. */
	@Test
	public void flagsRoundTrip()
	{
		long smsTrip = TestApp.saveTrip("Home", true, "Leaving");
		long quietTrip = TestApp.saveTrip("Gym", false, "");
		// sendsms is an INTEGER column, so true and false must come back from the stored numbers.
		assertTrue(_tripDetails(smsTrip).getHasInitialSMSMessage());
		assertFalse(_tripDetails(quietTrip).getHasInitialSMSMessage());

		Trip edit = new Trip();
		edit.setId(smsTrip);
		edit.setName("Home late");
		edit.setHasInitialSMSMessage(false);
		edit.setInitialSMSMessage("Later");
		SaveTripServiceRequest save = new SaveTripServiceRequest();
		save.setTrip(edit);
		// The trip already has an id, so SaveTripService updates the row instead of inserting one.
		assertTrue(_inject(new SaveTripService()).execute(save).isSuccess());
		Trip updated = _tripDetails(smsTrip);
		assertEquals("Home late", updated.getName());
		assertEquals("Later", updated.getInitialSMSMessage());
		assertFalse(updated.getHasInitialSMSMessage());
		// The other trip keeps its name, so the update's where clause is limited to the edited
		// trip's id.
		assertEquals("Gym", _tripDetails(quietTrip).getName());

		long office = TestApp.saveWaypoint(smsTrip, "Office", "At work", 33.3, -111.9);
		long store = TestApp.saveWaypoint(smsTrip, "Store", "Shopping", 33.4, -111.8);
		BeginTripDataServiceRequest begin = new BeginTripDataServiceRequest();
		begin.setTripId(smsTrip);
		// Beginning the trip copies its waypoints into the status table, and each starts as not
		// reached.
		_inject(new BeginTripDataService()).execute(begin);
		assertEquals(Boolean.FALSE, _reachedByWaypoint().get(office));
		MarkWaypointAsReachedDataServiceRequest mark = new MarkWaypointAsReachedDataServiceRequest();
		mark.setWaypointId(office);
		assertTrue(_inject(new MarkWaypointAsReachedDataService()).execute(mark).isSuccess());
		Map<Long, Boolean> reached = _reachedByWaypoint();
		// Only the marked waypoint flips; store stays false, so the mark is limited to one
		// waypoint id.
		assertEquals(Boolean.TRUE, reached.get(office));
		assertEquals(Boolean.FALSE, reached.get(store));
	}

	/** Waypoint coordinates keep all their digits when added, read, updated and copied into a begun trip. */
	@Test
	public void coordinatesRoundTripExactly()
	{
		long tripId = TestApp.saveTrip("Drive", false, "");
		// These values carry about 17 significant digits, and a delta of 0.0 asks for exact
		// equality, so a write or read with fewer digits fails.
		long id = TestApp.saveWaypoint(tripId, "Office", "At work", 33.306123456789012, -111.96512345678901);
		Waypoint read = _waypoint(id);
		assertEquals(33.306123456789012, read.getLatitude(), 0.0);
		assertEquals(-111.96512345678901, read.getLongitude(), 0.0);

		SaveWaypointServiceRequest update = new SaveWaypointServiceRequest();
		update.setId(id);
		update.setTripId(tripId);
		update.setName("Office");
		update.setMessage("At work");
		update.setLatitude(-33.87654321098765);
		update.setLongitude(151.2098765432109);
		assertTrue(_inject(new SaveWaypointService()).execute(update).isSuccess());
		read = _waypoint(id);
		assertEquals(-33.87654321098765, read.getLatitude(), 0.0);
		assertEquals(151.2098765432109, read.getLongitude(), 0.0);

		BeginTripDataServiceRequest begin = new BeginTripDataServiceRequest();
		begin.setTripId(tripId);
		_inject(new BeginTripDataService()).execute(begin);
		// The trip has one waypoint, so the first status row is the copy of the updated
		// coordinates.
		DataServiceResponseRow status = _inject(new RetrieveTripInProgressWaypoints()).execute(new RetrieveTripInProgressWaypointsRequest()).getFirstResult();
		assertEquals(-33.87654321098765, status.getDoubleValue("latitude"), 0.0);
		assertEquals(151.2098765432109, status.getDoubleValue("longitude"), 0.0);
	}

	/** WhereClauseBuilder's text and argument order, as RemoveContactsFromTripDataService uses it when a trip's contacts are saved. */
	@Test
	public void whereClauseBindsArgumentsInOrder()
	{
		WhereClauseBuilder where = WhereClauseBuilder.newInstance()
				.column("parent_id").eq().parm(Long.valueOf(12)).and()
				.column("parent_type").eq().parm("T").and()
				.column("contact_api_id").eq().parm(Integer.valueOf(7));
		// Conditions are joined with " AND ", and each parm adds one placeholder.
		assertEquals("parent_id = ? AND parent_type = ? AND contact_api_id = ?", where.toString());
		// Arguments come back as strings in the order of the parm calls, whether the value was a
		// Long, a String or an Integer.
		assertArrayEquals(new String[] { "12", "T", "7" }, where.getArgs());

		long first = TestApp.saveTrip("First", false, "");
		long second = TestApp.saveTrip("Second", false, "");
		assertTrue(TestApp.saveContacts(first, 7L, 8L).isSuccess());
		assertTrue(TestApp.saveContacts(second, 7L, 8L).isSuccess());
		// Saving only 8 for the first trip removes its 7 but leaves the second trip's 7 and 8,
		// because the removal also matches parent_id.
		assertTrue(TestApp.saveContacts(first, 8L).isSuccess());
		assertEquals(Arrays.asList(8L), _contactApiIds(first));
		assertEquals(Arrays.asList(7L, 8L), _contactApiIds(second));
	}

	/** The create script from WaypointMessengerDb's schema, and the app's database opening with exactly those statements. */
	@Test
	public void createScriptBuildsTheAppDatabase() throws Exception
	{
		// The expected order is every table in schema order, then the indexes.
		List<String> script = SQLiteHelper.scriptDatabaseCreateSQL(new WaypointMessengerDb().onCreateDatabaseSchema());
		assertEquals(Arrays.asList(
				"CREATE TABLE trips (_id INTEGER PRIMARY KEY, name TEXT, message TEXT, sendsms INTEGER)",
				"CREATE TABLE waypoints (_id INTEGER PRIMARY KEY, name TEXT, message TEXT, trip_id INTEGER, longitude REAL, latitude REAL)",
				"CREATE TABLE Contacts (_id INTEGER PRIMARY KEY, parent_id INTEGER, parent_type TEXT, contact_api_id INTEGER)",
				"CREATE TABLE MonitoredTrip (tripId INTEGER, begin TIMESTAMP, end TIMESTAMP)",
				"CREATE TABLE MonitoredTripWaypointStatus (waypointId INTEGER, name TEXT, message TEXT, latitude REAL, longitude REAL, reached INTEGER)",
				"CREATE TABLE MapLog (_id INTEGER PRIMARY KEY, entry TEXT)",
				"CREATE INDEX ndx_trips_id ON trips (_id)",
				"CREATE INDEX ndx_waypoints_id ON waypoints (_id)"), script);

		WaypointMessengerDbContext db = new WaypointMessengerDbContext();
		List<String> stored = new ArrayList<String>();
		// sqlite_master holds the sql of each stored table and index.
		for (DataServiceResponseRow row : db.query().table("sqlite_master").columns("sql").go())
			stored.add(row.getValue("sql"));
		db.close();
		// containsAll rather than equals, so other entries in sqlite_master do not fail the check;
		// the message lists what was stored.
		assertTrue(stored.toString(), stored.containsAll(script));
	}

	private static <T> T _inject(T service)
	{
		// inject fills the service from the application object; the same instance is returned so
		// execute can follow in one expression.
		WaypointMessengerApplication.ApplicationObj.inject(service);
		return service;
	}

	private static void _assertBetween(Date from, Date actual, Date to)
	{
		// Both ends are inclusive, so a stamp equal to from or to passes, while a null stamp
		// fails.
		assertTrue(from + " <= " + actual + " <= " + to, actual != null && !actual.before(from) && !actual.after(to));
	}

	private static GetTripInProgressResponse _tripInProgress()
	{
		return _inject(new GetTripInProgress()).execute(new GetTripInProgressRequest()).getModel();
	}

	private static Trip _tripDetails(long tripId)
	{
		// This service takes the trip id directly rather than a request object.
		return _inject(new GetTripDetailsService()).execute(tripId);
	}

	private static Waypoint _waypoint(long id)
	{
		GetSingleWaypointServiceRequest request = new GetSingleWaypointServiceRequest();
		request.setWaypointId(id);
		return _inject(new GetSingleWaypointService()).execute(request).getModel();
	}

	private static Map<Long, Boolean> _reachedByWaypoint()
	{
		Map<Long, Boolean> reached = new HashMap<Long, Boolean>();
		for (DataServiceResponseRow row : _inject(new RetrieveTripInProgressWaypoints()).execute(new RetrieveTripInProgressWaypointsRequest()).getResults())
			reached.put(row.getLongValue("waypointId"), row.getBooleanValue("reached"));
		return reached;
	}

	private static List<Long> _contactApiIds(long tripId)
	{
		List<Long> ids = new ArrayList<Long>();
		for (DataServiceResponseRow row : new RetrieveContactsForTripDataService().execute(tripId).getResults())
			ids.add(row.getLongValue("contact_api_id"));
		return ids;
	}
}
