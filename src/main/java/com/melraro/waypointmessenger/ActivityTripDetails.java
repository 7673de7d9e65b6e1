/*
 * Edits one trip in three action-bar tabs: trip form, contacts and waypoints map. onResume finds
 * the trip id from the intent extra or from shared preferences, then loads or creates the Trip. It
 * rebuilds the tabs with new fragments fed from that Trip, restores the last selected tab and
 * registers for local broadcasts. Fragments ask for saves through those broadcasts, which
 * onBroadcastMessageReceived sends to the save, contact and waypoint services. onPause saves a
 * dirty trip form, stores the trip id and tab index, and unregisters. _tripDetails and _tripId are
 * shared by every handler, and a successful save writes the stored id back into both and into the
 * intent.
 */
package com.melraro.waypointmessenger;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.widget.Toast;

import com.melraro.framework.application.ApplicationServiceResponse;
import com.melraro.framework.patterns.ServiceResult;
import com.melraro.framework.ui.ErrorDialog;
import com.melraro.framework.ui.GDCFormFragment;
import com.melraro.waypointmessenger.application.services.GetAllWaypointsForTripService;
import com.melraro.waypointmessenger.application.services.GetTripDetailsService;
import com.melraro.waypointmessenger.application.services.IGetContactsForTripService;
import com.melraro.waypointmessenger.application.services.ISaveTripContactsService;
import com.melraro.waypointmessenger.application.services.ISaveTripService;
import com.melraro.waypointmessenger.application.services.RemoveWaypointService;
import com.melraro.waypointmessenger.application.services.dto.GetAllWaypointsForTripServiceRequest;
import com.melraro.waypointmessenger.application.services.dto.GetContactsForTripServiceRequest;
import com.melraro.waypointmessenger.application.services.dto.RemoveWaypointServiceRequest;
import com.melraro.waypointmessenger.application.services.dto.RemoveWaypointServiceResponse;
import com.melraro.waypointmessenger.application.services.dto.SaveTripContactsServiceRequest;
import com.melraro.waypointmessenger.application.services.dto.SaveTripServiceRequest;
import com.melraro.waypointmessenger.domain.entities.Contact;
import com.melraro.waypointmessenger.domain.entities.Trip;
import com.melraro.waypointmessenger.domain.entities.Waypoint;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ActivityTripDetails extends WaypointMessengerActivity
{
    private static final String STATE_TRIP_MESSAGE = "message";
    private static final String STATE_TRIP_ID = "tripid";
    private static final String STATE_TRIP_NAME = "tripname";
    private static final String STATE_TRIP_HAS_INITIAL_SMS =
            "initialsms";
    private static final int ACTIVITY_CONTACTPICKER_REQUEST_CODE = 0;
    /**
     * Shared-preferences key under which onPause stores the selected tab index and onResume reads
     * it back.
     */
    private static final String SELECTED_TAB = "selected_tab";

    @Inject
    GetTripDetailsService tripDetailsService;
    @Inject
    RemoveWaypointService _removeWaypointService;
    @Inject
    GetAllWaypointsForTripService _getAllWaypointsForTripService;
    @Inject
    ISaveTripService _saveTripService;
    @Inject
    IGetContactsForTripService _getContactsForTripService;
    @Inject
    ISaveTripContactsService _saveTripContactsService;

    /**
     * Cached trip being edited; null means not yet loaded, and _ensureTripDetails fills it lazily.
     * Save paths replace it with the trip form's data.
     */
    private Trip _tripDetails;
    /**
     * Id of the trip being edited: values above 0 are stored trips, and -1 comes from _getTripId
     * when no trip is known. It is set in onResume and again after each successful save.
     */
    private long _tripId;

    /**
     * Loads or creates the trip on first access, so a fragment calling this before onResume still
     * gets a Trip object.
     */
    public Trip getTripDetails()
    {
        _ensureTripDetails();

        return this._tripDetails;
    }

    @Override
    public void onCreate(
            Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        _prepareActionBar();

        setOptionsMenu(R.menu.menu_tripdetails);

        // Cleared so the first onResume, after _tripId has been resolved, decides whether to load
        // or create the trip.
        _tripDetails = null;
    }

    /**
     * Acts only while the cache is null, so a cached trip is kept even if _tripId changes. For
     * example, _tripId 12 fetches trip 12 from the store, while 0 or -1 gives a blank Trip.
     */
    private void _ensureTripDetails()
    {
        if(_tripDetails == null)
        {
            if(_tripId > 0)
            {
                _retrieveTripDetailsFromDataStore();
            }
            else
            {
                _tripDetails = new Trip();
            }
        }
    }

    /**
     * Enables the up arrow, whose android.R.id.home click is handled in onOptionsItemSelected.
     */
    private void _prepareActionBar()
    {
        ActionBar actionBar = getActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Trip Details");
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Re-read on every resume because a save may have put a new id into the intent, or the
        // intent may lack the extra and fall back to preferences.
        _tripId = _getTripId();

        _ensureTripDetails();

        // Tabs and fragments are rebuilt on each resume, so the fragment fields always point at
        // the instances now shown.
        _createTabs();

        SharedPreferences pref =
                getSharedPreferences(getSharedPreferencesName(), MODE_PRIVATE);
        if (pref.contains(SELECTED_TAB))
        {
            // -1 is the default for a missing value and skips the restore; the stored index comes
            // from getSelectedNavigationIndex in onPause.
            int pos = pref.getInt(SELECTED_TAB, -1);
            if (pos != -1)
            {
                getActionBar().selectTab(
                        getActionBar().getTabAt(pos));
            }
        }

        //Register for receiving broadcast messages
        RegisterLocalBroadcastMessage(
                GDCFormFragment.BROADCASTMESSAGE_SAVE_FRAGEMENT_REQUESTED);

        // These actions, and the save request above, are handled in onBroadcastMessageReceived and
        // unregistered in onPause, so they are processed only between resume and pause.
        RegisterLocalBroadcastMessage("user_action_delete_waypoint");
        RegisterLocalBroadcastMessage(
                "user_action_refresh_waypointlist");
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Only a changed trip form is saved. The saved trip is then pushed back into the form so
        // the form holds the trip with its stored id.
        if (fragmentTripDetails.isDirty())
        {
            _tripDetails = fragmentTripDetails.getFormData();

            _saveTripDetails();

            fragmentTripDetails.putFormData(_tripDetails);
        }

        // Stored so that a relaunch without a "tripId" extra reopens this trip (see _getTripId),
        // after the save above, which may assign a new trip its id.
        putEntityIdToSharedPreferences(_tripId);

        // The tab index is written with commit(), which writes synchronously, so the next onResume
        // can select the same tab.
        int tabNdx = getActionBar().getSelectedNavigationIndex();
        getSharedPreferences(getSharedPreferencesName(), MODE_PRIVATE).edit()
                                                                      .putInt(
                                                                              SELECTED_TAB,
                                                                              tabNdx)
                                                                      .commit();

        UnRegisterBroadcastMessages();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(
            MenuItem item)
    {
        // Handled items return true; all others fall through to the base class and return its
        // result.
        boolean result = true;

        switch(item.getItemId())
        {
            case R.id.menuTripDetailsBeginTrip:
                // Starts the trip with the current _tripId, which is still -1 for a trip that was
                // never saved.
                _startTripActivity(_tripId);
                break;

            case android.R.id.home:
                // app icon in action bar clicked; go home
                NavUtils.navigateUpFromSameTask(this);
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onBroadcastMessageReceived(Context context,
                                           Intent intent)
    {
        String action = intent.getAction();

        // Form fragments name themselves through KEY_FORMFRAGMENT_NAME, set to their class name,
        // so only the matching fragment's data is saved.
        if (GDCFormFragment.BROADCASTMESSAGE_SAVE_FRAGEMENT_REQUESTED.equals(
            action))
        {
            String formId =
                    intent.getStringExtra(GDCFormFragment.KEY_FORMFRAGMENT_NAME);

            if (FragmentTripDetails.class.getName().equals(
                formId))
            {
                _tripDetails = fragmentTripDetails.getFormData();

                // Saves only if the trip has an id other than -1 or a non-empty name. A new trip
                // with id -1 and an empty name is skipped; the same trip with a name is saved.
                if (_tripDetails.getId() !=
                    -1 ||
                    (!_tripDetails.getName().isEmpty()))
                {
                    _saveTripDetails();
                }
            }

            if (FragmentTripContacts.class
                    .getName().equals(formId))
            {
                List<Long> selectedContacts =
                        fragmentTripContacts.getFormData();

                // After saving, the contacts fragment is reloaded with the ids now held in
                // _tripDetails. That list was re-read from the store on success and is unchanged
                // on failure.
                this.saveContactSelection(selectedContacts);
                fragmentTripContacts.putFormData(_getListOfAPIIdsOfCurrentlySelectedContacts());

            }
        }

        if ("user_action_refresh_waypointlist".equals(action))
        {
            // Reloads the trip's waypoints into _tripDetails before the tab is reselected.
            _getAllWaypoints();

            // Reselect the waypoints tab so the map fragment is shown again
            ActionBar actionBar = getActionBar();
            // Index 2 is tabPositionFragmentTripWaypoints.
            actionBar.getTabAt(
                    2).select();
        }

        if("user_action_delete_waypoint".equals(action))
        {
            // A missing extra yields -1 and is ignored, so only ids of 0 or more trigger a delete.
            long waypointId = intent.getLongExtra("waypointId",
                                                  -1);

            if(waypointId >
               -1)
            {
                // The waypoint is deleted and the list reloaded before the map fragment gets the
                // trip and redraws, so the map draws the list fetched after the delete.
                _deleteWaypoint(waypointId);
                _getAllWaypoints();

                fragmentTripDetailsByMap.putFormData(_tripDetails);
                fragmentTripDetailsByMap.redraw();
            }
        }

        // Called last, so the base class also receives every message after this class has handled
        // it.
        super.onBroadcastMessageReceived(context,
                                         intent);
    }

    /**
     * Public access to the API ids of the trip's contacts; the list is empty while the trip is
     * unsaved.
     */
    public List<Long> getListOfSelectedContactIDs()
    {
        return _getListOfAPIIdsOfCurrentlySelectedContacts();
    }

    /**
     * Fetches the waypoints of _tripId. On failure the trip keeps the waypoints it already had.
     */
    private void _getAllWaypoints()
    {
        final GetAllWaypointsForTripServiceRequest request =
                new GetAllWaypointsForTripServiceRequest();
        request.setTripId(_tripId);

        final ApplicationServiceResponse<Waypoint> response =
                _getAllWaypointsForTripService.Execute(request);

        if (response.isSuccess())
        {
            _tripDetails.setWaypoints(response.getItems());
        }
    }

    /**
     * Sends the full selected id list for _tripId to be stored. On success it re-reads the trip's
     * contacts so _tripDetails matches what was saved; on failure it only shows a toast.
     */
    private void saveContactSelection(
            List<Long> selectedIds)
    {
        List<Contact> previousContactSelection =
                _tripDetails.getContacts();

        SaveTripContactsServiceRequest dsRequest =
                new SaveTripContactsServiceRequest();
        dsRequest.setTripId(_tripId);
        dsRequest.setContactIDs(selectedIds);

        ServiceResult<Object> result =
                _saveTripContactsService.execute(dsRequest);

        if (result.isFailure())
        {
            Toast.makeText(this,
                           "Failed to save contact selection!",
                           Toast.LENGTH_SHORT).show();
        }
        else
        {
            _retrieveExistingContactsForList();

            Toast toast = Toast.makeText(this,
                                         "Contact selection saved!",
                                         Toast.LENGTH_SHORT);

            toast.show();
        }
    }

    private void _retrieveTripDetailsFromDataStore()
    {
        // Replaces the cached trip with whatever the details service returns for _tripId.
        _tripDetails = tripDetailsService.execute(_tripId);
    }

    /**
     * Saves the cached trip through ISaveTripService. On failure it shows the result description
     * from the additional data and leaves the ids untouched.
     */
    private void _saveTripDetails()
    {
        SaveTripServiceRequest serviceRequest = new SaveTripServiceRequest();
        serviceRequest.setTrip(_tripDetails);

        ServiceResult<Trip> serviceResult = _saveTripService.execute(serviceRequest);

        if (serviceResult.isSuccess())
        {
            // The id comes from the returned model, so a newly created trip gets its stored id
            // here.
            _tripDetails.setId(serviceResult.getModel().getId());
            _tripId = _tripDetails.getId();
            // Updating the intent extra makes the next onResume, through _getTripId, reopen this
            // saved trip instead of a blank one.
            getIntent().putExtra("tripId", _tripId);

            Toast.makeText(this,
                           "Trip saved.",
                           Toast.LENGTH_SHORT).show();
        }
        else
        {
            ErrorDialog.Popup(
                    this,
                    "Error:" + serviceResult.getAdditionalData().getResultDescription());
        }
    }

    /**
     * Removes one waypoint by id and shows a toast only on success; callers reload the waypoint
     * list in either case.
     */
    private void _deleteWaypoint(
            long waypointId)
    {
        RemoveWaypointServiceRequest request = new RemoveWaypointServiceRequest();
        request.setWaypointId(waypointId);

        ApplicationServiceResponse<RemoveWaypointServiceResponse> response =
                _removeWaypointService.Execute(request);

        if (response.isSuccess())
        {
            Toast.makeText(this,
                           "Waypoint removed.",
                           Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only stored trips (id 1 or more) have contacts to fetch. If the service fails, the error is
     * shown and the trip's contacts are set to an empty list.
     */
    private void _retrieveExistingContactsForList()
    {
        if(_tripId >=
           1)
        {
            List<Contact> contacts = new ArrayList<Contact>();

            GetContactsForTripServiceRequest dsRequest =
                    new GetContactsForTripServiceRequest();
            dsRequest.setTripId(_tripId);

            ServiceResult<List<Contact>> serviceResult = _getContactsForTripService.execute(dsRequest);

            if (serviceResult.isSuccess())
            {
                contacts = serviceResult.getModel();
            }
            else
            {
                ErrorDialog.Popup(
                        this,
                        "Error: the trip's contacts could not be read.");
            }

            _tripDetails.setContacts(contacts);
        }
    }

    /**
     * Collects getApiId of each trip contact in list order. For example, contacts with API ids 7
     * and 9 give [7, 9]; an unsaved trip or a null trip gives an empty list.
     */
    private List<Long> _getListOfAPIIdsOfCurrentlySelectedContacts()
    {
        List<Long> selectedIds = new ArrayList<Long>();

        if (_tripId >
            0 &&
            _tripDetails !=
            null)
        {
            List<Contact> tripContacts = _tripDetails.getContacts();

            for(Contact contact : tripContacts)
            {
                selectedIds.add(contact.getApiId());
            }
        }

        return selectedIds;
    }

    /**
     * A "tripId" extra always takes precedence. An extra of -1, as sent for a new trip, also
     * clears the stored id so the new trip does not reopen an old one. Without the extra, the id
     * stored by onPause is used: extra 5 gives 5, extra -1 gives -1, and no extra gives the stored
     * id.
     */
    private long _getTripId()
    {
        long tripId = -1;

        Intent intent = getIntent();

        if (intent !=
            null &&
            intent.hasExtra("tripId"))
        {
            tripId = intent.getLongExtra("tripId",
                                         -1);

            if(tripId == -1)
            {
                clearEntityIdFromSharedPreferences();
            }
        }
        else
            if(tripId == -1)
            {
                tripId = getEntityIdFromSharedPreferences();
            }

        return tripId;
    }

    /**
     * Returns null rather than an empty array when the trip has no contacts; otherwise it returns
     * the contacts' API ids in list order.
     */
    private long[] _getListOfAlreadySelectedContactIds()
    {
        long[] result;
        List<Contact> contacts = _tripDetails.getContacts();

        if ((contacts ==
             null) ||
            (contacts.size() ==
             0))
        {
            result = null;
        }
        else
        {
            result = new long[contacts.size()];

            int current = 0;

            for (Contact contact : contacts)
            {
                result[current] = contact.getApiId();
                current++;
            }
        }

        return result;
    }

    /**
     * Linear search by API id through the trip's current contacts.
     */
    private boolean _wasPreviouslySelectedContact(
            long apiContactId)
    {
        List<Contact> existingContacts = _tripDetails.getContacts();

        for(Contact contact : existingContacts)
        {
            if(contact.getApiId() ==
               apiContactId)
            {
                return true;
            }
        }

        return false;
    }

    //region Tabs Management
    private final int tabPositionFragmentTripDetails = 0;
    private final int tabPositionFragmentTripContacts = 1;
    private final int tabPositionFragmentTripWaypoints = 2;
    /**
     * Set only by _createTabs, which onResume calls, so onPause and the broadcast handler work
     * with the fragments from the latest resume.
     */
    private FragmentTripDetails fragmentTripDetails = null;
    private FragmentTripContacts fragmentTripContacts;
    private FragmentTripDetailsByMap fragmentTripDetailsByMap;

    /**
     * Removes all tabs first, so the count check that follows passes on every call. New fragments
     * are then created and filled, and tabs are added at positions 0, 1 and 2, each with a
     * listener holding its fragment.
     */
    private void _createTabs()
    {
        ActionBar actionBar = getActionBar();
        actionBar.removeAllTabs();

        if (actionBar.getTabCount() <=
            0)
        {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

            this.fragmentTripDetails = (FragmentTripDetails) Fragment
                    .instantiate(
                            this,
                            FragmentTripDetails.class.getName());
            this.fragmentTripContacts = (FragmentTripContacts) Fragment
                    .instantiate(this,
                                 FragmentTripContacts.class.getName());
            this.fragmentTripDetailsByMap =
                    (FragmentTripDetailsByMap) Fragment.instantiate(this,
                                                                    FragmentTripDetailsByMap.class.getName());

            fragmentTripDetails.putFormData(this._tripDetails);
            // Loads the stored contacts into _tripDetails first, because the contacts fragment is
            // given their ids on the next line.
            this._retrieveExistingContactsForList();
            fragmentTripContacts.putFormData(_getListOfAPIIdsOfCurrentlySelectedContacts());
            // The map fragment receives the same Trip object and is then injected from the
            // application's object graph before its tab is added.
            fragmentTripDetailsByMap.putFormData(this._tripDetails);

            (WaypointMessengerApplication.ApplicationObj)
                    .inject(
                            fragmentTripDetailsByMap);

            ActionBar.Tab tab;

            tab = actionBar.newTab();
            tab.setText("Trip");
            tab.setTabListener(new TabListenerFragmentTripDetails(
                    this.fragmentTripDetails));
            actionBar.addTab(tab,
                             this.tabPositionFragmentTripDetails);
            tab = actionBar.newTab();
            tab.setText("Contacts");
            tab.setTabListener(new TabListenerFragmentTripDetails(
                    this.fragmentTripContacts));
            actionBar.addTab(tab,
                             this.tabPositionFragmentTripContacts);
            tab = actionBar.newTab();
            tab.setText("Waypoints");
            tab.setTabListener(new TabListenerFragmentTripDetails(
                    this.fragmentTripDetailsByMap));
            actionBar.addTab(tab,
                             this.tabPositionFragmentTripWaypoints);
        }
    }
    //endregion

}
