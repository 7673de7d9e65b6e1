/*
 * Queries the _id, name, message and sendsms columns of every trips row and returns them in a
 * DataServiceResponse. Failure stays set until the rows have been added.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.data.services.dto.DataServiceResponseRow;
import com.melraro.framework.data.sql.DbContextException;
import com.melraro.framework.patterns.ServiceReturnCode;
import com.melraro.waypointmessenger.data.sql.WaypointMessengerDbContext;

import java.util.List;

import javax.inject.Inject;

public class RetrieveAllTripsDataService implements IRetrieveAllTripsDataService {

	@Inject
	WaypointMessengerDbContext ctx;
	
	@Override
	public DataServiceResponse execute() {
		DataServiceResponse result = new DataServiceResponse();
		result.setServiceResultIndicator(ServiceReturnCode.Failure);
		try {
			// A fresh WaypointMessengerDbContext replaces whatever was injected into ctx, and that
			// new context is the one queried and then closed.
			ctx = new WaypointMessengerDbContext();
			List<DataServiceResponseRow> rows = this.ctx.query()
					.table("trips")
					.columns("_id", "name", "message", "sendsms")
					.go();
			result.addResults(rows);
			result.setServiceResultIndicator(ServiceReturnCode.Success);
		} catch (DbContextException e) {
			// A DbContextException stops here; the result stays Failure with no message or stack
			// trace.
			result.setServiceResultIndicator(ServiceReturnCode.Failure);
		} finally {
			// The context made above is closed whether the query succeeded or failed.
			ctx.close();
		}
		return result;
	}

}
