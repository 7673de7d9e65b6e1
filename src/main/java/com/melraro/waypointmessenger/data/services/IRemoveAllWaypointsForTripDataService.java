/*
 * IDataService contract for RemoveAllWaypointsForTripDataServiceRequest, a request type that
 * supplies a trip id; it adds no members.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.patterns.IDataService;
import com.melraro.waypointmessenger.data.services.dto.RemoveAllWaypointsForTripDataServiceRequest;

public interface IRemoveAllWaypointsForTripDataService extends IDataService<RemoveAllWaypointsForTripDataServiceRequest> {

}
