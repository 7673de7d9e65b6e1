/*
 * Contract returning, in a response, the contacts linked to one trip id.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;

public interface IRetrieveContactsForTripDataService {
	DataServiceResponse execute(long tripId);
}
