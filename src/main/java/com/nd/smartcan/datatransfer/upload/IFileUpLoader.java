/*
 * Declares a pluggable upload step: callers pass the target URL, extra form fields, the part name
 * of the file and a progress listener.
 */
package com.nd.smartcan.datatransfer.upload;

import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * 上传策略：把文件连同表单字段以 multipart/form-data POST 到 url，返回 2xx 响应体。
 */
public interface IFileUpLoader {

    String upload(String url, Map<String, String> fields, String fileField, File file,
                  IDataProcessListenerForAdapter listener) throws IOException;
}
