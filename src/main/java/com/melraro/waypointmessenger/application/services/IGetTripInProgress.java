/*
 * Binds the generic IService contract to a GetTripInProgressRequest input and a
 * GetTripInProgressResponse output, giving the in-progress trip lookup a typed interface.
 */
package com.melraro.waypointmessenger.application.services;

import com.melraro.framework.patterns.IService;
import com.melraro.waypointmessenger.application.services.dto.GetTripInProgressRequest;
import com.melraro.waypointmessenger.application.services.dto.GetTripInProgressResponse;

public interface IGetTripInProgress extends IService<GetTripInProgressRequest, GetTripInProgressResponse>
{
	
}
