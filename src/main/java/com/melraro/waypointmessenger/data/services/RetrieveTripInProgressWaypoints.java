/*
 * Reads the waypointId, name, message, longitude, latitude and reached columns from every row of
 * MonitoredTripWaypointStatus and returns them in a DataServiceResponse. The result starts as
 * Unknown and ends as Success, or as Failure with code 100 and the exception text when the query
 * throws DbContextException.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.data.services.dto.DataServiceResponseRow;
import com.melraro.framework.data.sql.DbContextException;
import com.melraro.framework.patterns.ServiceResultAdditionalInfo;
import com.melraro.framework.patterns.ServiceReturnCode;
import com.melraro.waypointmessenger.data.services.dto.RetrieveTripInProgressWaypointsRequest;
import com.melraro.waypointmessenger.data.sql.WaypointMessengerDbContext;

import java.util.List;

import javax.inject.Inject;

public class RetrieveTripInProgressWaypoints implements
		IRetrieveTripInProgressWaypoints {

	@Inject
	WaypointMessengerDbContext _dbContext;

	@Override
	public DataServiceResponse execute(
			RetrieveTripInProgressWaypointsRequest retrieveTripInProgressWaypointsRequest) {

		DataServiceResponse response = new DataServiceResponse();
		response.setServiceResultIndicator(ServiceReturnCode.Unknown);

		try {
			// Each call replaces the injected context with a new one, which the finally block then
			// closes, so no context stays open between calls.
			_dbContext = new WaypointMessengerDbContext();

			List<DataServiceResponseRow> rows = _dbContext
					.query()
					.table("MonitoredTripWaypointStatus")
					.columns("waypointId", "name", "message", "longitude",
							"latitude", "reached").go();

			response.addResults(rows);

			response.setServiceResultIndicator(ServiceReturnCode.Success);

		} catch (DbContextException e) {
			response.setServiceResultIndicator(ServiceReturnCode.Failure,
					new ServiceResultAdditionalInfo(100, e.getMessage()));

			e.printStackTrace();
		} finally {
			// The context made above is closed whether the query succeeded or failed.
			_dbContext.close();
		}

		return response;
	}

}
