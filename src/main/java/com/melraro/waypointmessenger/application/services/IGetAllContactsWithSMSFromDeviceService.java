/*
 * Lists SMS-capable device contacts and marks the ones whose ids were previously selected.
 */
package com.melraro.waypointmessenger.application.services;

import com.melraro.waypointmessenger.viewmodels.ContactSummary;

import java.util.List;

public interface IGetAllContactsWithSMSFromDeviceService {
	List<ContactSummary> execute(long[] selectedAPIIds);
}
