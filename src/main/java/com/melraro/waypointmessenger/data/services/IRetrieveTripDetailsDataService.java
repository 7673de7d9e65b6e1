/*
 * Contract fetching one trip's details by trip id inside a response.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;

public interface IRetrieveTripDetailsDataService {
	DataServiceResponse execute(long tripId);
}
