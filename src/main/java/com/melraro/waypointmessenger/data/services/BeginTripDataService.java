/*
 * Starts monitoring a trip: it empties both monitoring tables, records the trip with its start
 * time and a null end time, then copies each of the trip's waypoints into the status table with
 * Reached set to false. Waypoints come from the injected retrieval service, and its result rows
 * are read by the Waypoints column names.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.data.services.dto.DataServiceResponseRow;
import com.melraro.framework.data.sql.DbContextException;
import com.melraro.framework.patterns.ServiceResultAdditionalInfo;
import com.melraro.framework.patterns.ServiceReturnCode;
import com.melraro.framework.types.helpers.DateHelper;
import com.melraro.waypointmessenger.data.DataConstants.Tables;
import com.melraro.waypointmessenger.data.services.dto.BeginTripDataServiceRequest;
import com.melraro.waypointmessenger.data.sql.WaypointMessengerDbContext;

import java.util.List;

import javax.inject.Inject;

public class BeginTripDataService implements IBeginTripDataService
{
	@Inject WaypointMessengerDbContext _dbContext;
	@Inject RetrieveAllWaypointsForTripDataService _waypointDataService;
	
	@Override
	public DataServiceResponse execute(BeginTripDataServiceRequest request)
	{
		DataServiceResponse response = new DataServiceResponse(ServiceReturnCode.Unknown);
        try
    	{
        	//only one trip is monitored at a time, so clear any previous one
        	_dbContext.delete().table(Tables.MonitoredTripWaypointStatus.Name).go();
			// After both deletes, the insert below leaves one MonitoredTrip row, and no status
			// rows from an earlier trip remain to mix with the new copies.
			_dbContext.delete().table(Tables.MonitoredTrip.Name).go();
        	// BeginTime takes the current date and time from DateHelper, and EndTime is written as
        	// an explicit null.
        	_dbContext.insert()
				.table(Tables.MonitoredTrip.Name)
				.column(Tables.MonitoredTrip.Fields.TripId).value(request.getTripId())
				.column(Tables.MonitoredTrip.Fields.BeginTime).value(DateHelper.getCurrentDateTime())
				.column(Tables.MonitoredTrip.Fields.EndTime).nullValue()
				.go();

        	//look up all the waypoints for this in-progress 'trip'
        	DataServiceResponse waypointDSResponse = _waypointDataService.execute(request.getTripId());
        	// If the lookup does not succeed, no status rows are written, yet the response below
        	// still reports Success with the trip row in place.
        	if (waypointDSResponse.isSuccess())
        	{
				List<DataServiceResponseRow> rows = waypointDSResponse.getResults();
	        	for (DataServiceResponseRow row : rows)
	        	{
	        		// Each value is copied into its own column, so later edits to the waypoint do
	        		// not change the monitored copy.
	        		long id = row.getLongValue(Tables.Waypoints.Fields.ID);
		        	String name = row.getValue(Tables.Waypoints.Fields.Name);
		        	String message = row.getValue(Tables.Waypoints.Fields.Message);
		        	double longitude = row.getDoubleValue(Tables.Waypoints.Fields.Longitude);
		        	double latitude = row.getDoubleValue(Tables.Waypoints.Fields.Latitude);

		        	_dbContext.insert()
		        		.table(Tables.MonitoredTripWaypointStatus.Name)
		        		.column(Tables.MonitoredTripWaypointStatus.Fields.WaypointId).value(id)
		        		.column(Tables.MonitoredTripWaypointStatus.Fields.Name).value(name)
		        		.column(Tables.MonitoredTripWaypointStatus.Fields.Message).value(message)
		        		.column(Tables.MonitoredTripWaypointStatus.Fields.Longitude).value(longitude)
		        		.column(Tables.MonitoredTripWaypointStatus.Fields.Latitude).value(latitude) 
		        		.column(Tables.MonitoredTripWaypointStatus.Fields.Reached).value(false)
		        		.go();
	        	}
        	}
          
            response.setServiceResultIndicator(ServiceReturnCode.Success);
		}
		catch (DbContextException ex)
		{
			// A DbContextException at any step becomes Failure with code 100 and its message;
			// deletes and inserts already run are not undone.
			response.setServiceResultIndicator(ServiceReturnCode.Failure, new ServiceResultAdditionalInfo(100, ex.getMessage()));
		}
        
        return response;
	}
}
