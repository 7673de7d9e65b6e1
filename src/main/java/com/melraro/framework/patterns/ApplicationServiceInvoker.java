/*
 * A process-wide registry that maps a request class to the application service that handles it,
 * and dispatches each request by its runtime class name. Registration wraps either a service
 * instance or just a service class in a resource package, stores the package in a ResourceLocator
 * under a random key, and records that key against the request class name. invoke follows the key,
 * uses the stored instance or builds one through the class's no-argument constructor, and returns
 * that service's response.
 */
package com.melraro.framework.patterns;

import com.melraro.framework.application.ApplicationServiceResponse;

import java.util.Hashtable;

public class ApplicationServiceInvoker {
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static ApplicationServiceInvoker _instance;

    public static ApplicationServiceInvoker getInstance() {
        if (_instance == null) {
            _instance = new ApplicationServiceInvoker();
        }

        return _instance;
    }

    private ApplicationServiceInvoker(){
        // empty
    }

    private ResourceLocator _services = new ResourceLocator();
    /**
     * Maps a request class name to the ResourceLocator key of its resource package; the values are
     * the String keys that register returned.
     */
    private Hashtable<String, Object> _serviceKeys = new Hashtable<String, Object>();

    /**
     * Holds what invoke needs to reach a service: a ready instance or the class to build one from,
     * and whether a built instance should be kept for later calls.
     */
    public class ApplicationServiceResourcePackage {
        private String _typeName;
        private Class<?> _serviceClassInfo;
        private Object _service;
        private boolean _persistInstantiation;

        public String getTypeName() {
            return _typeName;
        }

        public void setTypeName(String typeName) {
            _typeName = typeName;
        }

        public Class<?> getServiceClassInfo() {
            return _serviceClassInfo;
        }

        public void setServiceClassInfo(Class<?> serviceClassInfo) {
            _serviceClassInfo = serviceClassInfo;
        }

        public Object getService() {
            return _service;
        }

        public void setService(Object service) {
            _service = service;
        }

        public boolean getPersistInstantiation(){
            return _persistInstantiation;
        }

        public void setPersistInstantiation(boolean persist){
            _persistInstantiation = persist;
        }
    }

    /**
     * Stores the given object itself, so every invoke for this request class calls that same
     * instance. The persist flag stays false because there is never anything to build.
     */
    public <TRequest, TResponseItemType> ApplicationServiceInvoker register(
            IApplicationService<TRequest, TResponseItemType> service,
            java.lang.Class<TRequest> classInfo) {

        ApplicationServiceResourcePackage resource = new ApplicationServiceResourcePackage();
        resource.setService(service);
        resource.setServiceClassInfo(service.getClass());
        resource.setTypeName(classInfo.getName());
        resource.setPersistInstantiation(false);


        String resourceKey = _services.register(resource);
        String type = classInfo.getName();
        // A later registration for the same request class overwrites this entry, so the newest
        // registration handles that type.
        _serviceKeys.put(type, resourceKey);

        return this;
    }

    public <TRequest> ApplicationServiceInvoker register(
            java.lang.Class<?> serviceClassInfo,
            java.lang.Class<TRequest> requestClassInfo) {

        return register(serviceClassInfo, requestClassInfo, false);
    }

    /**
     * With keepAlive false, a new service is built on every invoke; with true, the first one built
     * is stored back into the package and reused.
     */
    public <TRequest> ApplicationServiceInvoker register(
            java.lang.Class<?> serviceClassInfo,
            java.lang.Class<TRequest> requestClassInfo, boolean keepAlive){
        // Capture in Resource Locator - we can keep this simple and just
        // put the service in our generic resource bin. Our service resource bin will
        // exist for the lifetime of the running application.
        ApplicationServiceResourcePackage resource = new ApplicationServiceResourcePackage();
        resource.setService(null);
        resource.setServiceClassInfo(serviceClassInfo);
        resource.setTypeName(requestClassInfo.getName());
        resource.setPersistInstantiation(keepAlive);

        String resourceKey = _services.register(resource);
        String type = requestClassInfo.getName();
        _serviceKeys.put(type, resourceKey);

        return this;
    }

    public <T, R> ApplicationServiceResponse<R> invoke(T request)
            throws InstantiationException, IllegalAccessException {

        // Stays null when no service is registered under the request's exact class name. A
        // subclass of a registered request class has a different name and is not matched.
        ApplicationServiceResponse<R> response = null;
        // Locate the service for the type id
        String type = request.getClass().getName();

        // Call back to the service and return it.
        if (_serviceKeys.containsKey(type)) {
            ApplicationServiceResourcePackage resource =
                    _services.locate(_serviceKeys.get(type).toString());

            Object objSvc = resource.getService();
            Class<IApplicationService<T, R>> classInfo =
                    (Class<IApplicationService<T, R>>)resource.getServiceClassInfo();

            IApplicationService<T, R> appSvc;
            if (objSvc == null) {
                // Needs an accessible no-argument constructor; otherwise InstantiationException or
                // IllegalAccessException passes straight out of invoke.
                appSvc = classInfo.newInstance();

                if(resource.getPersistInstantiation()){
                    resource.setService(appSvc);
                }
            } else {
                // The stored object is checked against the registered service class before use.
                appSvc = classInfo.cast(resource.getService());
            }

            response = appSvc.Execute(request);
        }

        return response;
    }
}
