/*
 * IDataService contract typed to RetrieveTripInProgressRequest; it adds no members beyond the
 * generic execute.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.patterns.IDataService;
import com.melraro.waypointmessenger.data.services.dto.RetrieveTripInProgressRequest;

public interface IRetrieveTripInProgress extends IDataService<RetrieveTripInProgressRequest> {

}
