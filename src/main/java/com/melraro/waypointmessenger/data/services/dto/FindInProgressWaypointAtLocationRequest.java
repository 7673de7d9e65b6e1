/*
 * Declares no fields, so this request carries no location or other data.
 */
package com.melraro.waypointmessenger.data.services.dto;

public class FindInProgressWaypointAtLocationRequest
{
}
