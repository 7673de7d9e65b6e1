/*
 * Home screen that lists all trips and opens ActivityTripDetails for a new or chosen trip.
 * onCreate shows the list and, if a trip is in progress, offers to resume or cancel it. onStart
 * attaches the row click listener, and onResume/onPause register and unregister broadcasts for
 * trip updates and deletions, both of which reload the list. Debuggable builds get extra menu
 * items to view or erase logs. The context menu begins or removes the trip whose id is stored in
 * the row's TAG_TRIP_ID tag.
 */
package com.melraro.waypointmessenger;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melraro.framework.ContextResolverException;
import com.melraro.framework.patterns.ServiceResult;
import com.melraro.framework.ui.helpers.AlertDialogHelper;
import com.melraro.framework.ui.helpers.ViewHelper;
import com.melraro.waypointmessenger.application.services.GetAllTripsService;
import com.melraro.waypointmessenger.application.services.GetTripInProgress;
import com.melraro.waypointmessenger.application.services.dto.GetTripInProgressRequest;
import com.melraro.waypointmessenger.application.services.dto.GetTripInProgressResponse;
import com.melraro.waypointmessenger.data.services.EndTripDataService;
import com.melraro.waypointmessenger.data.services.RemoveAllLogsDataService;
import com.melraro.waypointmessenger.data.services.dto.EndTripDataServiceRequest;
import com.melraro.waypointmessenger.data.services.dto.RemoveAllLogsDataServiceRequest;
import com.melraro.waypointmessenger.domain.entities.Trip;
import com.melraro.waypointmessenger.viewmodels.ActivityHelp;
import com.melraro.waypointmessenger.viewmodels.ActivityLogViewer;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;

import javax.inject.Inject;

public class ActivityTripList extends WaypointMessengerActivity
{
    @Inject
    GetAllTripsService _getAllTripsService;

    @Inject
    GetTripInProgress _getTripInProgressService;

    @Inject
    EndTripDataService _endTripDataService;

    @Inject
    RemoveAllLogsDataService _removeLogsDataService;

    /**
     * Ids for the two menu items added in code in debuggable builds; onOptionsItemSelected matches
     * on them.
     */
    private final int MENU_ID_VIEWLOGS = 405684039;
    private final int MENU_ID_ERASELOGS = 405684040;

    @Override
    protected void onCreate(
            Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_triplist);

        setOptionsMenu(R.menu.menu_triplist);
        setContextMenu(R.menu.context_menu_triplist,
                       R.id.listViewTripList);

        // Hides the soft keyboard, if shown, when the trip list opens.
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(
                getViewHelper().getContainerView()
                               .getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        // The check runs before the list is loaded, and the list loads whether or not the
        // in-progress dialog appears.
        _checkForTripInProgress();

        _load();
    }

    @Override
    public boolean onCreateOptionsMenu(
            Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        super.onCreateOptionsMenu(menu);

        // Tests the FLAG_DEBUGGABLE bit, so the log items appear only in debuggable builds;
        // returning true keeps the menu shown either way.
        boolean isDebuggable = ((getApplicationInfo().flags &
                                 ApplicationInfo.FLAG_DEBUGGABLE) !=
                                0);

        if(isDebuggable)
        {
            menu.add(0,
                     MENU_ID_VIEWLOGS,
                     0,
                     "View Logs");
            menu.add(0,
                     MENU_ID_ERASELOGS,
                     0,
                     "Erase Logs");
        }

        return true;
    }

    private void _checkForTripInProgress()
    {
        // Declared final so the dialog listener below can read the in-progress trip's id.
        final ServiceResult<GetTripInProgressResponse> response = _getTripInProgressService.execute(new GetTripInProgressRequest());

        if(response.isSuccess() &&
           response.getModel()
                   .isInProgress())
        {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(
                        DialogInterface dialogInterface,
                        int i)
                {
                    // i follows the order of the button labels passed to messageBox: 0 is "Cancel"
                    // and 1 is "Resume".
                    switch(i)
                    {
                        //Cancel Trip
                        case 0:
                            // The end request carries no trip id.
                            _endTripDataService.execute(new EndTripDataServiceRequest());
                            break;
                        //Resume Trip
                        case 1:
                            _startTripActivity(response.getModel()
                                                       .getTripId());
                            break;
                        default:
                            break;
                    }
                }
            };

            AlertDialogHelper.messageBox(this,
                                         "TRIP IS IN PROGRESS",
                                         "Would you like to resume that trip or cancel it?",
                                         new String[]{"Cancel",
                                                      "Resume"},
                                         listener);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // The row click listener is attached again on every start.
        _attachListeners();

        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Paired with the unregister in onPause, so list reloads happen only while this screen is
        // in the foreground.
        _registerForReceivableBroadcastMessages();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        UnRegisterBroadcastMessages();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    public void onBroadcastMessageReceived(Context context, Intent intent)
    {
        // Either action means the stored trips changed, so the whole list is rebuilt.
        if("user_action_update_trip_details".equals(
           intent.getAction()) || "user_action_delete_trip".equals(
                                                intent.getAction()))
        {
            _load();
        }
    }

    @Override
    public boolean onOptionsItemSelected(
            MenuItem item)
    {
        boolean result = true;

        switch(item.getItemId())
        {
            case MENU_ID_VIEWLOGS:
                _startLogsActivity();
                break;
            case MENU_ID_ERASELOGS:
                _eraseLogs();
                break;

            case R.id.menuTripListAddTrip:
                _addNewTrip();
                break;

            case R.id.menuTripListHelp:
                startActivity(new Intent(this,
                                         ActivityHelp.class));
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public boolean onContextItemSelected(
            MenuItem item)
    {
        int itemId = item.getItemId();

        AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        View targetView = acmi.targetView;
        // The trip id is read from the long-pressed row's TAG_TRIP_ID tag.
        long tripId = (Long) targetView.getTag(R.id.TAG_TRIP_ID);

        switch(itemId)
        {
            case R.id.menuContextTripListBeginTrip:
                // Only ids above -1 are acted on, for both begin and remove.
                if(tripId >
                   -1)
                {
                    _startTripActivity(tripId);
                }
                break;
            case R.id.menuContextTripListRemoveTrip:
                if(tripId >
                   -1)
                {
                    _deleteTrip(tripId);
                }
                break;
            default:
                // Other context items go to the base class, whose result is returned.
                return super.onContextItemSelected(item);
        }

        return true;
    }

    /**
     * Fetches all trips and shows either the list, with a new adapter, or the "no trips" text when
     * the result is empty. A ContextResolverException is printed, and the views are then left as
     * they were.
     */
    private void _load()
    {
        try
        {
            ViewHelper viewHelper = getViewHelper();
            List<Trip> models = _getAllTripsService.execute();

            ListView tripListView = viewHelper.getListView(R.id.listViewTripList);

            TextView textViewNoTrips =
                    viewHelper.getTextView(R.id.textViewNoTrips);

            if(models.isEmpty())
            {
                tripListView.setVisibility(View.GONE);
                textViewNoTrips.setVisibility(View.VISIBLE);
            }
            else
            {
                tripListView.setVisibility(View.VISIBLE);
                textViewNoTrips.setVisibility(View.GONE);

                ArrayAdapterTripViewModel adapterTripViewModel = new ArrayAdapterTripViewModel(
                        models);

                tripListView.setAdapter(adapterTripViewModel);
            }
        }
        catch(ContextResolverException e)
        {
            e.printStackTrace();
        }
    }

    private void _attachListeners()
    {
        ViewHelper vh = this.getViewHelper();
        final ActivityTripList activity = this;
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(
                    AdapterView<?> parent,
                    View view,
                    int position,
                    long id)
            {
                long tripId = _getTripIdFromListViewItem(view);

                // CLEAR_TOP means that if ActivityTripDetails is already in this task, the
                // activities above it are closed and the intent is delivered to it.
                Intent intent = new Intent(activity,
                                           ActivityTripDetails.class);
                intent.putExtra("tripId",
                                tripId);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        };

        ListView lvTripList = vh.getListView(R.id.listViewTripList);
        lvTripList.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Returns -1 when the row has no usable tag: the cast or unboxing may throw, and any exception
     * is swallowed. A tag of -999 is also returned as -1.
     */
    private long _getTripIdFromListViewItem(
            View view)
    {
        long tripId = -1;
        try
            {
                tripId = (Long) view.getTag(R.id.TAG_TRIP_ID);

                if(tripId ==
                   -999)
                {
                    tripId = -1;
                }
            }
            catch(Exception ex)
            {
            }

        return tripId;
    }

    private void _registerForReceivableBroadcastMessages()
    {
        RegisterLocalBroadcastMessage("user_action_update_trip_details");
        RegisterLocalBroadcastMessage("user_action_delete_trip");
    }

    /**
     * Sends a tripId of -1, which makes ActivityTripDetails clear its stored id and start a blank
     * trip.
     */
    private void _addNewTrip()
    {
        Intent intent = new Intent(this,
                                   ActivityTripDetails.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tripId",
                        -1);
        startActivity(intent);
    }

    private void _startLogsActivity()
    {
        startActivity(new Intent(this,
                                 ActivityLogViewer.class));
    }

    /**
     * Removes all stored logs through the data service, then shows a confirmation toast.
     */
    private void _eraseLogs()
    {
        RemoveAllLogsDataServiceRequest request = new RemoveAllLogsDataServiceRequest();
        _removeLogsDataService.execute(request);
        Toast.makeText(this, "Logs erased!", Toast.LENGTH_SHORT).show();
    }

}
