/*
 * Fetches the _id, contact_api_id and parent_id of Contacts rows whose parent_type is "T" and
 * whose parent_id equals the trip id. Each call opens its own WaypointMessengerDbContext and
 * closes it afterwards.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.data.sql.DbContext;
import com.melraro.framework.data.sql.DbContextException;
import com.melraro.framework.data.sql.WhereClauseBuilder;
import com.melraro.framework.patterns.ServiceReturnCode;
import com.melraro.waypointmessenger.data.sql.WaypointMessengerDbContext;

import javax.inject.Inject;

public class RetrieveContactsForTripDataService implements
		IRetrieveContactsForTripDataService {

	@Inject
	public RetrieveContactsForTripDataService() {
		super();
	}

	@Override
	public DataServiceResponse execute(long tripId) {
		DataServiceResponse result = new DataServiceResponse();
		result.setServiceResultIndicator(ServiceReturnCode.Failure);
		
		DbContext ctx = null;
		try {
			ctx = new WaypointMessengerDbContext();
			result.addResults(ctx.query().table("Contacts")
				.columns("_id", "contact_api_id", "parent_id")
				.where(WhereClauseBuilder.newInstance()
						.column("parent_type").eq().parm("T")
						.and()
						.column("parent_id").eq().parm(tripId))
				.go());
			result.setServiceResultIndicator(ServiceReturnCode.Success);
		} catch (DbContextException e) {
			e.printStackTrace();
		} finally {
			// ctx stays null if the context constructor throws, so close is called only on a
			// context that was actually created.
			if (ctx != null) {
				ctx.close();
			}
		}
		return result;
	}
}
