/*
 * Builds a full Trip for one id. It first loads the trip row, and only if that succeeds does it
 * attach the trip's contacts and waypoints from two more data-service queries. Contacts are
 * resolved against the device contacts, and stored contacts missing from the device are left out.
 * The dependencies are injected as concrete classes, not interfaces.
 */
package com.melraro.waypointmessenger.application.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.data.services.dto.DataServiceResponseRow;
import com.melraro.waypointmessenger.data.services.RetrieveAllWaypointsForTripDataService;
import com.melraro.waypointmessenger.data.services.RetrieveContactsForTripDataService;
import com.melraro.waypointmessenger.data.services.RetrieveTripDetailsDataService;
import com.melraro.waypointmessenger.data.services.adapters.ContactsProviderAdapter;
import com.melraro.waypointmessenger.data.services.adapters.dto.DeviceContact;
import com.melraro.waypointmessenger.domain.entities.Contact;
import com.melraro.waypointmessenger.domain.entities.Trip;
import com.melraro.waypointmessenger.domain.entities.Waypoint;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class GetTripDetailsService implements IGetTripDetailsService {

	@Inject ContactsProviderAdapter _contactsProviderAdapter;
	@Inject RetrieveContactsForTripDataService _getContactsDataService;
	@Inject RetrieveTripDetailsDataService _getTripDataService;
	@Inject RetrieveAllWaypointsForTripDataService _getWaypointsDataService;
	
	/**
	 * Returns null when the trip row cannot be loaded. A failed contact or waypoint query does not
	 * fail the call; it just yields an empty list for that part.
	 */
	@Override
	public Trip execute(long tripId) {
		Trip trip = _getTrip(tripId);
		// This guard keeps the contact and waypoint queries from running for a trip that was not
		// found.
		if(trip != null){
			trip.setContacts(_getContacts(tripId));
			trip.setWaypoints(_getWaypoints(tripId));
		}
		
		return trip;
	}

	/**
	 * The id is taken from the argument rather than from the row, and only the first row is read.
	 */
	private Trip _getTrip(long tripId) {
		Trip trip = null;
		DataServiceResponse dsResponse = _getTripDataService.execute(tripId);
		if(dsResponse.isSuccess()){
			DataServiceResponseRow row = dsResponse.getFirstResult();
			trip = new Trip();
			trip.setId(tripId);
			trip.setName(row.getValue("name"));
			trip.setHasInitialSMSMessage(row.getBooleanValue("sendsms"));
			trip.setInitialSMSMessage(row.getValue("message"));
		}
		return trip;
	}

	private List<Waypoint> _getWaypoints(long tripId) {
		List<Waypoint> waypoints = new ArrayList<Waypoint>();
		DataServiceResponse dsResponse = _getWaypointsDataService.execute(tripId);
		// hasResponse is checked as well as isSuccess, so a successful but empty response yields
		// an empty list.
		if(dsResponse.isSuccess() && dsResponse.hasResponse()){
			List<DataServiceResponseRow> rows = dsResponse.getResults();
			for (DataServiceResponseRow row : rows) {
				Waypoint waypoint = new Waypoint();
				waypoint.setId(row.getLongValue("_id"));
				waypoint.setName(row.getValue("name"));
				waypoint.setMessage(row.getValue("message"));
				waypoint.setLongitude(row.getDoubleValue("longitude"));
				waypoint.setLatitude(row.getDoubleValue("latitude"));
				waypoints.add(waypoint);
			}
		}
		return waypoints;
	}

	/**
	 * Each stored row holds a contacts-API id, which is resolved on the device. Rows with no
	 * matching device contact are skipped, so three stored contacts with one deleted from the
	 * phone give a list of two.
	 */
	private List<Contact> _getContacts(long tripId) {
		List<Contact> contacts = new ArrayList<Contact>();
		DataServiceResponse dsResponse = _getContactsDataService.execute(tripId);
		if(dsResponse.isSuccess()&& dsResponse.hasResponse()){
			List<DataServiceResponseRow> rows = dsResponse.getResults();
			for (DataServiceResponseRow row : rows) {
				long apiId = row.getLongValue("contact_api_id");
				DeviceContact deviceContact = _contactsProviderAdapter.getContact(apiId);
				if(deviceContact != null){
					Contact contact = new Contact();
					contact.setId(row.getLongValue("_id"));
					contact.setApiId(apiId);
					contact.setDisplayName(deviceContact.getDisplayName());
					contact.setTextNumber(deviceContact.getNumber());
					contact.setPhotoUri(deviceContact.getPhotoUri());
					contacts.add(contact);
				}
			}
		}
		return contacts;
	}

}
