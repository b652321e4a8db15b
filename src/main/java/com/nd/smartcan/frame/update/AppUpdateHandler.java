/*
 * Holds one shared update state, the last fetched VersionInfo and a downloading flag, that ties
 * the check and the download together. checkVersionStatus stores the server's answer, and update
 * downloads the package named in that answer on its own thread. While that download runs, further
 * checks answer HAVE_DOWNING without touching the network. Both network paths open connections
 * through open, with a 10-second connect and read limit. A check must succeed before update, or
 * update reports a failure at once.
 */
package com.nd.smartcan.frame.update;

import android.content.Context;

import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 应用版本检查与安装包下载。
 * <p>
 * 检查：GET &lt;更新服务&gt;&lt;环境名&gt;/v0.1/versions/latest?package=&lt;包名&gt;&amp;version_code=&lt;当前版本号&gt;，
 * 响应为 {@link VersionInfo}。服务端版本号不大于当前版本号为 LATEST；否则按 force 为强制/非强制更新；
 * 安装包正在下载时为 HAVE_DOWNING；请求失败为 NET_ERROR。
 * 更新服务地址取 GlobalHttpConfig 的 {@value #UPDATE_BASEURL_KEY}（以 "/" 结尾），未绑定时为本机服务
 * （系统属性 rm.server.host / rm.server.port，同 com.nd.rmpersonal.constant.Server）的 /update/。
 */
public final class AppUpdateHandler {

    public enum STAGE_TYPE {
        STAGE_RELEASE
    }

    public enum UPDATE_STATE {
        NEED_FORCE_UPDATE, NEED_UNFORCE_UPDATE, HAVE_DOWNING, LATEST, NET_ERROR
    }

    /** 更新服务地址在 GlobalHttpConfig 中的键 */
    public static final String UPDATE_BASEURL_KEY = "AppUpdateBaseUrl";
    private static final int TIMEOUT = 10 * 1000;
    private static final AppUpdateHandler sInstance = new AppUpdateHandler();

    private STAGE_TYPE mStageType = STAGE_TYPE.STAGE_RELEASE;
    private String mEnvName = "release";
    private volatile VersionInfo mVersionInfo;
    private volatile boolean mDownloading;

    private AppUpdateHandler() {
    }

    public static AppUpdateHandler getInstance() {
        return sInstance;
    }

    /** envName：服务环境名（"release"、"preproduction"、"test"、"dev"）。 */
    public void setType(STAGE_TYPE type, String envName) {
        // envName becomes the path segment right after the base URL of every request.
        mStageType = type;
        mEnvName = envName;
    }

    /** 同步检查（须在工作线程调用）；结果版本由 getVersionInfo() 取得。 */
    public UPDATE_STATE checkVersionStatus(String packageName, int versionCode) {
        if (mDownloading) {
            return UPDATE_STATE.HAVE_DOWNING;
        }
        try {
            String url = baseUrl() + "versions/latest?package=" + URLEncoder.encode(packageName, "UTF-8")
                    + "&version_code=" + versionCode;
            HttpURLConnection conn = open(url);
            try {
                // Any non-2xx status counts as a network error, the same as a thrown IOException.
                if (conn.getResponseCode() / 100 != 2) {
                    return UPDATE_STATE.NET_ERROR;
                }
                VersionInfo info = Json2Std.getObectMapper().readValue(conn.getInputStream(), VersionInfo.class);
                // Stored before comparing, so getVersionInfo also returns the answer when the
                // result is LATEST.
                mVersionInfo = info;
                // Example: current 5 and server 5 give LATEST; server 6 gives a forced or unforced
                // update state, chosen by force.
                if (info.version_code <= versionCode) {
                    return UPDATE_STATE.LATEST;
                }
                return info.force ? UPDATE_STATE.NEED_FORCE_UPDATE : UPDATE_STATE.NEED_UNFORCE_UPDATE;
            } finally {
                // Runs on every exit, including the early returns above.
                conn.disconnect();
            }
        } catch (IOException e) {
            return UPDATE_STATE.NET_ERROR;
        }
    }

    /** 最近一次检查得到的版本；没有检查过时为 null。 */
    public VersionInfo getVersionInfo() {
        return mVersionInfo;
    }

    /**
     * 在新线程下载最近一次检查得到的安装包到应用缓存目录，下载期间 checkVersionStatus 返回 HAVE_DOWNING。
     */
    public void update(final Context context, final IAppUpdateListener listener) {
        final VersionInfo info = mVersionInfo;
        // The failure is reported on the calling thread, before any thread starts.
        if (info == null || info.download_url == null) {
            listener.onDownloadFail(new IllegalStateException("no version to download"));
            return;
        }
        // A second call during a download returns silently, and its listener gets no callback.
        if (mDownloading) {
            return;
        }
        mDownloading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Listener callbacks from here on run on this download thread, not the main
                // thread.
                try {
                    // Named by package and version code, e.g. com.x_7.apk, so each version code
                    // gets its own file.
                    File apk = new File(context.getCacheDir(), context.getPackageName() + "_" + info.version_code + ".apk");
                    download(info.download_url, apk, listener);
                    // Cleared before the listener runs, so a check made from the callback no
                    // longer sees HAVE_DOWNING.
                    mDownloading = false;
                    listener.onDownloadSuccess(apk);
                } catch (IOException e) {
                    mDownloading = false;
                    listener.onDownloadFail(e);
                }
            }
        }, "AppUpdateDownload").start();
    }

    private static void download(String url, File target, IAppUpdateListener listener) throws IOException {
        HttpURLConnection conn = open(url);
        try {
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("download failed: HTTP " + conn.getResponseCode());
            }
            // This is -1 when the server sends no Content-Length; progress then reports a negative
            // total.
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[32 * 1024];
                long current = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    current += len;
                    // Called once per chunk read, each chunk being up to 32 KiB.
                    listener.onDownloadProgress(current, total);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private String baseUrl() {
        Object host = GlobalHttpConfig.getArgument(UPDATE_BASEURL_KEY);
        // A bound value must end in / because the environment name and /v0.1/ are appended
        // directly.
        return (host == null ? "http://" + System.getProperty("rm.server.host", "127.0.0.1") + ":"
                + System.getProperty("rm.server.port", "18080") + "/update/" : host.toString()) + mEnvName + "/v0.1/";
    }

    private static HttpURLConnection open(String url) throws IOException {
        // The cast requires an http or https URL.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }
}
