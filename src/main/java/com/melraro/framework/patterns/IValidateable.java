/*
 * Contract for objects that check themselves and expose the ValidationExceptions they found.
 */
package com.melraro.framework.patterns;

import com.melraro.framework.exceptions.ValidationException;

import java.util.List;

public interface IValidateable {
    boolean IsValid();
    List<ValidationException> getValidationExceptions();
}
