package com.melraro.framework.application;

import com.melraro.framework.patterns.ServiceResultAdditionalInfo;
import com.melraro.framework.patterns.ServiceReturnCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides a simple generics-friendly way of returning a result from
 * an application-level service.  Provides access to the items (rows) 
 * returned by the operation and a status regarding the result of the 
 * operation itself.
 *
 * @param <T> Item type to wrap in the collection to be returned 
 * from the application service call
 */
public class ApplicationServiceResponse<T> {

	/**
	 * Null until a setter runs, so all four status checks return false on a fresh response.
	 */
	private ServiceReturnCode _serviceResult;
	private ServiceResultAdditionalInfo _serviceResultInfo;
	/**
	 * Starts empty. It is only null after setItems(null).
	 */
	private List<T> _result = new ArrayList<T>();
	
	/**
	 * Add a single item (row).
	 * @param row The item (row) to add to the response
	 */
	public void addItem(T row) {
		_result.add(row);
	}
	
	/**
	 * Set the set of items (rows) to provide in this response.
	 * @param rows A list of items (rows) to include in this response
	 */
	public void setItems(List<T> rows) {
		// Keeps the caller's list itself, so later changes to it show here. Passing null makes the
		// size-based methods throw.
		_result = rows;
	}
	
	/**
	 * Retrieve the set of items (rows) contained in this response.
	 * @return The current list of returned items (rows)
	 */
	public List<T> getItems() {
		return _result;
	}
	
	/**
	 * Retrieve the nth row (0-base) from the resulting collection.
	 * @param index The 0-based index of the resulting row you wish to 
	 * retrieve
	 * @return The Nth row in the result currently set on this response
	 */
	public T getItem(int index) {
		// Throws IndexOutOfBoundsException when index is outside 0..getCount()-1.
		return _result.get(index);
	}
	
	/**
	 * Retrieve the first item (row) in the resulting set.
	 * @return The first row in the result currently set on this response
	 */
	public T getFirstItem() {
		// Throws on an empty result, so check HasResponse first.
		return _result.get(0);
	}
	
	/**
	 * Retrieve whether the result from the service has any data (rows).
	 * @return True if data exists to be consumed from the response
	 */
	public boolean HasResponse() {
		return (_result.size() > 0);
	}

	/**
	 * Retrieve a count of rows returned from the response.
	 * @return The count of rows in the returned response
	 */
	public int getCount() {
		return _result.size();
	}
	
	/**
	 * Retrieve any additional info returned by the service regarding its resulting
	 * processing.  May be NULL if additional info was not returned.
	 * @return Additional info returned by the service as a result of processing
	 */
	public ServiceResultAdditionalInfo getAdditionalResultInfo() {
		return _serviceResultInfo;
	}
	
	/**
	 * Retrieve whether the operation was a success (full success).
	 * @return True if the operation was a full success (as registered by the
	 * service's processing)
	 */
	public boolean isSuccess() {
		return (_serviceResult == ServiceReturnCode.Success);
	}
	
	/**
	 * Retrieve whether the operation was a partial success.
	 * @return True if the operation was a partial success (as registered by 
	 * the service's processing)
	 */
	public boolean isPartialSuccess() {
		return (_serviceResult == ServiceReturnCode.PartialSuccess);
	}
	
	/**
	 * Retrieve whether the operation was a failure.
	 * @return True if the operation failed (as registered by the service's processing)
	 */
	public boolean isFailure() {
		return (_serviceResult == ServiceReturnCode.Failure);
	}
	
	/**
	 * Retrieve whether the operation completed but it is unknown if the operation was
	 * a success or not.
	 * @return True if the operation was complete but a result checking function shows
	 * an unknown status.
	 */
	public boolean isSuccessUnknown() {
		return (_serviceResult == ServiceReturnCode.Unknown);
	}
	
	/**
	 * Determine if additional data is available from the service response.  This would
	 * typically be set by the service in the event of a failure or partial failure of
	 * some kind.
	 * @return true if additional data is currently set
	 */
	public boolean hasAdditionalResultInfo() {
		return (_serviceResultInfo != null);
	}

	/**
	 * Set a result indicator.  This can be used if the result code is not
	 * subsequently checked or when no additional info is available willfully
	 * set regarding the result of the operation.
	 * @param result The result code to set on the response regarding the
	 * result of the operation.
	 */
	public void setServiceResultIndicator(ServiceReturnCode result) {
		// Leaves any earlier additional info in place.
		_serviceResult = result;
	}
	
	/**
	 * Set a result indicator and optional additional information regarding
	 * the service result.
	 * @param result The result code to return regarding the result of the operation.
	 * @param additionalInfo Optional additional information that may offer info
	 * regard the service result result code.
	 */
	public void setServiceResultIndicator(ServiceReturnCode result, ServiceResultAdditionalInfo additionalInfo) {
		_serviceResult = result;
		// Passing null clears previously set additional info.
		_serviceResultInfo = additionalInfo;
	}
}
