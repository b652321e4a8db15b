package com.nd.smartcan.content.utils;

import com.nd.smartcan.content.CsManager;

/**
 * 内容服务静态资源地址（[cpId/]static/path?size=…）的参数组；空值不写入地址。
 */
public class StaticDownUrlBuild {

    private final String path;
    private final String cpId;
    private final String size;
    private final String attachment;
    private final String name;
    private final String ext;

    public StaticDownUrlBuild(String path, String cpId, String size, String attachment, String name, String ext) {
        this.path = path;
        this.cpId = cpId;
        this.size = size;
        this.attachment = attachment;
        this.name = name;
        this.ext = ext;
    }

    public String toDownUrl() {
        return CsManager.getDownCsUrlByStatic(path, cpId, size, attachment, name, ext);
    }
}
