/*
 * Contract for updating a trip from the request's details, reporting the outcome through a
 * DataServiceResponse.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.waypointmessenger.data.services.dto.UpdateTripDataServiceRequest;

public interface IUpdateTripDataService {
	DataServiceResponse execute(UpdateTripDataServiceRequest tripDetails);
}
