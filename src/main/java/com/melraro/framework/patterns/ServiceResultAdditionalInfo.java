/*
 * Holds a numeric result code, a description and an optional Bundle of extra values, all set only
 * through the constructors.
 */
package com.melraro.framework.patterns;

import android.os.Bundle;

public class ServiceResultAdditionalInfo {
    private int _resultCode;
    private String _resultDescription;
    private Bundle _obj;

    public ServiceResultAdditionalInfo(int resultCode, String resultDescription){
        this(resultCode, resultDescription, null);
    }

    public ServiceResultAdditionalInfo(int resultCode, String resultDescription, Bundle extraData) {
        _resultCode = resultCode;
        _resultDescription = resultDescription;
        _obj = extraData;
    }

    public int getResultCode() {
        return _resultCode;
    }

    public String getResultDescription() {
        return _resultDescription;
    }

    public Bundle getResultExtraDataObj() {
        return _obj;
    }

    /**
     * Returns null when no Bundle was given; otherwise it returns the value under key with an
     * unchecked cast, so a type mismatch shows up at the caller's assignment.
     */
    public <T> T getBundledData(String key) {
        return _obj == null ? null : (T)_obj.get(key);
    }
}
