/*
 * Exception the database context classes throw, carrying a message and optionally the lower-level
 * exception that caused it.
 */
package com.melraro.framework.data.sql;

import com.melraro.framework.exceptions.GDCException;

public class DbContextException extends GDCException {
	private static final long serialVersionUID = 1L;

	public DbContextException(String message) {
		super(message);
	}
	
	public DbContextException(String message, Exception innerException) {
		super(message, innerException);
	}
}
