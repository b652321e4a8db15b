/*
 * Serializable holder pairing a trace string with a LocationModel; both fields are plain,
 * unchecked properties and may be null.
 */
package com.nd.rmpersonal.dao.model;

import java.io.Serializable;

/**
 * 个人地址model
 */
public class AddressModel implements Serializable {
    private String mTrace;
    /**
     * Java serialization of this object succeeds only if this field is null or its class is also
     * serializable.
     */
    private LocationModel mLocationModel;

    public String getTrace() {
        return mTrace;
    }

    public void setTrace(String mTrace) {
        this.mTrace = mTrace;
    }

    public LocationModel getLocationModel() {
        return mLocationModel;
    }

    public void setLocationModel(LocationModel mLocationModel) {
        this.mLocationModel = mLocationModel;
    }
}
