/*
 * Returns a trip's contacts as a list inside a ServiceResult, through the generic IService request
 * and response shape.
 */
package com.melraro.waypointmessenger.application.services;

import com.melraro.framework.patterns.IService;
import com.melraro.waypointmessenger.application.services.dto.GetContactsForTripServiceRequest;
import com.melraro.waypointmessenger.domain.entities.Contact;

import java.util.List;

public interface IGetContactsForTripService extends IService<GetContactsForTripServiceRequest, List<Contact>> {
}
