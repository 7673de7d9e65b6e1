/*
 * Links device contact ids to a trip by inserting one Contacts row per id, each with the trip id
 * and the Trip parent type, and returns each new row id as a result row in input order. Existing
 * links are not checked, so an id already linked to the trip gets a second row.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.data.services.dto.DataServiceResponseRow;
import com.melraro.framework.patterns.ServiceReturnCode;
import com.melraro.waypointmessenger.data.DataConstants.Tables;
import com.melraro.waypointmessenger.data.DataConstants.Tables.Contacts.Fields;
import com.melraro.waypointmessenger.data.DataConstants.Tables.Contacts.ParentTypes;
import com.melraro.waypointmessenger.data.services.dto.AddContactsForTripDataServiceRequest;
import com.melraro.waypointmessenger.data.sql.WaypointMessengerDbContext;

import javax.inject.Inject;

public class AddContactsForTripDataService implements IAddContactsForTripDataService
{
	@Inject WaypointMessengerDbContext dbContext;
	
	@Override
	public DataServiceResponse execute(AddContactsForTripDataServiceRequest request)
	{
		DataServiceResponse response = new DataServiceResponse(ServiceReturnCode.Failure);
		
		try
		{
			long[] deviceContactIds = request.getDeviceContactIds();
			for (long deviceContactId : deviceContactIds)
			{
				long id = dbContext.insert()
					.table(Tables.Contacts.Name)
					.column(Fields.ContactAPIId).value(deviceContactId)
					.column(Fields.ParentId).value(request.getTripId())
					.column(Fields.ParentType).value(ParentTypes.Trip)
					.go();
				
				DataServiceResponseRow row = new DataServiceResponseRow();
				row.setValue(Fields.ID, String.valueOf(id));
				response.addResult(row);
			}
			// Success is set only after the loop ends; an empty id array gives Success with no
			// rows, while an exception partway keeps the earlier inserts and leaves Failure with a
			// partial result list.
			response.setServiceResultIndicator(ServiceReturnCode.Success);
		}
		catch (Exception ex)
		{
			if (dbContext != null)
			{
				dbContext.close();
			}
			ex.printStackTrace();
		}
		
		return response;
	}
}
