/*
 * Contract for saving a new trip from its request details, reporting the outcome through a
 * DataServiceResponse.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.waypointmessenger.data.services.dto.AddNewTripDataServiceRequest;

public interface IAddNewTripDataService {
	DataServiceResponse execute(AddNewTripDataServiceRequest tripDetails);
}
