/*
 * Jackson-mapped GetDownHostDao response with "proxy" and "default" groups, each holding download
 * and upload host strings. Unknown keys are ignored at both levels. A group missing from the JSON
 * stays null, and nothing sets the fields except Jackson through their annotations.
 */
package com.nd.smartcan.content.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 服务端下发的内容服务域名：代理（优先）与默认两组，各含下载与上传域名。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Host {

    @JsonProperty("proxy")
    private HostData proxyData;

    @JsonProperty("default")
    private HostData defaultData;

    public HostData getProxyData() {
        return proxyData;
    }

    public HostData getDefaultData() {
        return defaultData;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class HostData {
        @JsonProperty("download")
        private String download;

        @JsonProperty("upload")
        private String upload;

        public String getDownload() {
            return download;
        }

        public String getUpload() {
            return upload;
        }
    }
}
