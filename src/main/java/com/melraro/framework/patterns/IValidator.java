/*
 * Contract for validating a subject and reporting the ValidationFailures found.
 */
package com.melraro.framework.patterns;

import java.util.List;

public interface IValidator<T> {
    boolean IsValid(T subject);
    List<ValidationFailure> getValidationFailures();
}
