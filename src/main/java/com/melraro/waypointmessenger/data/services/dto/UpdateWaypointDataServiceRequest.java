/*
 * Adds a single long id to every field inherited from AddWaypointDataServiceRequest.
 */
package com.melraro.waypointmessenger.data.services.dto;

public class UpdateWaypointDataServiceRequest extends AddWaypointDataServiceRequest
{
	private long _id;
    public long getId() { return _id; }
	public void setId(long id) { _id = id; }
}
