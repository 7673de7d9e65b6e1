/*
 * Contract for updating a waypoint; it reports the outcome as a plain boolean.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.waypointmessenger.data.services.dto.UpdateWaypointDataServiceRequest;

public interface IUpdateWaypointDataService {
	boolean execute(UpdateWaypointDataServiceRequest waypoint);
}
