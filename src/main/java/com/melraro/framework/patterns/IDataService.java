/*
 * Contract for a data service that DataServiceInvoker selects by request class.
 */
package com.melraro.framework.patterns;

import com.melraro.framework.data.services.dto.DataServiceResponse;

public interface IDataService<TRequest> {
    DataServiceResponse execute(TRequest request);
}
