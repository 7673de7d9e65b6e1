/*
 * Request bean for beginning a trip: the trip's id and a forceTripStart flag, neither checked
 * here.
 */
package com.melraro.waypointmessenger.data.services.dto;

public class BeginTripDataServiceRequest
{
	private long _tripId;
	public long getTripId() { return _tripId; }
	public void setTripId(long tripId) { _tripId = tripId; }
	
	private boolean forceTripStart;
	public boolean isForceTripStart() { return forceTripStart; }
	public void setForceTripStart(boolean forceTripStart) {this.forceTripStart = forceTripStart; }
}
