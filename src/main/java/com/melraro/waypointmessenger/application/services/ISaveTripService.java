/*
 * Specializes IService so saving a trip takes a SaveTripServiceRequest and yields the saved Trip
 * as the result model.
 */
package com.melraro.waypointmessenger.application.services;

import com.melraro.framework.patterns.IService;
import com.melraro.waypointmessenger.application.services.dto.SaveTripServiceRequest;
import com.melraro.waypointmessenger.domain.entities.Trip;

public interface ISaveTripService extends IService<SaveTripServiceRequest, Trip> 
{

}
