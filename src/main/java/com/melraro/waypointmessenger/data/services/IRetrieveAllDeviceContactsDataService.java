/*
 * Contract returning device contacts directly as a DeviceContact list, not a response.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.waypointmessenger.data.services.adapters.dto.DeviceContact;

import java.util.List;

public interface IRetrieveAllDeviceContactsDataService {
	List<DeviceContact> execute();
}
