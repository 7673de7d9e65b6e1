/*
 * Contract for deleting a waypoint by its id, with a response.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;

public interface IRemoveWaypointDataService {
	DataServiceResponse execute(long waypointId);
}
