/*
 * Base checked exception for the framework, carrying a message and, optionally, the exception that
 * caused it.
 */
package com.melraro.framework.exceptions;

public class GDCException extends Exception {
    public GDCException(String message) {
        super(message);
    }

    public GDCException(String message, Exception ex) {
        super(message, ex);
    }
}
