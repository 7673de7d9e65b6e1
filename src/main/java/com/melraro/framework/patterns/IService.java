/*
 * Contract for a service returning its model wrapped with a ServiceResult return code.
 */
package com.melraro.framework.patterns;

public interface IService<TRequest, TModel> {
    ServiceResult<TModel> execute(TRequest request);
}
