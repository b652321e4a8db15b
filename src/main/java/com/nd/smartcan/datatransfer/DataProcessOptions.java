/*
 * Per-task settings that the caller builds and passes with upload or download. The processor,
 * extra object and parameter map are fixed at construction. The downloader and uploader can be set
 * later through setters.
 */
package com.nd.smartcan.datatransfer;

import com.nd.smartcan.datatransfer.download.IFileDownloader;
import com.nd.smartcan.datatransfer.process.IDataProcessor;
import com.nd.smartcan.datatransfer.upload.IFileUpLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 单个任务的选项：处理器（必需）、传给处理器的附加对象与参数表，以及覆盖配置的下载器/上传器。
 */
public final class DataProcessOptions {

    private final IDataProcessor dataProcessor;
    private final Object extraObject;
    private final Map<String, Object> requestProperty;
    /**
     * Both stay null until their setters are called.
     */
    private IFileDownloader fileDownloader;
    private IFileUpLoader fileUpLoader;

    public DataProcessOptions(IDataProcessor dataProcessor, Object extraObject, Map<String, Object> requestProperty) {
        this.dataProcessor = dataProcessor;
        this.extraObject = extraObject;
        // A null map is replaced by an empty HashMap, so the getter never returns null and the
        // processor can read it without a check.
        this.requestProperty = requestProperty != null ? requestProperty : new HashMap<String, Object>();
    }

    public IDataProcessor getIDataProcessor() {
        return dataProcessor;
    }

    public Object getExtraObject() {
        return extraObject;
    }

    public Map<String, Object> getRequestPropertyHashMap() {
        return requestProperty;
    }

    public IFileDownloader getIFileDownloader() {
        return fileDownloader;
    }

    public IFileUpLoader getIFileUpLoader() {
        return fileUpLoader;
    }

    public void setIFileDownloader(IFileDownloader fileDownloader) {
        this.fileDownloader = fileDownloader;
    }

    public void setIFileUpLoader(IFileUpLoader fileUpLoader) {
        this.fileUpLoader = fileUpLoader;
    }
}
