/*
 * Declares the contract for loading a single Trip given its numeric id.
 */
package com.melraro.waypointmessenger.application.services;

import com.melraro.waypointmessenger.domain.entities.Trip;

public interface IGetTripDetailsService
{
	Trip execute(long tripId);

}
