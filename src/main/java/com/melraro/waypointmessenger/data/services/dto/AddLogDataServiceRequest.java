package com.melraro.waypointmessenger.data.services.dto;

/**
 * Carries the text of one log entry to store.
 */
public class AddLogDataServiceRequest
{
	private String _entry;
	public String getEntry() { return _entry; }
	public void setEntry(String entry) { _entry = entry; }
}
