/*
 * IDataService contract for a MarkWaypointAsReachedDataServiceRequest, implemented by
 * MarkWaypointAsReachedDataService; it declares nothing further.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.patterns.IDataService;
import com.melraro.waypointmessenger.data.services.dto.MarkWaypointAsReachedDataServiceRequest;

public interface IMarkWaypointAsReachedDataService extends IDataService<MarkWaypointAsReachedDataServiceRequest> {

}
