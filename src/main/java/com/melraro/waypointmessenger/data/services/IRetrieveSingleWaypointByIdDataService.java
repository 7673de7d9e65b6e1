/*
 * Contract fetching a single waypoint by id inside a DataServiceResponse.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;

public interface IRetrieveSingleWaypointByIdDataService {
	DataServiceResponse execute(long waypointId);
}
