/*
 * Robolectric tests that drive the trip details screen the way a user would, then read back what
 * was stored through the app's own services. The screen is reached through the trip list's menu or
 * a row tap, or is built straight from an intent carrying "tripId". Each test registers the
 * contacts store and seeds its trips and contacts through TestApp before any screen starts. The
 * helpers idle the main looper after building a screen or switching a tab, so work queued on the
 * main thread has run before any view or toast is checked. Saving happens when the Trip or
 * Contacts tab is left or the screen is paused, so the tests trigger those steps before checking
 * the store.
 */
package com.melraro.waypointmessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.contacts.ContactsStoreProvider;
import com.melraro.waypointmessenger.application.services.GetContactsForTripService;
import com.melraro.waypointmessenger.application.services.GetTripDetailsService;
import com.melraro.waypointmessenger.application.services.SaveTripContactsService;
import com.melraro.waypointmessenger.application.services.dto.GetContactsForTripServiceRequest;
import com.melraro.waypointmessenger.data.sql.WaypointMessengerDbContext;
import com.melraro.waypointmessenger.domain.entities.Contact;
import com.melraro.waypointmessenger.domain.entities.Trip;
import com.melraro.waypointmessenger.domain.entities.validation.TripValidator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The trip details screen: adding and editing a trip, choosing its contacts, and the rules below.
 */
@RunWith(RobolectricTestRunner.class)
public class TripDetailsJobsTest
{
	/**
	 * Runs before every test, so receivers left registered by an earlier test's screens can't
	 * react to this test's broadcasts.
	 */
	@Before
	public void forgetEarlierScreens() throws Exception
	{
		TestApp.forgetBroadcastReceivers();
	}

	/** "Add Trip", type the Trip tab, leave the tab: stored ("Trip saved."); Up shows it in the list. */
	@Test
	public void addTrip()
	{
		// The contacts store is registered before any screen starts, as the app's start does.
		TestApp.contacts();
		ActivityTripList list = Robolectric.buildActivity(ActivityTripList.class).setup().get();
		// The menu item only records the started intent on the shadow; _details builds the details
		// screen from that intent.
		shadowOf(list).clickMenuItem(R.id.menuTripListAddTrip);
		ActivityTripDetails details = _details(shadowOf(list).getNextStartedActivity()).get();

		_edit(details, R.id.editTextTripDetailsName).setText("Coast Run");
		_view(details, R.id.checkBoxSendInitialSMS, CheckBox.class).setChecked(true);
		_edit(details, R.id.editTextTripDetailsInitialSMS).setText("Off we go");
		// Tab 1 is the Contacts tab. Leaving the Trip tab for it is what stores the trip, which
		// the toast then reports.
		_tab(details, 1);

		assertEquals("Trip saved.", ShadowToast.getTextOfLatestToast());
		// The test relies on the screen having put the new trip's id into its own intent under
		// "tripId"; -1 is returned when the extra is missing.
		Trip stored = _storedTrip(details.getIntent().getLongExtra("tripId", -1));
		assertEquals("Coast Run", stored.getName());
		assertTrue(stored.getHasInitialSMSMessage());
		assertEquals("Off we go", stored.getInitialSMSMessage());

		// android.R.id.home is the action bar's Up item. The screen answers by starting the trip
		// list, and a list built from that intent must show the new trip.
		shadowOf(details).clickMenuItem(android.R.id.home);
		Intent up = shadowOf(details).getNextStartedActivity();
		assertEquals(ActivityTripList.class.getName(), up.getComponent().getClassName());
		ActivityTripList back = Robolectric.buildActivity(ActivityTripList.class, up).setup().get();
		// _row reads laid-out child views, which exist only after setup() has measured and drawn
		// the list.
		View row = _row(back, R.id.listViewTripList, 0);
		assertEquals("Coast Run", ((TextView) row.findViewById(R.id.textViewTripName)).getText().toString());
	}

	/** Tapping a trip fills the Trip tab with its stored values; changes are stored on leaving the screen. */
	@Test
	public void editTrip()
	{
		TestApp.contacts();
		// The trip is stored before the list starts, so the list's first row is this trip.
		long tripId = TestApp.saveTrip("Coast Run", true, "Off we go");
		ActivityTripList list = Robolectric.buildActivity(ActivityTripList.class).setup().get();
		ListView listView = list.findViewById(R.id.listViewTripList);
		// performItemClick with the row view at position 0 runs the list's item click listener, as
		// a tap would.
		listView.performItemClick(_row(list, R.id.listViewTripList, 0), 0, 0);
		ActivityController<ActivityTripDetails> controller = _details(shadowOf(list).getNextStartedActivity());
		ActivityTripDetails details = controller.get();

		assertEquals("Coast Run", _edit(details, R.id.editTextTripDetailsName).getText().toString());
		assertTrue(_view(details, R.id.checkBoxSendInitialSMS, CheckBox.class).isChecked());
		assertEquals("Off we go", _edit(details, R.id.editTextTripDetailsInitialSMS).getText().toString());

		_edit(details, R.id.editTextTripDetailsName).setText("Hill Run");
		_view(details, R.id.checkBoxSendInitialSMS, CheckBox.class).setChecked(false);
		// Pausing plays the user leaving the screen. Idling then lets anything the pause queued on
		// the main thread, such as the save and its toast, run before the checks.
		controller.pause();
		ShadowLooper.idleMainLooper();

		Trip stored = _storedTrip(tripId);
		assertEquals("Hill Run", stored.getName());
		assertFalse(stored.getHasInitialSMSMessage());
		assertEquals("Trip saved.", ShadowToast.getTextOfLatestToast());
	}

	/** The Contacts tab lists mobile contacts by name, taps toggle marks, leaving stores them, reopening shows them. */
	@Test
	public void chooseContacts()
	{
		ContactsStoreProvider store = TestApp.contacts();
		// Names go in out of order, and "amy" in lower case, so the expected order amy, Bob, Zed
		// shows the list sorts by name ignoring case. A case-sensitive sort would put "amy" last.
		long zed = TestApp.addContact(store, "Zed Young", "5551234567");
		long amy = TestApp.addContact(store, "amy Adams", "555-987-6543");
		TestApp.addContact(store, "Bob Brown", "5552223333");
		// A home-type number is added so that a count of 3 shows only mobile numbers are listed.
		ContentValues home = new ContentValues();
		home.put(Phone.DISPLAY_NAME, "Carl Home");
		home.put(Phone.NUMBER, "5550001111");
		home.put(Phone.TYPE, Phone.TYPE_HOME);
		store.insert(Phone.CONTENT_URI, home);
		long tripId = TestApp.saveTrip("Coast Run", false, "");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ActivityTripDetails.class).putExtra("tripId", tripId);

		ActivityTripDetails details = _details(open).get();
		_tab(details, 1);
		ListView contacts = details.findViewById(R.id.listViewContactSelection);
		assertEquals(3, contacts.getAdapter().getCount());
		// Numbers are shown as 555-123-4567 whatever form they were stored in: "5552223333"
		// becomes "555-222-3333", and "555-987-6543" stays as it is.
		String[][] expected = { { "amy Adams", "555-987-6543" }, { "Bob Brown", "555-222-3333" }, { "Zed Young", "555-123-4567" } };
		for (int i = 0; i < 3; i++)
		{
			View row = _row(details, R.id.listViewContactSelection, i);
			assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.textViewContactsPickerName)).getText().toString());
			assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.textViewContactsPickerPhone)).getText().toString());
			assertEquals(View.INVISIBLE, row.findViewById(R.id.imageViewContactSelected).getVisibility());
		}
		// Taps on rows 0, 1 and 2 mark all three, and a second tap on row 1 unmarks Bob. That
		// leaves amy and Zed marked, which shows a tap toggles the mark.
		_tap(details, 0);
		_tap(details, 1);
		_tap(details, 2);
		_tap(details, 1);
		assertEquals(View.INVISIBLE, _mark(details, 1));
		assertEquals(View.VISIBLE, _mark(details, 2));
		// Going back to tab 0 leaves the Contacts tab, which stores the selection.
		_tab(details, 0);

		assertEquals("Contact selection saved!", ShadowToast.getTextOfLatestToast());
		// A new screen built from the same intent reads the selection back from storage, not from
		// the first screen's state.
		ActivityTripDetails reopened = _details(open).get();
		_tab(reopened, 1);
		assertEquals(View.VISIBLE, _mark(reopened, 0));
		assertEquals(View.INVISIBLE, _mark(reopened, 1));
		assertEquals(View.VISIBLE, _mark(reopened, 2));
		// The stored ids are the phone row _ids that addContact returned, in the order amy, then
		// Zed.
		assertEquals(Arrays.asList(amy, zed), _storedContacts(tripId));
	}

	/** SaveTripContactsService adds only new ids, removes only deselected ones of this trip, and fails on a null id or a failing store. */
	@Test
	public void saveTripContactsSplitsAddedAndRemoved() throws Exception
	{
		ContactsStoreProvider store = TestApp.contacts();
		long a = TestApp.addContact(store, "Ann", "5550000001");
		long b = TestApp.addContact(store, "Ben", "5550000002");
		long c = TestApp.addContact(store, "Cat", "5550000003");
		long trip = TestApp.saveTrip("One", false, "");
		long other = TestApp.saveTrip("Two", false, "");
		// The other trip also gets contact a, so removing a from this trip later must leave the
		// other trip's row alone.
		assertTrue(TestApp.saveContacts(other, a).isSuccess());
		assertTrue(TestApp.saveContacts(trip, a, b).isSuccess());
		// getId is the stored contact row's own id, not the phone id. It is kept to show later
		// that b's row survives when b stays selected. Index 1 assumes the rows come back in the
		// order a, b.
		long rowOfB = _contactsOf(trip).get(1).getId();

		// Going from {a, b} to {b, c} removes a and adds c. b keeps its row id and is now the
		// first row.
		assertTrue(TestApp.saveContacts(trip, b, c).isSuccess());
		assertEquals(Arrays.asList(b, c), _storedContacts(trip));
		assertEquals(rowOfB, _contactsOf(trip).get(0).getId());
		assertEquals(Arrays.asList(a), _storedContacts(other));

		// An empty selection removes every contact of this trip and still succeeds.
		assertTrue(TestApp.saveContacts(trip).isSuccess());
		assertTrue(_storedContacts(trip).isEmpty());

		// The cast makes the varargs array hold one null element. Without it, null would be passed
		// as the array itself and Arrays.asList would throw inside the helper.
		assertTrue(TestApp.saveContacts(trip, (Long) null).isFailure());

		// With the Contacts table dropped the store itself fails, and the service must report that
		// as a failed result instead of throwing.
		new WaypointMessengerDbContext().executeSQL("DROP TABLE Contacts");
		assertTrue(TestApp.saveContacts(trip, a).isFailure());
	}

	/** A trip needs a name (and a message when it sends one); a new trip left without a name is not stored. */
	@Test
	public void emptyTripName()
	{
		// A new Trip has no name, so it is invalid. A name alone is enough until the SMS flag is
		// set, which also requires a message.
		Trip trip = new Trip();
		TripValidator validator = new TripValidator();
		assertFalse(validator.IsValid(trip));
		trip.setName("Coast Run");
		assertTrue(validator.IsValid(trip));
		trip.setHasInitialSMSMessage(true);
		assertFalse(validator.IsValid(trip));
		trip.setInitialSMSMessage("Off we go");
		assertTrue(validator.IsValid(trip));

		TestApp.contacts();
		ActivityTripList list = Robolectric.buildActivity(ActivityTripList.class).setup().get();
		shadowOf(list).clickMenuItem(R.id.menuTripListAddTrip);
		ActivityController<ActivityTripDetails> controller = _details(shadowOf(list).getNextStartedActivity());
		// Only the message is typed and the name stays empty. Leaving the tab and then pausing
		// gives the screen both of its chances to store the trip.
		_edit(controller.get(), R.id.editTextTripDetailsInitialSMS).setText("Off we go");
		_tab(controller.get(), 1);
		controller.pause();
		ShadowLooper.idleMainLooper();

		// showedToast checks every toast shown so far, not only the latest one.
		assertFalse(ShadowToast.showedToast("Trip saved."));
		ActivityTripList again = Robolectric.buildActivity(ActivityTripList.class).setup().get();
		// A new list that shows the no-trips text proves nothing was stored.
		assertEquals(View.VISIBLE, again.findViewById(R.id.textViewNoTrips).getVisibility());
	}

	/**
	 * setup() takes the screen through create, start and resume. Idling afterwards runs whatever
	 * those steps queued, such as loading the trip, before the caller reads any views.
	 */
	private static ActivityController<ActivityTripDetails> _details(Intent intent)
	{
		ActivityController<ActivityTripDetails> controller = Robolectric.buildActivity(ActivityTripDetails.class, intent).setup();
		ShadowLooper.idleMainLooper();
		return controller;
	}

	/**
	 * Tabs are picked by index: 0 is the Trip tab and 1 the Contacts tab. Idling lets the save
	 * that runs on leaving a tab finish before the caller goes on.
	 */
	private static void _tab(ActivityTripDetails activity, int index)
	{
		activity.getActionBar().selectTab(activity.getActionBar().getTabAt(index));
		ShadowLooper.idleMainLooper();
	}

	private static <V extends View> V _view(ActivityTripDetails activity, int id, Class<V> type)
	{
		// type.cast throws ClassCastException if the id names a view of another type. A missing
		// view passes through as null.
		return type.cast(activity.findViewById(id));
	}

	private static EditText _edit(ActivityTripDetails activity, int id)
	{
		return _view(activity, id, EditText.class);
	}

	/** The row the list shows at a position (all rows fit on the screen). */
	private static View _row(Activity activity, int listId, int position)
	{
		ListView listView = activity.findViewById(listId);
		// getChildAt counts from the first visible row, so the position matches the adapter
		// position only while the list is scrolled to its top.
		return listView.getChildAt(position);
	}

	private static void _tap(ActivityTripDetails activity, int position)
	{
		ListView listView = activity.findViewById(R.id.listViewContactSelection);
		// The position is passed both as the position and as the row id.
		listView.performItemClick(_row(activity, R.id.listViewContactSelection, position), position, position);
	}

	private static int _mark(ActivityTripDetails activity, int position)
	{
		// The row's check image shows the mark: VISIBLE means selected, INVISIBLE means not
		// selected.
		return _row(activity, R.id.listViewContactSelection, position).findViewById(R.id.imageViewContactSelected).getVisibility();
	}

	private static Trip _storedTrip(long tripId)
	{
		GetTripDetailsService service = new GetTripDetailsService();
		WaypointMessengerApplication.ApplicationObj.inject(service);
		// Like every service in these tests, it gets its dependencies through the application's
		// inject before execute. This one takes the bare trip id and returns the Trip.
		return service.execute(tripId);
	}

	private static List<Contact> _contactsOf(long tripId)
	{
		GetContactsForTripServiceRequest request = new GetContactsForTripServiceRequest();
		request.setTripId(tripId);
		GetContactsForTripService service = new GetContactsForTripService();
		WaypointMessengerApplication.ApplicationObj.inject(service);
		// Each returned Contact holds its own stored row id (getId) and the phone row id it refers
		// to (getApiId).
		return service.execute(request).getModel();
	}

	private static List<Long> _storedContacts(long tripId)
	{
		List<Long> ids = new ArrayList<Long>();
		// Only the phone row ids are kept, in the service's order, so they can be compared with
		// the ids addContact returned.
		for (Contact contact : _contactsOf(tripId))
			ids.add(contact.getApiId());
		return ids;
	}
}
