/*
 * Stores arbitrary objects under generated keys. register puts the object in a table under "I_"
 * plus a random UUID and returns that key, and locate returns the object cast to whatever type the
 * caller expects.
 */
package com.melraro.framework.patterns;

import java.util.Hashtable;
import java.util.UUID;

public class ResourceLocator {
    private Hashtable<String, Object> _repository = new Hashtable<>();

    public <T> String register(T resource){
        String key = "I_" + UUID.randomUUID().toString();

        _repository.put(key, resource);
        return key;
    }

    /**
     * The cast is unchecked, so a wrong expected type fails at the caller's assignment, not here;
     * an unknown key returns null.
     */
    @SuppressWarnings("unchecked")
    public <T> T locate(String key){
        return (T) _getInstanceFromRepository(key);
    }

    private Object _getInstanceFromRepository(String key) {
        return _repository.get(key);
    }
}
