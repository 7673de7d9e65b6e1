/*
 * Outcome of a service call; ServiceResult starts at Unknown until a code is set.
 */
package com.melraro.framework.patterns;

public enum ServiceReturnCode {
    Unknown, Success, PartialSuccess, Failure
}
