/*
 * Declares no members, so this request passes no data to whatever handles it.
 */
package com.melraro.waypointmessenger.application.services.dto;

public class GetTripInProgressRequest
{
}
