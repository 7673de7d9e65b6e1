/*
 * Carries a service's model, a return code and optional additional info. A new result starts with
 * code Unknown and no additional info until setServiceResultIndicator or setAdditionalData fills
 * them in. Each is* method compares the code with one value, so for any non-null code exactly one
 * of them is true.
 */
package com.melraro.framework.patterns;

import android.os.Bundle;

public class ServiceResult<T> {
    private T model;

    private ServiceReturnCode returnCode;
    private ServiceResultAdditionalInfo additionalData;

    public ServiceResult() {
        model = null;
        returnCode = ServiceReturnCode.Unknown;
        additionalData = null;
    }

    public ServiceResult(T model) {
        this.model = model;
        returnCode = ServiceReturnCode.Unknown;
        additionalData = null;
    }

    public T getModel() {
        return model;
    }

    public void setModel(T model) {
        this.model = model;
    }

    public ServiceReturnCode getReturnCode() {
        return returnCode;
    }

    public ServiceResultAdditionalInfo getAdditionalData() {
        return additionalData;
    }

    public void setAdditionalData(ServiceResultAdditionalInfo additionalData) {
        this.additionalData = additionalData;
    }

    /**
     * Replaces any earlier additional info with a new record; the three-argument form also
     * attaches a Bundle of extra values.
     */
    public void setAdditionalData(int code, String description) {
        additionalData = new ServiceResultAdditionalInfo(code, description);
    }

    public void setAdditionalData(int code, String description, Bundle extraData) {
        additionalData = new ServiceResultAdditionalInfo(code, description, extraData);
    }

    public boolean isSuccess() {
        return returnCode == ServiceReturnCode.Success;
    }

    public boolean isPartialSuccess() {
        return returnCode == ServiceReturnCode.PartialSuccess;
    }

    public boolean isFailure() {
        return returnCode == ServiceReturnCode.Failure;
    }

    public boolean isSuccessUnknown() {
        return returnCode == ServiceReturnCode.Unknown;
    }

    public boolean hasAdditionalResultInfo() {
        return additionalData != null;
    }

    public void setServiceResultIndicator(ServiceReturnCode result) {
        returnCode = result;
    }

    /**
     * Sets the code and the info together; passing null info clears earlier info, so
     * hasAdditionalResultInfo then returns false.
     */
    public void setServiceResultIndicator(ServiceReturnCode result, ServiceResultAdditionalInfo info) {
        this.returnCode = result;
        this.additionalData = info;
    }

}
