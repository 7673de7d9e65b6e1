/*
 * Clears the MapLog table: the delete has no where clause, so it removes every row. Any
 * DbContextException from go() passes up out of onExecute.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.data.sql.DbContextException;
import com.melraro.waypointmessenger.data.services.dto.RemoveAllLogsDataServiceRequest;

public class RemoveAllLogsDataService extends WaypointMessengerDataService<RemoveAllLogsDataServiceRequest> {

	@Override
	public void onExecute(DataServiceResponse result) throws DbContextException {
		this.getDbContext().delete().table("MapLog").go();
	}

}
