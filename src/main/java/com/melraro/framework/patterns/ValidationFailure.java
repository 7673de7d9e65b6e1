package com.melraro.framework.patterns;

/**
 * One failed check: the field that failed and a message describing why.
 */
public class ValidationFailure {
    private String _field;
    private String _message;

    public ValidationFailure(String field, String message) {
        _field = field;
        _message = message;
    }

    public String getField() {
        return _field;
    }

    public String getMessage() {
        return _message;
    }
}
