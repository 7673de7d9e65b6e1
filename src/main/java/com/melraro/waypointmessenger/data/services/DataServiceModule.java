/*
 * Dagger module that wires the data services: each @Provides method creates a concrete service
 * with new, runs ApplicationObj.inject on it, and returns it under an interface or, for a few
 * services, its concrete class. Because the services are not built by Dagger's constructor
 * injection, that inject call is what sets their @Inject fields, such as the database context;
 * without it those fields would stay null. None of the methods is scoped as a singleton, so every
 * injection point receives a fresh instance.
 */
package com.melraro.waypointmessenger.data.services;

import static com.melraro.waypointmessenger.WaypointMessengerApplication.ApplicationObj;

import com.melraro.waypointmessenger.ActivityTripProgress;
import com.melraro.waypointmessenger.InProgressWaypointRetriever;
import com.melraro.waypointmessenger.application.services.GetAllTripsService;
import com.melraro.waypointmessenger.application.services.GetAllWaypointsForTripService;
import com.melraro.waypointmessenger.application.services.GetContactsForTripService;
import com.melraro.waypointmessenger.application.services.GetSingleWaypointService;
import com.melraro.waypointmessenger.application.services.GetTripDetailsService;
import com.melraro.waypointmessenger.application.services.GetTripInProgress;
import com.melraro.waypointmessenger.application.services.RemoveWaypointService;
import com.melraro.waypointmessenger.application.services.SaveTripContactsService;
import com.melraro.waypointmessenger.application.services.SaveTripService;
import com.melraro.waypointmessenger.application.services.SaveWaypointService;
import com.melraro.waypointmessenger.application.services.dto.RemoveTripService;
import com.melraro.waypointmessenger.services.ServiceTripRunner2;
import com.melraro.waypointmessenger.services.worker.LocationUpdateWorker;
import com.melraro.waypointmessenger.services.worker.WorkerTripRunner;

import dagger.Module;
import dagger.Provides;

/**
 * complete = false lets Dagger accept this module although it relies on bindings it does not
 * provide, such as WaypointMessengerDbContext; the injects list names the classes, workers and
 * activities among them, whose fields this module's graph may inject.
 */
@Module(complete = false,
	injects = {
	SaveWaypointService.class,
	GetTripInProgress.class,           
	GetSingleWaypointService.class,
	GetAllTripsService.class,
	GetTripDetailsService.class,
	SaveTripContactsService.class,
	GetContactsForTripService.class,
	AddContactsForTripDataService.class,
	SaveTripService.class,
	RetrieveTripInProgress.class,
	RetrieveTripInProgressWaypoints.class,
	MarkWaypointAsReachedDataService.class,
	WorkerTripRunner.class,
	LocationUpdateWorker.class,
	RemoveTripService.class,
	RemoveWaypointService.class,
	GetAllWaypointsForTripService.class,
	ServiceTripRunner2.class,
	ActivityTripProgress.class,
	InProgressWaypointRetriever.class
	}
)
public class DataServiceModule
{  
	// Dagger keys the binding on the return type, so any @Inject field of type
	// IRetrieveAllTripsDataService receives a new RetrieveAllTripsDataService from here.
	@Provides
	IRetrieveAllTripsDataService provideIRetrieveAllTripsDataService()
	{
		IRetrieveAllTripsDataService svc = new RetrieveAllTripsDataService();
		// Injection runs before the return, so the service's fields are set before any caller can
		// use it.
		ApplicationObj.inject(svc);
		return svc;
	}
	
	@Provides
	IRetrieveTripDetailsDataService provideIRetrieveTripDetailsDataService()
	{
		IRetrieveTripDetailsDataService svc = new RetrieveTripDetailsDataService();
		ApplicationObj.inject(svc);
		return svc;
	}
	
	@Provides
	IRetrieveContactsForTripDataService provideIRetrieveContactsForTripDataService()
	{
		IRetrieveContactsForTripDataService svc = new RetrieveContactsForTripDataService();
		ApplicationObj.inject(svc);
		return svc;
	}
	
    // AddNewTripDataService has an injected database context field, which this inject call fills
    // before the service is handed out.
    @Provides
    IAddNewTripDataService provideIAddNewTripDataService()
    {
    	IAddNewTripDataService svc = new AddNewTripDataService();
    	ApplicationObj.inject(svc);
    	return svc;
    }
       
    @Provides
    IUpdateTripDataService provideIUpdateTripDataService()
    {
    	IUpdateTripDataService svc = new UpdateTripDataService();
    	ApplicationObj.inject(svc);
    	return svc;
    }
    
	@Provides
	IRemoveAllContactsForTripDataService provideIRemoveAllContactsForTripDataService()
	{
		IRemoveAllContactsForTripDataService svc = new RemoveAllContactsForTripDataService();
		ApplicationObj.inject(svc);
		return svc;
	}
    
    @Provides
    IAddContactsForTripDataService provideIAddContactsForTripDataService()
    {
    	IAddContactsForTripDataService svc = new AddContactsForTripDataService();
    	ApplicationObj.inject(svc);
    	return svc;
    }
    
    @Provides
    IRetrieveSingleDeviceContactDataService provideRetrieveSingleDeviceContactDataService()
    {
    	IRetrieveSingleDeviceContactDataService svc = new RetrieveSingleDeviceContactDataService();
    	ApplicationObj.inject(svc);
    	return svc;
    }

    @Provides
    IRetrieveAllDeviceContactsDataService provideRetrieveAllDeviceContactsDataService()
    {
    	IRetrieveAllDeviceContactsDataService svc = new RetrieveAllDeviceContactsDataService();
    	ApplicationObj.inject(svc);
    	return svc;
    }
    
    @Provides
    IRetrieveAllWaypointsForTripDataService provideRetrieveAllWaypointsForTripDataService()
    {
    	IRetrieveAllWaypointsForTripDataService svc = new RetrieveAllWaypointsForTripDataService();
    	ApplicationObj.inject(svc);
    	return svc;
    }
    
    @Provides
    IRetrieveSingleWaypointByIdDataService provideIRetrieveSingleWaypointByIdDataService()
    {
    	IRetrieveSingleWaypointByIdDataService svc = new RetrieveSingleWaypointByIdDataService();
    	ApplicationObj.inject(svc);
    	return svc;
    }
    
    // AddWaypointDataService reports failure as id -1, so consumers of this binding receive that
    // value rather than an exception.
    @Provides
    IAddWaypointDataService provideIAddWaypointDataService()
    {
    	IAddWaypointDataService svc = new AddWaypointDataService();
    	ApplicationObj.inject(svc);
    	return svc;
    }
    
    @Provides
	IRemoveWaypointDataService provideIRemoveWaypointDataService()
    {
    	IRemoveWaypointDataService svc = new RemoveWaypointDataService();
    	ApplicationObj.inject(svc);
    	return svc;
    }
    
    @Provides
    IUpdateWaypointDataService provideUpdateWaypointDataService()
    {
    	IUpdateWaypointDataService svc = new UpdateWaypointDataService();
    	ApplicationObj.inject(svc);
    	return svc;
    }
    
    // BeginTripDataService's @Inject fields are set by the inject call here, before it can clear
    // and refill the monitoring tables.
    @Provides
	IBeginTripDataService provideBeginTrip()
    {
    	IBeginTripDataService svc = new BeginTripDataService();
    	ApplicationObj.inject(svc);
    	return svc;
    }
    
    // Bound by concrete class rather than an interface, so only fields declared as
    // EndTripDataService receive it.
    @Provides
    EndTripDataService provideEndTripDataService()
    {
    	EndTripDataService svc = new EndTripDataService();
    	ApplicationObj.inject(svc);
    	return svc;
    }
    
    @Provides
	IMarkWaypointAsReachedDataService provideMarkWaypointReachedDataService()
    {
    	IMarkWaypointAsReachedDataService svc = new MarkWaypointAsReachedDataService();
    	ApplicationObj.inject(svc);
    	return svc;
    }
    
    // Serves IRetrieveTripInProgress; RetrieveTripInProgress also appears in the injects list, so
    // its own fields can be injected from the graph as well.
    @Provides
    IRetrieveTripInProgress provideIRetrieveTripInProgress()
    {
    	IRetrieveTripInProgress svc = new RetrieveTripInProgress();
    	ApplicationObj.inject(svc);
    	return svc;
    }
    
    @Provides
	IRetrieveTripInProgressWaypoints provideRetrieveTripInProgressWaypoints()
    {
    	IRetrieveTripInProgressWaypoints svc = new RetrieveTripInProgressWaypoints();
    	ApplicationObj.inject(svc);
    	return svc;
    }
    
    // AddLogDataService's injected database context field is filled here; the service reports
    // failures as code 0 with the exception message.
    @Provides
    IAddLogDataService provideIAddLog()
    {
    	IAddLogDataService svc = new AddLogDataService();
    	ApplicationObj.inject(svc);
    	return svc;
    }
    
    @Provides
    IRetrieveAllLogsDataService provideIRetrieveAllLogs()
    {
    	IRetrieveAllLogsDataService svc = new RetrieveAllLogsDataService();
    	ApplicationObj.inject(svc);
    	return svc;
    }
    
    // Concrete-class binding that matches RemoveTripService's field of type
    // RemoveAllWaypointsForTripDataService.
    @Provides 
    RemoveAllWaypointsForTripDataService provideRemoveAllWaypointsForTripDataService()
    {
    	RemoveAllWaypointsForTripDataService svc = new RemoveAllWaypointsForTripDataService();
    	ApplicationObj.inject(svc);
    	return svc;
    }
    
    @Provides
    RemoveAllLogsDataService provideRemoveAllLogsDataService()
    {
    	RemoveAllLogsDataService svc = new RemoveAllLogsDataService();
    	ApplicationObj.inject(svc);
    	return svc;
    }
    
    // Likewise matches RemoveTripService's RemoveTripDataService field, used for the last step of
    // trip removal.
    @Provides
    RemoveTripDataService provideRemoveTripDataService()
    {
    	RemoveTripDataService svc = new RemoveTripDataService();
    	ApplicationObj.inject(svc);
    	return svc;
    }
    
    // Concrete binding for the contact-linking service that skips ids already linked to the trip.
    @Provides
    AddSpecifiedContactsToTripDataService providesAddSpecifiedContactsToTripDataService()
    {
    	AddSpecifiedContactsToTripDataService svc = new AddSpecifiedContactsToTripDataService();
    	ApplicationObj.inject(svc);
    	return svc;
    }
    
    // Concrete binding like its neighbours; only fields of type RemoveContactsFromTripDataService
    // receive it.
    @Provides
    RemoveContactsFromTripDataService providesRemoveContactsFromTripDataService()
    {
    	RemoveContactsFromTripDataService svc = new RemoveContactsFromTripDataService();
    	ApplicationObj.inject(svc);
    	return svc;
    }
}
