/*
 * Removes selected contacts from a trip. For each contact id in the request, it deletes the
 * Contacts row that has that contact_api_id, the request's trip id as parent_id, and parent_type
 * "T".
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.data.sql.DbContextException;
import com.melraro.framework.data.sql.WhereClauseBuilder;
import com.melraro.waypointmessenger.data.services.dto.RemoveContactsFromTripDataServiceRequest;

import java.util.List;

public class RemoveContactsFromTripDataService extends WaypointMessengerDataService<RemoveContactsFromTripDataServiceRequest> {

	@Override
	public void onExecute(DataServiceResponse result) throws DbContextException {
		
		List<Long> ids = this.getRequest().getIds();
		
		// One delete runs per id, so an empty list deletes nothing and a repeated id matches
		// nothing the second time. An exception stops the loop before the later ids are tried.
		for (long id : ids) {
			this.getDbContext().delete().table("Contacts")
			.where(WhereClauseBuilder.newInstance()
					.column("parent_id").eq().parm(this.getRequest().getTripId()).and()
					.column("parent_type").eq().parm("T").and()
					.column("contact_api_id").eq().parm(id))
			.go();
		}
	}
}
