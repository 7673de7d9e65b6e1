/*
 * Application subclass that keeps a static handle to itself and lists the four injection modules
 * the app uses. The handle matters because ApplicationServiceModule's providers call
 * ApplicationObj.inject, so onCreate must have run before any of those providers.
 */
package com.melraro.waypointmessenger;

import com.melraro.framework.GDCApplication;
import com.melraro.waypointmessenger.application.services.ApplicationServiceModule;
import com.melraro.waypointmessenger.data.services.DataServiceModule;
import com.melraro.waypointmessenger.data.services.adapters.DataAdapterModule;
import com.melraro.waypointmessenger.data.sql.WaypointMessengerDbContextModule;

import java.util.ArrayList;
import java.util.List;

public class WaypointMessengerApplication extends GDCApplication {
	/**
	 * Null until onCreate runs; the provider methods that use it depend on that.
	 */
	public static WaypointMessengerApplication ApplicationObj;
	@Override
	public void onCreate() {
		super.onCreate();
		// Set after super.onCreate() returns.
		ApplicationObj = this;
	}
	@Override
	protected List<Object> getInjectionModules() {
		// Each call builds new module instances.
		List<Object> results = new ArrayList<Object>();
		results.add(new DataAdapterModule());
		results.add(new WaypointMessengerDbContextModule());
		results.add(new ApplicationServiceModule());
		results.add(new DataServiceModule());
		return results;
	}
}
