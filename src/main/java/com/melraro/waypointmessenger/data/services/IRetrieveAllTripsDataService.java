/*
 * Contract that takes no input and returns the trips in a response.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;

public interface IRetrieveAllTripsDataService {
	DataServiceResponse execute();
}
