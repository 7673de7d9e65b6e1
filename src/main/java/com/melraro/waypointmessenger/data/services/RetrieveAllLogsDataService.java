/*
 * Reads the entry column of every MapLog row through the injected database context and adds those
 * rows to a DataServiceResponse marked Success.
 */
package com.melraro.waypointmessenger.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.patterns.ServiceResultAdditionalInfo;
import com.melraro.framework.patterns.ServiceReturnCode;
import com.melraro.waypointmessenger.data.services.dto.RetrieveAllLogsDataServiceRequest;
import com.melraro.waypointmessenger.data.sql.WaypointMessengerDbContext;

import javax.inject.Inject;

public class RetrieveAllLogsDataService implements IRetrieveAllLogsDataService {

	@Inject
	WaypointMessengerDbContext _dbContext;
	
	@Override
	public DataServiceResponse execute(RetrieveAllLogsDataServiceRequest parm) {
		DataServiceResponse result = new DataServiceResponse(ServiceReturnCode.Unknown);
		try {
			result.addResults(this._dbContext.query().table("MapLog")
					.columns("entry")
					.go());			
			result.setServiceResultIndicator(ServiceReturnCode.Success);
		}
		catch (Exception ex) {
			result.setServiceResultIndicator(ServiceReturnCode.Failure, new ServiceResultAdditionalInfo(0, ex.getMessage()));
		}
		return result;
	}
}
