package com.melraro.waypointmessenger.application.services;

import com.melraro.framework.patterns.IService;
import com.melraro.waypointmessenger.application.services.dto.SaveTripContactsServiceRequest;

/**
 * Service interested in saving the contacts associated with a 
 * particular trip. 
 */
public interface ISaveTripContactsService extends IService<SaveTripContactsServiceRequest, Object>
{

}
