/*
 * Contract for adding a waypoint; it returns a long rather than a response object.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.waypointmessenger.data.services.dto.AddWaypointDataServiceRequest;

public interface IAddWaypointDataService {
	long execute(AddWaypointDataServiceRequest waypoint);
}
