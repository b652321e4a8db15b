/*
 * Plain data holder for the latest version reported by the update service, filled by Jackson from
 * JSON whose property names match the fields. Unknown JSON properties are skipped rather than
 * failing the parse.
 */
package com.nd.smartcan.frame.update;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 更新服务返回的最新版本（字段名与服务端 JSON 一致）。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionInfo {

    public int version_code;
    public String version_name;
    public String version_describe;
    /** 为 true 时必须更新才能继续使用。 */
    public boolean force;
    /** 安装包下载地址。 */
    public String download_url;
}
