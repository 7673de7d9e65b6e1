/*
 * Fetches one waypoint by the id in its request and returns it as a Waypoint model in a
 * ServiceResult.
 */
package com.melraro.waypointmessenger.application.services;

import com.melraro.framework.patterns.IService;
import com.melraro.waypointmessenger.application.services.dto.GetSingleWaypointServiceRequest;
import com.melraro.waypointmessenger.domain.entities.Waypoint;

public interface IGetSingleWaypointService extends IService<GetSingleWaypointServiceRequest,Waypoint> {
}
