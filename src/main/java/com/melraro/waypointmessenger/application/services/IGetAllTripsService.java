/*
 * Loads all trips, each filled with its waypoints.
 */
package com.melraro.waypointmessenger.application.services;

import com.melraro.waypointmessenger.domain.entities.Trip;

import java.util.List;

public interface IGetAllTripsService {
	List<Trip> execute();
}
