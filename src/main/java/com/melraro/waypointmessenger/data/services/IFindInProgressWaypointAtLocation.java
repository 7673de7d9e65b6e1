/*
 * Lookup contract typed on IDataService with a FindInProgressWaypointAtLocationRequest; it adds no
 * members of its own.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.patterns.IDataService;
import com.melraro.waypointmessenger.data.services.dto.FindInProgressWaypointAtLocationRequest;

public interface IFindInProgressWaypointAtLocation extends IDataService<FindInProgressWaypointAtLocationRequest> {

}
