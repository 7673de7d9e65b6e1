/*
 * Inserts a trip row with its name, message and initial-message flag, and returns the generated id
 * in a single result row under the ID column.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.data.services.dto.DataServiceResponseRow;
import com.melraro.framework.data.sql.DbContextException;
import com.melraro.framework.patterns.ServiceReturnCode;
import com.melraro.waypointmessenger.data.DataConstants.Tables;
import com.melraro.waypointmessenger.data.DataConstants.Tables.Trips.Fields;
import com.melraro.waypointmessenger.data.services.dto.AddNewTripDataServiceRequest;
import com.melraro.waypointmessenger.data.sql.WaypointMessengerDbContext;

import javax.inject.Inject;

public class AddNewTripDataService implements IAddNewTripDataService
{
	@Inject WaypointMessengerDbContext ctx;
	
	@Override
	public DataServiceResponse execute(AddNewTripDataServiceRequest request)
	{	
		DataServiceResponse response = new DataServiceResponse(ServiceReturnCode.Unknown);
		// The id stays -1 if the insert throws, so a failed call still yields a row, for example
		// ID "-1" alongside Failure.
		long newId = -1;
		try
		{
			newId = this.ctx.insert()
					.table(Tables.Trips.Name)
					.column(Fields.Name).value(request.getName())
					.column(Fields.Message).value(request.getMessage())
					.column(Fields.SendInitialMessage).value(request.hasInitialMessage())
					.go();
		
			response.setServiceResultIndicator(ServiceReturnCode.Success);
		}
		catch (DbContextException e)
		{
			//TODO - need better error handling...send back db errors?
			response.setServiceResultIndicator(ServiceReturnCode.Failure);
			// Only DbContextException is caught here; any other exception propagates out of
			// execute and no response is returned.
			e.printStackTrace();
		}
		
		// Added on both the success and the DbContextException paths, so in either case callers
		// can read the ID column from the first result.
		DataServiceResponseRow row = new DataServiceResponseRow();
		row.setValue(Fields.ID, String.valueOf(newId));
		response.addResult(row);
		return response;
	}
}
