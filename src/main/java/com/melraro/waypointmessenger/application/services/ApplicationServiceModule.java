/*
 * Dagger module that builds the application services, injecting each service's own fields through
 * the application object before returning it. Because complete is false, the data services and
 * adapters these services need can come from the other modules the application registers. The
 * injects list names the activities, fragments and service that may ask this graph for these
 * services. No provider is scoped, so each injection point gets a new service instance.
 */
package com.melraro.waypointmessenger.application.services;

import com.melraro.waypointmessenger.ActivityTripDetails;
import com.melraro.waypointmessenger.ActivityTripList;
import com.melraro.waypointmessenger.ActivityTripProgress;
import com.melraro.waypointmessenger.ActivityWaypoint;
import com.melraro.waypointmessenger.FragmentTripContacts;
import com.melraro.waypointmessenger.FragmentTripDetailsByMap;
import com.melraro.waypointmessenger.WaypointMessengerApplication;
import com.melraro.waypointmessenger.application.services.dto.RemoveTripService;
import com.melraro.waypointmessenger.services.ServiceTripRunner2;
import com.melraro.waypointmessenger.viewmodels.ActivityHelp;

import dagger.Provides;

/**
 * complete = false lets this module depend on bindings it does not provide itself, such as the
 * data services its products inject.
 */
@dagger.Module(complete = false,
		injects = {
						ActivityWaypoint.class,
						ActivityTripList.class,
						ActivityTripDetails.class,
						FragmentTripContacts.class,
						ActivityTripProgress.class,
						FragmentTripDetailsByMap.class,
						ServiceTripRunner2.class,
						ActivityHelp.class,
		}
		
		)
public class ApplicationServiceModule{
	//APPLICATION SERVICES
	@Provides IGetAllTripsService provideGetAllTripsService(){
		// Built by hand rather than by constructor injection, so its @Inject fields are filled by
		// the inject call that follows.
		GetAllTripsService s = new GetAllTripsService();
		// This needs the static ApplicationObj, so the call fails with a NullPointerException if
		// it runs before the application's onCreate.
		WaypointMessengerApplication.ApplicationObj.inject(s);
		return s;
	}
	

	@Provides IGetTripDetailsService provideIGetTripDetailsService(){
		IGetTripDetailsService service = new GetTripDetailsService();
		WaypointMessengerApplication.ApplicationObj.inject(service);
		return service;
	}
	@Provides IGetAllContactsWithSMSFromDeviceService provideGetAllContactsWithSMSFromDeviceService(){
		GetAllContactsWithSMSFromDeviceService s = new GetAllContactsWithSMSFromDeviceService();
		WaypointMessengerApplication.ApplicationObj.inject(s);
		return s;
	}
	@Provides ISaveTripContactsService provideISaveTripContactsService(){
		SaveTripContactsService s = new SaveTripContactsService();
		WaypointMessengerApplication.ApplicationObj.inject(s);
		return s;
	}
	@Provides IGetContactsForTripService provideIGetContactsForTripService(){
		GetContactsForTripService s = new GetContactsForTripService();
		WaypointMessengerApplication.ApplicationObj.inject(s);
		return s;
	}
	@Provides ISaveTripService provideISaveTripService(){
		ISaveTripService service = new SaveTripService();
		WaypointMessengerApplication.ApplicationObj.inject(service);
		return service;
	}
	@Provides IGetSingleWaypointService provideIGetSingleWaypointService(){
		IGetSingleWaypointService service = new GetSingleWaypointService();
		WaypointMessengerApplication.ApplicationObj.inject(service);
		return service;
	}
	@Provides ISaveWaypointService provideISaveWaypointService(){
		ISaveWaypointService service = new SaveWaypointService();
		WaypointMessengerApplication.ApplicationObj.inject(service);
		return service;
	}	
	@Provides IGetTripInProgress provideIGetTripInProgress(){
		GetTripInProgress s = new GetTripInProgress();
		WaypointMessengerApplication.ApplicationObj.inject(s);
		return s;
	}
	// RemoveTripService and GetAllWaypointsForTripService are bound as their concrete types, so
	// consumers must inject those classes rather than an interface.
	@Provides RemoveTripService provideRemoveTripService(){
		RemoveTripService s = new RemoveTripService();
		WaypointMessengerApplication.ApplicationObj.inject(s);
		return s;
	}
	@Provides GetAllWaypointsForTripService provideGetAllWaypointsForTripService(){
		GetAllWaypointsForTripService s = new GetAllWaypointsForTripService();
		WaypointMessengerApplication.ApplicationObj.inject(s);
		return s;
	}
}
