/*
 * Dagger module that binds IContactsProviderAdapter to a new ContactsProviderAdapter on each
 * request and lists the three classes it may inject.
 */
package com.melraro.waypointmessenger.data.services.adapters;

import com.melraro.waypointmessenger.application.services.GetAllContactsWithSMSFromDeviceService;
import com.melraro.waypointmessenger.data.services.RetrieveSingleDeviceContactDataService;
import com.melraro.waypointmessenger.data.services.RetrieveTripDetailsDataService;

import dagger.Module;
import dagger.Provides;

/**
 * complete = false tells Dagger this module need not satisfy every dependency of the listed
 * classes by itself.
 */
@Module(
		complete = false, 
		injects = { RetrieveSingleDeviceContactDataService.class, 
				    RetrieveTripDetailsDataService.class,
				    GetAllContactsWithSMSFromDeviceService.class
				   })
public class DataAdapterModule {


	@Provides  
	IContactsProviderAdapter provideIContactsProviderAdapter() {
		return new ContactsProviderAdapter();
	}
}
