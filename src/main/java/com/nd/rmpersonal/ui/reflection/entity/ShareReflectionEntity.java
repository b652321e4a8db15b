/*
 * Serializable holder that pairs a medal model with a Reflection image reference, each read and
 * written through its own getter and setter.
 */
package com.nd.rmpersonal.ui.reflection.entity;

import com.nd.rmpersonal.dao.model.UiMedalModel;

import java.io.Serializable;

public class ShareReflectionEntity implements Serializable {
    private UiMedalModel mMedalModel;
    private Reflection imgRef;

    public UiMedalModel getMedalModel() {
        return mMedalModel;
    }

    public void setMedalModel(UiMedalModel medalModel) {
        mMedalModel = medalModel;
    }

    public Reflection getImgRef() {
        return imgRef;
    }

    public void setImgRef(Reflection imgRef) {
        this.imgRef = imgRef;
    }
}
