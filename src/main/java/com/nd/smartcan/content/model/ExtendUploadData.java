/*
 * Carries optional extras that Dentry.upload turns into form fields: expire_days whenever an
 * instance is passed, and meta and info as JSON text only when they are set. The bean is mutable
 * and its values are not checked.
 */
package com.nd.smartcan.content.model;

import org.json.JSONObject;

/**
 * 上传时附带的参数：有效天数（0 为永久）、自定义元数据与附加信息（JSON）。
 */
public class ExtendUploadData {

    private int expireDays;
    private JSONObject metaJson;
    private JSONObject infoJson;

    public int getExpireDays() {
        return expireDays;
    }

    public void setExpireDays(int expireDays) {
        this.expireDays = expireDays;
    }

    public JSONObject getMetaJson() {
        return metaJson;
    }

    public void setMetaJson(JSONObject metaJson) {
        this.metaJson = metaJson;
    }

    public JSONObject getInfoJson() {
        return infoJson;
    }

    public void setInfoJson(JSONObject infoJson) {
        this.infoJson = infoJson;
    }
}
