/*
 * Deletes the Contacts rows whose parent_id equals the given trip id through the injected database
 * context, and reports Success or Failure in a DataServiceResponse.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.data.sql.DbContextException;
import com.melraro.framework.data.sql.WhereClauseBuilder;
import com.melraro.framework.patterns.ServiceReturnCode;
import com.melraro.waypointmessenger.data.sql.WaypointMessengerDbContext;

import javax.inject.Inject;

public class RemoveAllContactsForTripDataService implements
		IRemoveAllContactsForTripDataService {

	@Inject
	WaypointMessengerDbContext dbContext;
	
	@Inject
	public RemoveAllContactsForTripDataService() {
		super();
	}

	@Override
	public DataServiceResponse execute(long tripId) {
		DataServiceResponse result = new DataServiceResponse();
		// Failure is set up front so any DbContextException leaves it in place; only a completed
		// delete turns it into Success.
		result.setServiceResultIndicator(ServiceReturnCode.Failure);
		try {
			dbContext.delete().table("Contacts")
			.where(WhereClauseBuilder.newInstance()
					.column("parent_id").eq().parm(tripId))
			.go();
			
			result.setServiceResultIndicator(ServiceReturnCode.Success);
			
		} catch (DbContextException e) {
			e.printStackTrace();
		}
		
		return result;
	}

}
