/*
 * Stamps the current date-time into the end column of the MonitoredTrip table, as the onExecute
 * step of the shared data-service base class, which supplies the database context.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.data.sql.DbContextException;
import com.melraro.framework.types.helpers.DateHelper;
import com.melraro.waypointmessenger.data.services.dto.EndTripDataServiceRequest;

public class EndTripDataService extends WaypointMessengerDataService<EndTripDataServiceRequest> {

	@Override
	public void onExecute(DataServiceResponse response) throws DbContextException {
		this.getDbContext().update().table("MonitoredTrip")
		.column("end").value(DateHelper.getCurrentDateTime())
		.go();
	}
}
