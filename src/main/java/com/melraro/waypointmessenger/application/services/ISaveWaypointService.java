/*
 * Specializes IService so saving a waypoint takes a SaveWaypointServiceRequest and yields the
 * saved Waypoint as the result model.
 */
package com.melraro.waypointmessenger.application.services;

import com.melraro.framework.patterns.IService;
import com.melraro.waypointmessenger.application.services.dto.SaveWaypointServiceRequest;
import com.melraro.waypointmessenger.domain.entities.Waypoint;

public interface ISaveWaypointService extends IService<SaveWaypointServiceRequest, Waypoint>
{

}
