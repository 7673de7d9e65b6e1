/*
 * IDataService contract typed to RetrieveTripInProgressWaypointsRequest; it adds no members beyond
 * the generic execute.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.patterns.IDataService;
import com.melraro.waypointmessenger.data.services.dto.RetrieveTripInProgressWaypointsRequest;

public interface IRetrieveTripInProgressWaypoints extends IDataService<RetrieveTripInProgressWaypointsRequest> {

}
