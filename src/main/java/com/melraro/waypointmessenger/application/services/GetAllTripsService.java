/*
 * Loads every trip from the trip data service and fills each one with its waypoints from a second
 * data service. The result is built as a list of Trip entities: one trip query, then one waypoint
 * query per trip. If the trip query fails, the list is empty. If a trip's waypoint query fails,
 * that trip is still returned but without waypoints set.
 */
package com.melraro.waypointmessenger.application.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.data.services.dto.DataServiceResponseRow;
import com.melraro.waypointmessenger.data.services.IRetrieveAllTripsDataService;
import com.melraro.waypointmessenger.data.services.IRetrieveAllWaypointsForTripDataService;
import com.melraro.waypointmessenger.domain.entities.Trip;
import com.melraro.waypointmessenger.domain.entities.Waypoint;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class GetAllTripsService implements IGetAllTripsService {

	@Inject IRetrieveAllTripsDataService _dataService;
	@Inject IRetrieveAllWaypointsForTripDataService _getWaypointsDataService;
	
	@Override
	public List<Trip> execute() {
		List<Trip> trips = new ArrayList<Trip>();
		// A failed response yields an empty list, not null, so callers cannot tell a failure from
		// having no trips.
		DataServiceResponse dsResponse = _dataService.execute();
		if(dsResponse.isSuccess()){
			List<DataServiceResponseRow> rows = dsResponse.getResults();
			for (DataServiceResponseRow row : rows) {
				Trip trip = new Trip();
				
				trip.setId(row.getLongValue("_id"));
				trip.setName(row.getValue("name"));
				trip.setInitialSMSMessage(row.getValue("message"));
				trip.setHasInitialSMSMessage(row.getBooleanValue("sendsms"));
				
				// This issues one extra data-service query per trip, so ten trips cost eleven
				// queries.
				_addWaypoints(trip);
				
				trips.add(trip);
			}
		}
		return trips;
	}

	

	/**
	 * Sets the waypoints only when the query succeeds; on failure, the trip keeps whatever
	 * waypoints a new Trip starts with.
	 */
	private void _addWaypoints(Trip trip) {
		long tripId = trip.getId();
		DataServiceResponse response = _getWaypointsDataService.execute(tripId);
		if(response.isSuccess()){
			List<Waypoint> waypoints = new ArrayList<Waypoint>();
			List<DataServiceResponseRow> rows = response.getResults();
			for (DataServiceResponseRow row : rows) {
				Waypoint waypoint = new Waypoint();
				waypoint.setId (row.getLongValue("_id"));
				waypoint.setName(row.getValue("name"));
				waypoint.setMessage(row.getValue("message"));
				waypoint.setLongitude(row.getDoubleValue("longitude"));
				waypoint.setLatitude(row.getDoubleValue("latitude"));
				
				waypoints.add(waypoint);
			}
			trip.setWaypoints(waypoints);
		}
	}

}
