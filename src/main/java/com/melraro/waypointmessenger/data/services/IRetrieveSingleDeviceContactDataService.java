/*
 * Contract looking up one DeviceContact by id, returned directly, not wrapped.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.waypointmessenger.data.services.adapters.dto.DeviceContact;

public interface IRetrieveSingleDeviceContactDataService {
	DeviceContact execute(long id);
}
