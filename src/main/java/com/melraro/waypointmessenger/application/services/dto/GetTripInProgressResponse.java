package com.melraro.waypointmessenger.application.services.dto;

import java.util.Date;

/**
 * Describes the stored trip in progress; the trip id starts at -1, meaning no trip row was found.
 */
public class GetTripInProgressResponse
{
	private long tripId = -1;
	private Date beginTime;
	private Date endTime;

	public long getTripId()
	{
		return tripId;
	}

	public void setTripId(long tripId)
	{
		this.tripId = tripId;
	}

	public Date getBeginTime()
	{
		return beginTime;
	}

	public void setBeginTime(Date beginTime)
	{
		this.beginTime = beginTime;
	}

	public Date getEndTime()
	{
		return endTime;
	}

	public void setEndTime(Date endTime)
	{
		this.endTime = endTime;
	}

	public boolean isInProgress()
	{
		return this.tripId != -1 && this.endTime == null;
	}
}
