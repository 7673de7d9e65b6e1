/*
 * Contract returning, in a response, the waypoints belonging to one trip id.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;

public interface IRetrieveAllWaypointsForTripDataService {
	DataServiceResponse execute(long tripId);
}
