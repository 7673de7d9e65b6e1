/*
 * IDataService contract for reading logs, typed to RetrieveAllLogsDataServiceRequest and
 * implemented by RetrieveAllLogsDataService.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.patterns.IDataService;
import com.melraro.waypointmessenger.data.services.dto.RetrieveAllLogsDataServiceRequest;

public interface IRetrieveAllLogsDataService extends IDataService<RetrieveAllLogsDataServiceRequest> {

}
