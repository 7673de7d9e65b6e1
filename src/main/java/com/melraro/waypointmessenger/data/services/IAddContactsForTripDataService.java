/*
 * Contract for storing the contacts given in an add-contacts request; callers read the outcome
 * from the returned DataServiceResponse.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.waypointmessenger.data.services.dto.AddContactsForTripDataServiceRequest;

public interface IAddContactsForTripDataService {
	DataServiceResponse execute(AddContactsForTripDataServiceRequest contactsDto);
}
