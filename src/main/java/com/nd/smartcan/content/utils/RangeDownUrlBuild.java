package com.nd.smartcan.content.utils;

import com.nd.smartcan.content.CsManager;

/**
 * 内容服务下载地址（download?dentryId=&amp;path=&amp;size=&amp;session=…）的参数组；空值不写入地址。
 */
public class RangeDownUrlBuild {

    private final String dentryId;
    private final String path;
    private final String session;
    private final String size;
    private final String attachment;
    private final String name;
    private final String ext;

    public RangeDownUrlBuild(String dentryId, String path, String session, String size, String attachment,
                             String name, String ext) {
        this.dentryId = dentryId;
        this.path = path;
        this.session = session;
        this.size = size;
        this.attachment = attachment;
        this.name = name;
        this.ext = ext;
    }

    /**
     * Null fields go through as null, so any dropping of empty values happens inside CsManager.
     */
    public String toDownUrl() {
        return CsManager.getDownCsUrlByRange(dentryId, path, session, size, attachment, name, ext);
    }
}
