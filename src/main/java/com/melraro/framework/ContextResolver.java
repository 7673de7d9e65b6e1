package com.melraro.framework;

import android.content.Context;

/**
 * Provides access to the application context from distant points in the application.  This
 * capability is made available by holding onto a copy of the context that can be set early
 * in the application lifecycle (probably during Application's onCreate) and then referenced
 * from then on during that application session.  Note that during the Application class's 
 * onCreate event handler, the context may not yet be fully constructed, and therefore should
 * not be used until later.
 * 
 * @see GDCApplication
 *
 */
public final class ContextResolver {

	/**
	 * Static, so one context serves the whole process. Storing the Application context rather than
	 * an Activity avoids keeping a screen alive.
	 */
	private static Context _context = null;
	
	private ContextResolver() { } // Don't allow instantiation
	
	/**
	 * Set the current context.
	 * @param context A reference to the current context.
	 */
	public static void ensureContext(Context context) { 
		// Each call replaces the stored context. Passing null clears it, so getContext throws
		// again.
		_context = context; 
	}
	
	/**
	 * Get the application's context.
	 * @return The context.
	 * @throws ContextResolverException NULL context was unexpectedly returned
	 */
	public static Context getContext() throws ContextResolverException  {
		if (_context == null) throw new ContextResolverException();
		return _context;
	}
	
	/**
	 * Get the application's context.  Note that an unsafe call will not
	 * throw an exception if NULL is returned.
	 * @return The context.
	 */
	public static Context getContextUnsafe()  {
		// May return null. DbSQLiteBase hands this value straight to SQLiteOpenHelper.
		return _context;
	}
}
