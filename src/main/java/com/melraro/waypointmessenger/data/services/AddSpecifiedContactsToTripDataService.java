/*
 * Links the requested contact ids to a trip, skipping any already linked to it. It runs through
 * the WaypointMessengerDataService base class, which supplies the request and database context via
 * getRequest() and getDbContext(); a DbContextException is thrown out of onExecute rather than
 * caught here.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.data.services.dto.DataServiceResponseRow;
import com.melraro.framework.data.sql.DbContextException;
import com.melraro.framework.data.sql.WhereClauseBuilder;
import com.melraro.waypointmessenger.data.DataConstants.Tables;
import com.melraro.waypointmessenger.data.DataConstants.Tables.Contacts.Fields;
import com.melraro.waypointmessenger.data.DataConstants.Tables.Contacts.ParentTypes;
import com.melraro.waypointmessenger.data.services.dto.AddSpecifiedContactsToTripDataServiceRequest;

import java.util.List;

public class AddSpecifiedContactsToTripDataService extends WaypointMessengerDataService<AddSpecifiedContactsToTripDataServiceRequest>
{
	@Override
	public void onExecute(DataServiceResponse response) throws DbContextException
	{
		List<Long> ids = this.getRequest().getIds();
		long tripId = this.getRequest().getTripId();
		
		for (long id : ids)
		{
			//ensure contact has not already been added to this trip...
			List<DataServiceResponseRow> rows = this.getDbContext().query()
				.table(Tables.Contacts.Name)
				.column(Fields.ID)
				.where(WhereClauseBuilder.newInstance()
					.column(Fields.ContactAPIId).eq().parm(id)
					.and()
					.column(Fields.ParentId).eq().parm(tripId)
					.and()
					.column(Fields.ParentType).eq().parm(ParentTypes.Trip))
					.go();
			
			// A link is inserted only when no row matches all three of contact id, trip id and the
			// Trip parent type, so repeating a call with the same ids adds nothing; each id costs
			// one query and at most one insert.
			if (rows.isEmpty())
			{
				this.getDbContext().insert()
					.table(Tables.Contacts.Name)
					.column(Fields.ParentId).value(this.getRequest().getTripId())
					.column(Fields.ParentType).value(ParentTypes.Trip)
					.column(Fields.ContactAPIId).value(id)
					.go();
			}
		}
	}
}
