package com.melraro.framework.exceptions;

/**
 * A validation problem reported by an IValidateable object.
 */
public class ValidationException extends GDCException {
    public ValidationException(String message) {
        super(message);
    }
}
