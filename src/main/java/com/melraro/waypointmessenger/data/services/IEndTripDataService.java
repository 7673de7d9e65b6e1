/*
 * Contract for ending a trip from its request details, returning a DataServiceResponse with the
 * outcome.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.waypointmessenger.data.services.dto.EndTripDataServiceRequest;

public interface IEndTripDataService {
	DataServiceResponse execute(EndTripDataServiceRequest tripDetails);
}
