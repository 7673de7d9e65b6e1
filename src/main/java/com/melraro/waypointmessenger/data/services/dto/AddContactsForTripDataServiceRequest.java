/*
 * Request bean naming one trip and the device contact ids that go with it.
 */
package com.melraro.waypointmessenger.data.services.dto;

public class AddContactsForTripDataServiceRequest
{
	private long _tripId;
	public long getTripId() { return _tripId; }
	public void setTripId(long tripId) { _tripId = tripId; }
	
	/**
	 * The array is kept by reference, so later changes to the caller's array show through the
	 * getter.
	 */
	private long[] _deviceContactIds;
	public long[] getDeviceContactIds() { return _deviceContactIds; }
	public void setDeviceContactIds(long[] deviceContactIds) { _deviceContactIds = deviceContactIds; }
}
