/*
 * Models a content-service entry and moves its file to or from the service. upload checks its
 * arguments and the entry, builds an ordered form-field map, and hands the URL and an
 * UploadProcessor to the shared DataTransfer. download builds a URL through CsManager and hands a
 * DownloadProcessor to the same DataTransfer. Both processors convert SelfIOException through
 * toDaoException and return either the parsed Dentry or the local path. transfer initialises
 * DataTransfer on first use. DentryBuilder fills the private fields that have no public setters.
 */
package com.nd.smartcan.content.model;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.datatransfer.DataProcessOptions;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.DataTransferConfiguration;
import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.process.IDataProcessor;
import com.nd.smartcan.datatransfer.utils.IoUtils;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 内容服务上的文件项（目录项）：所在目录 path、文件名 name、别名 other_name、权限范围 scope、
 * 服务端分配的 dentry_id 与内容记录 inode。
 * <p>
 * 上传：multipart POST &lt;上传前缀&gt;upload?session=&lt;session&gt;，表单字段 path、name、other_name、scope、
 * expire_days、md5（有 inode 时）、meta、info 与文件 file；成功时回调结果为服务端返回的 Dentry。
 * 下载：GET &lt;下载前缀&gt;download?dentryId=…|path=…[&amp;size=n][&amp;session=…] 写入本地文件。
 * 回调都经 DataTransfer 在其 handler 上到达；服务端错误以 DaoException 报告，消息为服务端的 message，
 * getExtraErrorInfo() 带服务端的 code。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Dentry implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * These annotations bind the JSON keys to the fields. The class-level ignoreUnknown lets extra
     * server keys pass without failing the parse.
     */
    @JsonProperty("dentry_id")
    private UUID dentryId;

    @JsonProperty("path")
    private String path;

    @JsonProperty("name")
    private String name;

    @JsonProperty("other_name")
    private String otherName;

    /**
     * scope is sent as its decimal text, so an unset scope still goes out as "0".
     */
    @JsonProperty("scope")
    private int scope;

    @JsonProperty("inode")
    private INode inode;

    public Dentry() {
    }

    public UUID getDentryId() {
        return dentryId;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getOtherName() {
        return otherName;
    }

    public int getScope() {
        return scope;
    }

    /**
     * The accessors are tied to the same "inode" key as the field, so Jackson treats them as one
     * property.
     */
    @JsonProperty("inode")
    public INode getINode() {
        return inode;
    }

    @JsonProperty("inode")
    public void setINode(INode inode) {
        this.inode = inode;
    }

    /**
     * 异步上传本地文件到本项的 path 目录下。参数不全（文件不存在、无 session、无目录或文件名）时抛出 DaoException，
     * 此时监听器不会被调用。
     */
    public void upload(String localPath, ExtendUploadData data, Context context, UUID session,
                       IDataProcessListener listener) throws DaoException {
        // Checks run in this order: file, then session, then path and name. Each failure throws
        // with code 0 before any transfer starts.
        if (localPath == null || !new File(localPath).isFile()) {
            throw new DaoException(0, "file not found: " + localPath);
        }
        if (session == null) {
            throw new DaoException(0, "session is null");
        }
        if (path == null || name == null) {
            throw new DaoException(0, "path or name is empty");
        }
        // LinkedHashMap keeps the fields in the order they are put here: path, name, other_name,
        // scope, md5, expire_days, meta, info.
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("path", path);
        fields.put("name", name);
        if (otherName != null) {
            fields.put("other_name", otherName);
        }
        fields.put("scope", String.valueOf(scope));
        // md5 is sent only when an INode with a non-null md5 is attached, e.g. one set through
        // setINode.
        if (inode != null && inode.getMd5() != null) {
            fields.put("md5", inode.getMd5());
        }
        if (data != null) {
            // expire_days is sent whenever data is given, so an unset value goes out as "0".
            fields.put("expire_days", String.valueOf(data.getExpireDays()));
            if (data.getMetaJson() != null) {
                fields.put("meta", data.getMetaJson().toString());
            }
            if (data.getInfoJson() != null) {
                fields.put("info", data.getInfoJson().toString());
            }
        }
        // The session UUID is appended in its standard string form as the query value.
        String url = CsManager.getCsUpPreHost() + "upload?session=" + session;
        // The field map travels in DataProcessOptions with the processor;
        // UploadProcessor.processData casts its data argument back to Map<String, String>.
        transfer(context).upload(url, localPath, listener, new DataProcessOptions(new UploadProcessor(), fields, null));
    }

    /**
     * 异步下载文件项到 localPath。有 dentryId 时按 dentryId，否则按 path；size &gt; 0 时取该尺寸的图片；
     * attachment 为 true 时以附件形式下载；session（可为 null）用于有权限的文件。
     */
    public static void download(String localPath, Dentry dentry, int size, boolean attachment, UUID session,
                                IDataProcessListener listener) throws Exception {
        // Either an id or a path is required. A null dentry, or one with both missing, throws with
        // code 0.
        if (dentry == null || (dentry.dentryId == null && dentry.path == null)) {
            throw new DaoException(0, "dentryId or path is required");
        }
        // When dentryId is set, its string is used and path is passed as null even if it is set;
        // otherwise path is used. A size of 0 or less passes null, attachment true passes "y", and
        // name and ext are always null.
        String url = CsManager.getDownCsUrlByRange(dentry.dentryId == null ? null : dentry.dentryId.toString(),
                dentry.dentryId == null ? dentry.path : null, session == null ? null : session.toString(),
                size > 0 ? String.valueOf(size) : null, attachment ? "y" : null, null, null);
        // DataTransfer is initialised, if needed, with the context from AppContextUtils rather
        // than one supplied by the caller.
        transfer(AppContextUtils.getContext()).download(url, localPath, listener,
                new DataProcessOptions(new DownloadProcessor(), null, null));
    }

    /**
     * The context matters only on a call that finds DataTransfer not yet initialised; later calls
     * reuse the existing instance.
     */
    private static DataTransfer transfer(Context context) {
        DataTransfer transfer = DataTransfer.getInstance();
        if (!transfer.isInited()) {
            transfer.init(new DataTransferConfiguration.Builder(context).build());
        }
        return transfer;
    }

    /** 服务端错误体转成 DaoException：消息取服务端 message，没有时取整个响应体。 */
    static DaoException toDaoException(SelfIOException e) {
        // The exception message is treated as the server response body. A body
        // {"code":"X","message":"denied"} gives message "denied" and info whose code is "X". A
        // non-JSON body gives null info, and the whole body becomes the message.
        ExtraErrorInfo info = ExtraErrorInfo.toObject(e.getMessage());
        String message = info != null && info.getMessage() != null ? info.getMessage() : e.getMessage();
        DaoException dao = new DaoException(e.getResponseCode(), message);
        dao.setExtraErrorInfo(info);
        // The SelfIOException is kept as the cause.
        dao.initCause(e);
        return dao;
    }

    @Override
    public String toString() {
        try {
            // If Jackson cannot serialise the entry, the result falls back to Object.toString.
            return Json2Std.getObectMapper().writeValueAsString(this);
        } catch (JsonProcessingException e) {
            return super.toString();
        }
    }

    /**
     * The pre and post steps pass values through unchanged. processData posts the file under form
     * field "file" and parses the returned body into a new Dentry, which becomes the transfer
     * result.
     */
    private static class UploadProcessor implements IDataProcessor {

        @Override
        public Object onPreExecute() {
            return null;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object processData(String remoteUrl, String localPath, IDataProcessListenerForAdapter listener,
                                  Object data, Map<String, Object> params, Object extra) throws Exception {
            String body;
            try {
                // The encoder returns the response body as text; server error responses arrive as
                // SelfIOException.
                body = listener.getEnCodeFile().upload(remoteUrl, (Map<String, String>) data, "file",
                        new File(localPath), listener);
            } catch (SelfIOException e) {
                throw toDaoException(e);
            }
            // A body that does not parse as a Dentry makes readValue throw, and that exception
            // leaves processData.
            return Json2Std.getObectMapper().readValue(body, Dentry.class);
        }

        @Override
        public Object onPostExecute(Object result) {
            return result;
        }
    }

    /**
     * Streams the remote file into a temporary sibling file, reports progress per chunk, checks
     * the stop flag, and returns the local path once the data is in place.
     */
    private static class DownloadProcessor implements IDataProcessor {

        @Override
        public Object onPreExecute() {
            return null;
        }

        @Override
        public Object processData(String remoteUrl, String localPath, IDataProcessListenerForAdapter listener,
                                  Object data, Map<String, Object> params, Object extra) throws Exception {
            ContentLengthInputStream in;
            try {
                in = listener.getDecodeFile().getStream(remoteUrl, data, params);
            } catch (SelfIOException e) {
                throw toDaoException(e);
            }
            File target = new File(localPath);
            // Data is written to localPath + ".tmp" first and renamed only after the stream ends,
            // so the target appears only after a complete read.
            File temp = new File(localPath + ".tmp");
            // Missing parent directories are created. The mkdirs result is not checked, so a
            // failure shows up when the temp file is opened.
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            OutputStream out;
            try {
                // If the temp file cannot be opened, the input stream is closed here, because the
                // finally below has not been entered yet.
                out = new FileOutputStream(temp);
            } catch (IOException e) {
                IoUtils.closeSilently(in);
                throw e;
            }
            try {
                byte[] buffer = new byte[32 * 1024];
                // total is the length the stream reports. Progress is sent after each chunk, e.g.
                // 32768, then 65536, of 100000.
                long total = in.getLength();
                long current = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    // The stop flag is checked after each read; the IOException ends the download,
                    // and the finally closes both streams.
                    if (listener.isStop()) {
                        throw new IOException("download stopped");
                    }
                    out.write(buffer, 0, len);
                    current += len;
                    listener.onNotifyProgress(current, total);
                }
            } finally {
                IoUtils.closeSilently(out);
                IoUtils.closeSilently(in);
            }
            // If the rename fails, the temp file is deleted and an IOException naming localPath is
            // thrown.
            if (!temp.renameTo(target)) {
                temp.delete();
                throw new IOException("can not write " + localPath);
            }
            return localPath;
        }

        @Override
        public Object onPostExecute(Object result) {
            return result;
        }
    }

    /**
     * Each setter writes straight into one Dentry instance. build returns that same instance every
     * time, so setter calls after build also change the returned object.
     */
    public static class DentryBuilder {
        private final Dentry dentry = new Dentry();

        public DentryBuilder setName(String name) {
            dentry.name = name;
            return this;
        }

        public DentryBuilder setOtherName(String otherName) {
            dentry.otherName = otherName;
            return this;
        }

        public DentryBuilder setScope(int scope) {
            dentry.scope = scope;
            return this;
        }

        public DentryBuilder setPath(String path) {
            dentry.path = path;
            return this;
        }

        public DentryBuilder setDentryId(UUID dentryId) {
            dentry.dentryId = dentryId;
            return this;
        }

        public Dentry build() {
            return dentry;
        }
    }
}
