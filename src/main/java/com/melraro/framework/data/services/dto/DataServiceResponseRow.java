package com.melraro.framework.data.services.dto;

import com.melraro.framework.types.helpers.SimpleMappableData;

/**
 * Represents a single row result from a service that uses the DataServiceResponse
 * class.  A single row result is a collection of column = value.
 * 
 * DataServiceResponseRow extends SimpleMappableData.  For more details, see the
 * SimpleMappableData class.
 *
 */
public class DataServiceResponseRow extends SimpleMappableData {
	
}
