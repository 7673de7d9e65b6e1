/*
 * Dagger 1 module that supplies WaypointMessengerDbContext to the data services in its injects
 * list. Those classes can then have a context injected rather than creating one themselves. The
 * provider method has no scope annotation, so every injection point gets its own new context.
 * Closing it is up to the service that receives it. A debug log line marks each time a context is
 * handed out.
 */
package com.melraro.waypointmessenger.data.sql;

import android.util.Log;

import com.melraro.waypointmessenger.data.services.AddContactsForTripDataService;
import com.melraro.waypointmessenger.data.services.AddLogDataService;
import com.melraro.waypointmessenger.data.services.AddNewTripDataService;
import com.melraro.waypointmessenger.data.services.AddSpecifiedContactsToTripDataService;
import com.melraro.waypointmessenger.data.services.AddWaypointDataService;
import com.melraro.waypointmessenger.data.services.BeginTripDataService;
import com.melraro.waypointmessenger.data.services.EndTripDataService;
import com.melraro.waypointmessenger.data.services.RemoveAllContactsForTripDataService;
import com.melraro.waypointmessenger.data.services.RemoveAllLogsDataService;
import com.melraro.waypointmessenger.data.services.RemoveAllWaypointsForTripDataService;
import com.melraro.waypointmessenger.data.services.RemoveContactsFromTripDataService;
import com.melraro.waypointmessenger.data.services.RemoveTripDataService;
import com.melraro.waypointmessenger.data.services.RemoveWaypointDataService;
import com.melraro.waypointmessenger.data.services.RetrieveAllLogsDataService;
import com.melraro.waypointmessenger.data.services.RetrieveAllTripsDataService;
import com.melraro.waypointmessenger.data.services.RetrieveAllWaypointsForTripDataService;
import com.melraro.waypointmessenger.data.services.RetrieveContactsForTripDataService;
import com.melraro.waypointmessenger.data.services.RetrieveSingleWaypointByIdDataService;
import com.melraro.waypointmessenger.data.services.RetrieveTripDetailsDataService;
import com.melraro.waypointmessenger.data.services.UpdateTripDataService;
import com.melraro.waypointmessenger.data.services.UpdateWaypointDataService;
import com.melraro.waypointmessenger.data.services.WaypointMessengerDataService;

import dagger.Module;
import dagger.Provides;

/**
 * With complete=false, Dagger does not require every binding these classes need to be supplied
 * here; other modules may provide the rest. The injects array lists the classes that may be
 * injected through this module, so a new data service has to be added here before it can receive a
 * context this way.
 */
@Module
(  
	complete=false,
    injects = {
        RemoveAllContactsForTripDataService.class,
        AddNewTripDataService.class,
        AddContactsForTripDataService.class,
        RetrieveAllTripsDataService.class,
        RetrieveTripDetailsDataService.class,
        RetrieveContactsForTripDataService.class,
        UpdateTripDataService.class,
        RetrieveSingleWaypointByIdDataService.class,
        AddWaypointDataService.class,
        RemoveWaypointDataService.class,
        UpdateWaypointDataService.class,
        BeginTripDataService.class,
        EndTripDataService.class,
        AddLogDataService.class,
        RetrieveAllLogsDataService.class,
        WaypointMessengerDataService.class,
        RemoveAllWaypointsForTripDataService.class,
        RemoveTripDataService.class,
        RemoveContactsFromTripDataService.class,
        AddSpecifiedContactsToTripDataService.class,
        RetrieveAllWaypointsForTripDataService.class,
        RemoveAllLogsDataService.class     
    }
)
public class WaypointMessengerDbContextModule
{
	// Called once per injection, so two fields filled in one pass still hold two distinct
	// contexts.
	@Provides
	WaypointMessengerDbContext provideWaypointMessengerDbContext()
	{
		// Logs at debug level under the tag "GDC", which makes it easy to count how many contexts
		// are created.
		Log.d("GDC", "Providing DbContext");
		return new WaypointMessengerDbContext();
	}
}
