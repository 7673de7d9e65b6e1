/*
 * Base for this app's data services. It holds the injected app database context, exposes it to
 * subclasses through getDbContext, and overrides onError with an empty body.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.DataServiceBase;
import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.waypointmessenger.data.sql.WaypointMessengerDbContext;

import javax.inject.Inject;

public abstract class WaypointMessengerDataService<T> extends DataServiceBase<T> {

	
	@Inject
	WaypointMessengerDbContext _dbContext;

	
	protected WaypointMessengerDbContext getDbContext() {
		return _dbContext;
	}
	
	@Override
	public void onError(DataServiceResponse response) {
		
	}
	
}
