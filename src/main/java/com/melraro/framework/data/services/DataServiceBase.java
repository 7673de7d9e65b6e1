package com.melraro.framework.data.services;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.data.sql.DbContextException;
import com.melraro.framework.patterns.IDataService;
import com.melraro.framework.patterns.ServiceResultAdditionalInfo;
import com.melraro.framework.patterns.ServiceReturnCode;

public abstract class DataServiceBase<TRequest> implements IDataService<TRequest> {

	/**
	 * Overwritten by each execute call, so one instance should not run two requests at once.
	 */
	private TRequest _requestObject;
	
	protected TRequest getRequest() {
		return _requestObject;
	}
	
	@Override
	public final DataServiceResponse execute(TRequest requestObject) {
		_requestObject = requestObject;
		DataServiceResponse response = new DataServiceResponse();
		// Stays Unknown unless onExecute sets a code.
		response.setServiceResultIndicator(ServiceReturnCode.Unknown);
		
		try {
			// This is where the magic happens
			onExecute(response);
			
			// Inside the try, so an exception from onSuccess also turns the result into Failure
			// and calls onError.
			onSuccess(response);
		}
		catch (Exception ex) {
			// Replaces any code set by onExecute. The info code is always 0 and carries only the
			// exception message.
			response.setServiceResultIndicator(ServiceReturnCode.Failure, new ServiceResultAdditionalInfo(0, ex.getMessage()));
			onError(response);
		}
		finally {
			// Runs after success or error, and also when onError itself throws.
			onExit(response);
		}

		return response;
	}

	/**
	 * Override this method to perform the bulk of the data service's activity.  A
	 * response object is provided with which additional data such as return code 
	 * and additional info can be provided.  Exceptions should be allowed to
	 * propagate.  They are inspected and may affect the result coded associated
	 * with this data service.
	 * 
	 * @param response Container for results output by this service.
	 * @throws DbContextException Any Db-related exception
	 */
	public abstract void onExecute(DataServiceResponse response) throws DbContextException;
	
	/**
	 * Override to perform actions when a successful response can be confirmed.
	 * @param response Container for results output by this service.
	 */
	public void onSuccess(DataServiceResponse response) { }
	
	/**
	 * Override to perform actions when an error is encountered by the service.
	 * Exception information can be detected via the response object.
	 * @param response Container for results and errors detected by this service. 
	 */
	public void onError(DataServiceResponse response) { }
	
	/**
	 * Override to provide custom cleanup.  This method is called regardless of
	 * success or failure and should be seen as the equivalent of an approach
	 * to a finally block.
	 * @param response Container for results output by this service.
	 */
	public void onExit(DataServiceResponse response) { }
}
