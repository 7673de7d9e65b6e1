/*
 * Contract for deleting the contacts of a trip, keyed only by trip id.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;

public interface IRemoveAllContactsForTripDataService {
	DataServiceResponse execute(long tripId);
}
