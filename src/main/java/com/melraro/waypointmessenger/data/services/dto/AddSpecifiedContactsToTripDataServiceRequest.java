package com.melraro.waypointmessenger.data.services.dto;

import java.util.List;

/**
 * Names one trip and the contact api ids to link to it.
 */
public class AddSpecifiedContactsToTripDataServiceRequest
{
	private long _tripId;
	public long getTripId() { return _tripId; }
	public void setTripId(long tripId) { _tripId = tripId; }
	
	private List<Long> _ids;
	public List<Long> getIds() { return _ids; }
	public void setIds(List<Long> ids) { _ids = ids; }
}
