package com.melraro.waypointmessenger.application.services.dto;

import java.util.List;

/**
 * Names the trip and the contact ids that are to be its whole contact selection.
 */
public class SaveTripContactsServiceRequest
{
	private long tripId;
	private List<Long> contactIDs;

	public long getTripId()
	{
		return tripId;
	}

	public void setTripId(long tripId)
	{
		this.tripId = tripId;
	}

	public List<Long> getContactIDs()
	{
		return contactIDs;
	}

	public void setContactIDs(List<Long> contactIDs)
	{
		this.contactIDs = contactIDs;
	}
}
