/*
 * A process-wide registry that routes data requests to the data service registered for the
 * request's class name. Each registration holds either a service object or a service class in a
 * package, files it in a ResourceLocator, and maps the request class name to the returned key.
 * invoke resolves that key, reuses the stored service or constructs a new one, keeping the new one
 * only when keep-alive was set, and returns the service's DataServiceResponse.
 */
package com.melraro.framework.patterns;

import com.melraro.framework.data.services.dto.DataServiceResponse;

import java.util.Hashtable;

public class DataServiceInvoker {
    /**
     * Created on the first getInstance call and shared from then on.
     */
    private static DataServiceInvoker _instance;

    public static DataServiceInvoker getInstance() {
        if (_instance == null) {
            _instance = new DataServiceInvoker();
        }

        return _instance;
    }

    private DataServiceInvoker() {
        // empty
    }

    private ResourceLocator _services = new ResourceLocator();
    /**
     * Request class name to locator key; registering the same request class again replaces the
     * key, so the last registration is the one used.
     */
    private Hashtable<String, Object> _serviceKeys = new Hashtable<String, Object>();

    /**
     * Bundles a ready service object or the class to construct, together with the flag that says
     * whether a constructed service should be kept.
     */
    public class DataServiceResourcePackage {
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

        public boolean getPersistInstantiation() {
            return _persistInstantiation;
        }

        public void setPersistInstantiation(boolean persist) {
            _persistInstantiation = persist;
        }
    }

    /**
     * The supplied object is stored and reused for every matching request, so nothing is ever
     * constructed for this registration.
     */
    public <T> DataServiceInvoker register(
            IDataService<T> service,
            Class<T> classInfo) {
        DataServiceResourcePackage resource = new DataServiceResourcePackage();
        resource.setService(service);
        resource.setServiceClassInfo(service.getClass());
        resource.setTypeName(classInfo.getName());
        resource.setPersistInstantiation(false);

        String resourceKey = _services.register(resource);
        String type = classInfo.getName();
        _serviceKeys.put(type, resourceKey);

        return this;
    }

    /**
     * Only the class is stored. The first invoke constructs the service, and keepAlive decides
     * whether that instance is saved for the calls that follow.
     */
    public <T> DataServiceInvoker register(Class<?> serviceClassInfo,
                                           Class<T> requestClassInfo, boolean keepAlive) {
        // Capture in Resource Locator - we can keep this simple and just
        // put the service in our generic resource bin. Our service resource bin will
        // exist for the lifetime of the running application.
        DataServiceResourcePackage resource = new DataServiceResourcePackage();
        resource.setService(null);
        resource.setServiceClassInfo(serviceClassInfo);
        resource.setTypeName(requestClassInfo.getName());
        resource.setPersistInstantiation(keepAlive);

        String resourceKey = _services.register(resource);
        String type = requestClassInfo.getName();
        _serviceKeys.put(type, resourceKey);

        return this;
    }

    public <TRequest> DataServiceInvoker register(Class<?> serviceClassInfo,
                                                  Class<TRequest> requestClassInfo) {
        return register(serviceClassInfo, requestClassInfo, false);
    }

    public <T> DataServiceResponse invoke(T request)
            throws InstantiationException, IllegalAccessException {
        // Left null for requests whose exact runtime class name was never registered; subclasses
        // do not match.
        DataServiceResponse response;

        // Locate the service for the type id
        String type = request.getClass().getName();

        // Call back to the service and return it.
        if (_serviceKeys.containsKey(type)) {
            DataServiceResourcePackage resource = _services.locate(_serviceKeys.get(type).toString());

            Object objSvc = resource.getService();
            Class<IDataService<T>> classInfo = (Class<IDataService<T>>) resource.getServiceClassInfo();

            IDataService<T> svc;
            if (objSvc == null) {
                // Create a new instance of the services
                svc = classInfo.newInstance();

                // Without keep-alive the package keeps a null service, so the next invoke
                // constructs a fresh instance again.
                if (resource.getPersistInstantiation()) {
                    resource.setService(svc);
                }
            } else {
                // Checks the stored object against the registered class before the call.
                svc = classInfo.cast(resource.getService());
            }

            response = svc.execute(request);
        } else {
            response = null;
        }

        return response;
    }
}
