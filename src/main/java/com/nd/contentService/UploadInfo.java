package com.nd.contentService;

import java.io.File;

import org.json.JSONObject;

public class UploadInfo {
    /**
     * uploadType is TYPE_NORMAL or TYPE_SHARE, and defaults to normal.
     */
    public static final int TYPE_NORMAL = 0, TYPE_SHARE = 1;
    public int uploadType = TYPE_NORMAL;
    public String session, fileName, path;
    public JSONObject metaJson, infoJson;
    public File file = null; // a readable file or a fileMd5 must be given
    public String fileMd5;
}
