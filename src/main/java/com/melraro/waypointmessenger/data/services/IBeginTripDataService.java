/*
 * Begin-trip contract typed on IDataService, restating execute with BeginTripDataServiceRequest so
 * the signature is visible here; it returns a DataServiceResponse.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.patterns.IDataService;
import com.melraro.waypointmessenger.data.services.dto.BeginTripDataServiceRequest;

public interface IBeginTripDataService extends IDataService<BeginTripDataServiceRequest> {
	DataServiceResponse execute(BeginTripDataServiceRequest parm);
}
