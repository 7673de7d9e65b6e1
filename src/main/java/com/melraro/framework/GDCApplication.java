package com.melraro.framework;

import android.app.Application;

import dagger.ObjectGraph;

import java.util.List;

/**
 * GDCApplication can be used to extend a standard Android application, with the added benefit
 * of initialization operations via the framework.  If the standard Application class is used,
 * the onCreate() event should be overridden to include a call to ContextResolver's
 * ensureContext static method.  This is required in order to use the ContextResolver's
 * getContext() method ... basically, the GDCApplication's onCreate ensures that the context
 * is available.
 * 
 * @see com.melraro.framework.ContextResolver
 * 
 * Another feature offered by this Application class is the ability to configure Dependency
 * Injection via the Dagger framework.  See the getInjectionModules for details on how to
 * set this up for a Dagger-injected application (recommended).
 * 
 */
public abstract class GDCApplication extends Application {
	
	/**
	 * Stays null when getInjectionModules gives no modules.
	 */
	private ObjectGraph _objectGraph;
	
	/* (non-Javadoc)
	 * Sets the context via ContextResolver
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// Stored before the graph is created, so modules built during ObjectGraph.create can
		// already resolve the context.
		ContextResolver.ensureContext(this);
		
		// A null or empty module list leaves no graph, and inject() then does nothing without
		// complaint.
		List<Object> modules = getInjectionModules();
		if (modules != null && modules.size() > 0) {
			_objectGraph = ObjectGraph.create(modules.toArray());
		}
		else {
			_objectGraph = null;
		}
	}
	
	/**
	 * Call to inject the provided class with injected dependencies.  Can be called per class
	 * where dependencies are required (such as Activity.onCreate, Service.onCreate, etc).  For
	 * example, in your onCreate() method for an activity inject the current context if any
	 * of your dependencies use them. 
	 *  
	 * @param target The object or class that you wish to have provided with injected dependencies.
	 */
	public void inject(Object target) {
		
		// Null targets and a missing graph are ignored silently, so fields stay unset rather than
		// raising an error.
		if (target != null && _objectGraph != null) {
			_objectGraph.inject(target);
		}
	}
	
	/**
	 * Derived Application classes must provide a method to define the injection modules
	 * for any injection performed.  This method can be written as follows:
	 * 
	 * return Arrays.asList(new MyInjectionSuppliers());
	 * 
	 * Where MyInjectionSuppliers can be a list of Dagger Module classes (with the @Module annotation)
	 * or a combination of Dagger Module classes and the main application object (usually just 'this').
	 * Note that the main application can then be injected since it extends Context.
	 * 
	 * @return A List of Objects that can be converted to Objects[] to be used for the ObjectGraph
	 * creation.
	 */
	protected abstract List<Object> getInjectionModules();
}
