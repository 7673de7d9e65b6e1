/*
 * Contract for an application service that turns one request into an ApplicationServiceResponse;
 * ApplicationServiceInvoker calls Execute.
 */
package com.melraro.framework.patterns;

import com.melraro.framework.application.ApplicationServiceResponse;

public interface IApplicationService<TRequest, TResponseItemType> {
    ApplicationServiceResponse<TResponseItemType> Execute(TRequest request);
}
