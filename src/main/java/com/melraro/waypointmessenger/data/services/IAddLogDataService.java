/*
 * Add-log contract that takes its whole shape from the generic IDataService, typed to
 * AddLogDataServiceRequest.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.patterns.IDataService;
import com.melraro.waypointmessenger.data.services.dto.AddLogDataServiceRequest;

public interface IAddLogDataService extends IDataService<AddLogDataServiceRequest> {

}
