/*
 * Contract for a unit of work mapping a request to a response.
 */
package com.melraro.framework.patterns;

public interface ITask<TRequest, TResponse> {
    TResponse Execute(TRequest request);
}
