package com.melraro.framework;

import com.melraro.framework.exceptions.GDCException;

/**
 * Exception thrown when the ContextResolver was not previously initialized.
 * Initialize using the static ensureContext() method on ContextResolver and pass
 * in the Application.'s context during Application.onCreate.  Alternatively,
 * use a GDCApplication and override onCreate() to also call onCreate() on
 * GDCApplication.
 *
 */
public class ContextResolverException extends GDCException {

	/**
	 * Constructor
	 */
	public ContextResolverException() {
		// Thrown by ContextResolver.getContext while no context has been stored.
		super("ContextResolver has not been initialized.  Make sure ensureContext is being called in Application onCreate().");
	}
}
