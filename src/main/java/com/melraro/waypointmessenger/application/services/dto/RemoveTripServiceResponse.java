/*
 * Declares no fields, so a trip removal's response carries no data.
 */
package com.melraro.waypointmessenger.application.services.dto;

public class RemoveTripServiceResponse
{
	
}
