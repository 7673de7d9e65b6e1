/*
 * Request bean carrying only the id of one waypoint.
 */
package com.melraro.waypointmessenger.data.services.dto;

public class MarkWaypointAsReachedDataServiceRequest
{
    private long waypointId;
    public long getWaypointId() { return waypointId; }
    public void setWaypointId(long waypointId) { this.waypointId = waypointId; }
}
