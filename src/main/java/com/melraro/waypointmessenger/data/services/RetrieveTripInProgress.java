/*
 * Reads the tripId, begin and end columns from every row of the MonitoredTrip table and returns
 * them in a DataServiceResponse. No filter is applied, so the response holds all monitored trips
 * rather than only one.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.data.services.dto.DataServiceResponseRow;
import com.melraro.framework.data.sql.DbContextException;
import com.melraro.framework.patterns.ServiceResultAdditionalInfo;
import com.melraro.framework.patterns.ServiceReturnCode;
import com.melraro.waypointmessenger.data.services.dto.RetrieveTripInProgressRequest;
import com.melraro.waypointmessenger.data.sql.WaypointMessengerDbContext;

import java.util.List;

import javax.inject.Inject;

public class RetrieveTripInProgress implements IRetrieveTripInProgress {

	@Inject
	WaypointMessengerDbContext _dbContext;

	@Override
	public DataServiceResponse execute(RetrieveTripInProgressRequest request) {
		// Starts as Unknown. It becomes Success after the rows are added, or Failure with code 100
		// and the exception message when the query throws DbContextException.
		DataServiceResponse response = new DataServiceResponse(ServiceReturnCode.Unknown);

		try {
			List<DataServiceResponseRow> existingTripRows = 
				_dbContext
					.query()
					.table("MonitoredTrip")
					.columns("tripId",
							 "begin",
							 "end")
					.go();
			
			response.addResults(existingTripRows);

			response.setServiceResultIndicator(ServiceReturnCode.Success);

		} catch (DbContextException e) {
			response.setServiceResultIndicator(
					ServiceReturnCode.Failure, 
					new ServiceResultAdditionalInfo(100, e.getMessage()));

			e.printStackTrace();
		}

		return response;
	}

}
