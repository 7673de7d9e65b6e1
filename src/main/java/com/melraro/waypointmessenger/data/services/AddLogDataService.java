/*
 * Appends one text entry to the log table and reports the outcome in a DataServiceResponse.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.patterns.ServiceResultAdditionalInfo;
import com.melraro.framework.patterns.ServiceReturnCode;
import com.melraro.waypointmessenger.data.DataConstants.Tables;
import com.melraro.waypointmessenger.data.DataConstants.Tables.Log.Fields;
import com.melraro.waypointmessenger.data.services.dto.AddLogDataServiceRequest;
import com.melraro.waypointmessenger.data.sql.WaypointMessengerDbContext;

import javax.inject.Inject;

public class AddLogDataService implements IAddLogDataService
{
	@Inject WaypointMessengerDbContext _dbContext;
	
	@Override
	public DataServiceResponse execute(AddLogDataServiceRequest request)
	{
		// Unknown is only a starting value; the success and failure paths below each replace it.
		DataServiceResponse response = new DataServiceResponse(ServiceReturnCode.Unknown);
		
        try
		{
	        _dbContext.insert()
	            .table(Tables.Log.Name)
	            .column(Fields.Entry)
	            .value(request.getEntry())
	            .go();
              
            response.setServiceResultIndicator(ServiceReturnCode.Success);
		}
		catch (Exception ex)
		{
			// Any exception, not only database ones, becomes Failure with code 0 and the
			// exception's message, so callers learn the cause from the response itself.
			response.setServiceResultIndicator(ServiceReturnCode.Failure, new ServiceResultAdditionalInfo(0, ex.getMessage()));
		}
        
        return response;
	}
}
