package com.melraro.framework.data.services.dto;

import com.melraro.framework.patterns.ServiceResultAdditionalInfo;
import com.melraro.framework.patterns.ServiceReturnCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines the provided response as a list of Results, each of which contains
 * columns and values obtained from a resulting row from the database operation.
 * This response should be the default response from all database operations in 
 * use by an application, with the application being determined by how the
 * developer defines the application.
 * 
 * Specifically, the DataServiceResponse should be used for database operations 
 * that are not typically called use more than one location throughout the 
 * application but only once or twice.  These implementations should provide 
 * their own response objects that may provide strong casting for access to 
 * additional data, but the DataServiceResponse provides a more relaxed 
 * implementation certainly in use during parts of the application's 
 * development.
 *
 */
public class DataServiceResponse {
	
	/**
	 * Null when the list constructor or setResults receives null. hasResponse and addResults allow
	 * this; the other accessors do not.
	 */
	private List<DataServiceResponseRow> _result;
	private ServiceReturnCode _serviceResult;
	private ServiceResultAdditionalInfo _serviceResultInfo;
	
	/**
	 * Constructor with results
	 * @param result Results obtained from a database operation
	 */
	public DataServiceResponse(List<DataServiceResponseRow> result) {
		_result = result;
		// Only this constructor and the one taking a code set a result code.
		_serviceResult = ServiceReturnCode.Unknown;
		_serviceResultInfo = null;
	}
	
	/**
	 * Constructor with no initial results
	 */
	public DataServiceResponse() {
		// The result code stays null here, so no status check returns true until one is set.
		_result = new ArrayList<DataServiceResponseRow>();
	}
	
	/**
	 * Constructor with default result code
	 * @param defaultServiceResult Default return code for the operation.  Note
	 * that the return code may be set over multiple times through set method calls.
	 * This value may be overridden during result set.
	 */
	public DataServiceResponse(ServiceReturnCode defaultServiceResult) {
		// Additional info starts null.
		_serviceResult = defaultServiceResult;
		_result = new ArrayList<DataServiceResponseRow>();
	}
	
	/**
	 * Adds a single row result to the end of the result set list.  See 
	 * DataServiceResponseRow for details.
	 * @param result A row result to be added to the response result.
	 */
	public void addResult(DataServiceResponseRow result) {
		_result.add(result);
	}
	
	/**
	 * Replaces any results returned by the database so far with the provided list of results.
	 * May be used again to reset the results.
	 * @param result The list of row results to set in this response
	 */
	public void setResults(List<DataServiceResponseRow> result) {
		// Holds the caller's list, not a copy, so later addResult calls modify that same list.
		_result = result;
	}
	
	/**
	 * Add additional results via a list of row results.
	 * @param result Additional results to be added to any pre-existing result.  Must
	 * not be NULL.
	 */
	public void addResults(List<DataServiceResponseRow> result) {
		
		// With no list yet, the given one becomes the result list.
		if (_result == null) {
			// The passed list is then held directly, so later additions also change it.
			setResults(result);
		}
		else {
			// Appends into the current list, which may be one the caller passed in earlier. A null
			// argument throws here.
			_result.addAll(result);
		}
	}
	
	/**
	 * Retrieve the list of results from this response.
	 * @return The full list of row results as returned from this response
	 */
	public List<DataServiceResponseRow> getResults() {
		return _result;
	}

	/**
	 * Retrieve the row result from the first row set.  Method is helpful when activities
	 * require a single result and are not concerned returning multiple results (such as
	 * when a scalar return or a specific select from a Where clause id in SQL).
	 * @return The first row in the collection of results within this response
	 */
	public DataServiceResponseRow getFirstResult() {
		// Throws IndexOutOfBoundsException on an empty result, so check hasResponse first.
		return _result.get(0);
	}
	
	/**
	 * Detect if any results were returned.  They are stored as rows and may be retrieved
	 * using any of the getResult methods available from this response.
	 * @return True if any results exist
	 */
	public boolean hasResponse() {
		return (_result != null && _result.size() > 0);
	}

	/**
	 * Retrieve a count of results set on this response.  Count corresponds to the number
	 * of result rows.
	 * @return The total number of result rows held by this response
	 */
	public int getCount() {
		// Throws NullPointerException when the list is null, unlike hasResponse.
		return _result.size();
	}
	
	/**
	 * Detects if the operation was a full success (all rows from SQL operation transferred 
	 * to service result row collection).  What defines a success is defined by the service 
	 * object that is using this response.  For example, a scalar-returning service may return 
	 * Failure even if no exception is raised on an error or result of an empty 0-row response.
	 * @return True if the database operation was a full success
	 */
	public boolean isSuccess() {
		return (_serviceResult == ServiceReturnCode.Success);
	}
	
	/**
	 * Detects if the operation was a partial success.  For example, the SQL operation
	 * was successful yet the result of the transfer of data contained errors or the transfer
	 * was otherwise not complete.  Again, it is up to the service object using this 
	 * response to define partial success.
	 * @return True if partial success detected
	 */
	public boolean isPartialSuccess() {
		return (_serviceResult == ServiceReturnCode.PartialSuccess);
	}
	
	/**
	 * Detects if the operation indicates a failure.  Failure is up to the service
	 * object to define and therefore may vary from service object to another.
	 * @return True if failure detected to be true
	 */
	public boolean isFailure() {
		return (_serviceResult == ServiceReturnCode.Failure);
	}
	
	/**
	 * Detects if the result was unknown at the time.  This could occur if the
	 * service returned no result and the service object returning this could 
	 * also not definitely determine a failure.
	 * @return True if a success/failure could not be determined
	 */
	public boolean isSuccessUnknown() {
		return (_serviceResult == ServiceReturnCode.Unknown);
	}
	
	/**
	 * Determines if any additional data is available in the result info property
	 */
	public boolean hasAdditionalResultInfo() {
		return (_serviceResultInfo != null);
	}

	/**
	 * Sets the return code for use by all status methods.  A return code must be set
	 * by the service object using this response or a default will be set by the
	 * response.  The return code does not control the behavior of this response.
	 * @param result The return code to set for the service result.
	 */
	public void setServiceResultIndicator(ServiceReturnCode result) {
		// Leaves existing additional info unchanged.
		_serviceResult = result;
	}
	
	/**
	 * Sets the return code with optional addition information.  A return code must be set
	 * by the service object using this response or a default will be set by the
	 * response.  This return code and additional information do not control the 
	 * behavior of this response.
	 * @param result The return code to set for the service result.
	 * @param additionalInfo Additional resulting information from the service's
	 * execution.  May be set to NULL.
	 */
	public void setServiceResultIndicator(ServiceReturnCode result, ServiceResultAdditionalInfo additionalInfo) {
		_serviceResult = result;
		// Passing null clears earlier info. DataServiceBase uses this form when onExecute throws.
		_serviceResultInfo = additionalInfo;
	}
	
	/**
	 * Access to additional info set by the service object.  This object is optional and
	 * is not used by the response class.
	 * @return The additional info object set for this response
	 */
	public ServiceResultAdditionalInfo getAdditionalData() {
		// Returns the same value that hasAdditionalResultInfo tests.
		return _serviceResultInfo;
	}
}
