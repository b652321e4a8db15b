package com.nd.smartcan.appfactory.html;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.smartcan.appfactory.R;
import com.nd.smartcan.core.restful.LogHandler;

import java.net.URISyntaxException;

/**
 * 使用Webview载入,主显示,用户交互界面
 *
 */
public final class WebViewActivity extends Activity {

    /**
     * Found in the layout by initView, and every later step dereferences it, so initView must run
     * before the settings, the clients and the first load. It is null after onDestroy.
     */
    private WebView mWbContent;
    /**webSettings*/
    private WebSettings mWebSettings;
    /**当前进度*/
    private int mCurProgress = 0;
    /**是否首次onResume*/
    private boolean mIsFirst = true;
    /**html是否正在加载*/
    private boolean mIsLoading = false;
    /**html异常*/
    private boolean mIsError = false;
    /**是否缓存*/
    private boolean mIsNeedCache = false;
    /**回调接口*/
    private WebViewCallback mWebViewCallback;
    /**
     * Set to this in onCreate and cleared in onDestroy. loadFail, loadSuccess and doFinish check
     * it for null and for isFinishing, so late WebView callbacks do nothing once the activity is
     * going away.
     */
    private Activity mActivity;
    /**LOG标志*/
    private static final String TAG = "WebViewActivity";
    /**
     * Added by loadUrl to addresses without a scheme. shouldOverrideUrlLoading also compares it
     * with an intent's scheme plus "://" to let plain http links load in place.
     */
    private static final String URL_SCHEME = "http://";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_facrory_common_webview_fragment);

        // mActivity must be set before initWebSetting, which skips all settings when it is null.
        // loadUrl comes last because it needs the view and its clients in place, and it requires a
        // non-null "URL" extra.
        mActivity = this;
        initView();
        initWebSetting();
        initEvent();
        loadUrl(this.getIntent().getStringExtra("URL"));
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onPause() {
        // Pauses the WebView's own processing before the activity's pause completes; onResume
        // resumes it.
        mWbContent.onPause();
        super.onPause();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onResume() {
        // The first resume follows onCreate, whose load is already reporting progress, so it is
        // skipped. On later resumes the last progress is sent to the callback again, but only
        // while a load is still running and no error has been seen.
        if (mIsFirst) {
            mIsFirst = false;
        } else {
            if (mIsLoading) {
                if (!mIsError) {
                    changeLoadProgress();
                }
            }
        }
        mWbContent.onResume();
        mWbContent.requestFocus();
        super.onResume();
    }

    /**
     *初始化View
     */
    private void initView() {
        mWbContent = (WebView) findViewById(R.id.wb_content);
    }

    /**
     *init webSetting
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings("deprecation")
    private void initWebSetting() {

        // The settings object is fetched only once and reused on any later call.
        if (mWebSettings == null) {
            mWebSettings = mWbContent.getSettings();
        }

        if (mActivity != null) {
            // One private app directory named "database" serves as both the app cache path and the
            // database path.
            String cacheDirPath = mActivity.getApplicationContext().getDir("database", Context.MODE_PRIVATE)
                    .getPath();

            // A wide viewport with overview mode fits pages to the screen width, and all zoom
            // support and zoom controls are turned off.
            mWebSettings.setUseWideViewPort(true);
            mWebSettings.setLoadWithOverviewMode(true);
            mWebSettings.setSupportZoom(false); // 默认为true
            mWebSettings.setBuiltInZoomControls(false); // 设置显示缩放按钮
            mWebSettings.setDisplayZoomControls(false); // 设置可以被显示的屏幕控制

            // android 支持webkit
            mWebSettings.setJavaScriptEnabled(true); // 支持js
            // Lets page script open new windows, for example through window.open, without a user
            // gesture.
            mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
            mWebSettings.setAppCachePath(cacheDirPath); // 设置缓存路径

            // setting app database
            mWebSettings.setAppCacheEnabled(false);// 关闭缓存机制
            mWebSettings.setDatabasePath(cacheDirPath);
            mWebSettings.setDatabaseEnabled(true);

            // setting local storage
            mWebSettings.setDomStorageEnabled(false);
            mWebSettings.setDefaultTextEncodingName("UTF-8");

            // 根据cache-control决定是否从网络上取数据
            if (mIsNeedCache && judgeNetWorkStatus(mActivity)) {
                // Normal cache-control rules apply only when caching is wanted and a network is
                // reported available.
                mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                // Otherwise a cached copy is used when one is present, even if it has expired, and
                // the network is used only on a cache miss.
                mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
        }
    }
    /**
     * 判断网络状态
     * 
     * @param context
     *            上下文
     * @return true:已经联网 false:没有联网
     */
    public static boolean judgeNetWorkStatus(Context context) {
        // Returns false for a null context, when there is no active network, and when the active
        // network reports itself unavailable. Only an available active network gives true.
        boolean isNetWorkConnectting = false;
        if (null != context) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkinfo = manager.getActiveNetworkInfo();
            if (networkinfo == null) {
                isNetWorkConnectting = false;
            } else if (networkinfo.isAvailable()) {
                isNetWorkConnectting = true;
            }
        }
        return isNetWorkConnectting;
    }

    /**
     * initEvent
     */
    private void initEvent() {
        // MyWebViewClient handles link routing, errors and the end of each load, MyWebChromeClient
        // reports progress, and MyDownloadListener sends downloads to another app.
        mWbContent.setWebViewClient(new MyWebViewClient());
        mWbContent.setWebChromeClient(new MyWebChromeClient());
        mWbContent.setDownloadListener(new MyDownloadListener());
    }

    /**
     * finish activity
     */
    private void doFinish() {
        if (null != mActivity) {
            // Skips finish when the activity is already finishing, so repeated calls are harmless.
            if (!mActivity.isFinishing()) {
                mActivity.finish();
            }
        }
    }

    /**
     * 改变进度
     */
    private void changeLoadProgress() {
        // Progress reaches only a registered callback; without one, mCurProgress is still updated
        // but nothing is reported.
        if (null != mWebViewCallback) {
            mWebViewCallback.isDoLoading(mCurProgress);
        }
    }

    /**
     * 加载失败
     */
    private void loadFail() {
        if (null != mActivity && !mActivity.isFinishing()) {
            mIsError = true;
            // Hides the WebView when there is no callback, or when the callback returns true for
            // the failure; a callback that returns false leaves the view as it is. mIsError stays
            // set until the next loadUrl, so onPageFinished then skips loadSuccess.
            if (null == mWebViewCallback || mWebViewCallback.isFinishLoading(false)) {
                if (null != mWbContent) {
                    mWbContent.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * load success
     */
    private void loadSuccess() {

        if (null != mActivity && !mActivity.isFinishing()) {
            // Shows the WebView under the same rule as loadFail: either there is no callback, or
            // the callback returns true for success.
            if (null == mWebViewCallback || mWebViewCallback.isFinishLoading(true)) {
                if (null != mWbContent) {
                    mWbContent.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 提供js与android交互的接口
     * 
     * @param obj
     *            交互的对象
     * @param interfaceName
     *            相应的名称
     * @throws IllegalAccessException
     *             异常信息
     */
    public void addJavascriptInterface(Object obj, String interfaceName) throws IllegalAccessException {

        // Rejects a null object or an empty name before the WebView is touched.
        if (null == obj || TextUtils.isEmpty(interfaceName)) {
            throw new IllegalAccessException("JavascriptInterface object or interfaceName is invalid !");
        }

        mWbContent.addJavascriptInterface(obj, interfaceName);
    }

    /**
     * 点击物理的返回健进行的操作
     *
     * @param backUrl
     */
    public void doBackPressed(String backUrl) {
        // After a failed load, or when no back address is given, the activity closes. Otherwise
        // the address goes straight to the WebView, so loadUrl's flag resets and http prefix do
        // not apply to it.
        if (mIsError || TextUtils.isEmpty(backUrl)) {
            doFinish();
        } else {
            mWbContent.loadUrl(backUrl);
        }
    }

    /**
     * 设置回调接口
     * 
     * @param webViewCallback
     *            回调接口
     */
    public void setWebViewCallback(WebViewCallback webViewCallback) {
        mWebViewCallback = webViewCallback;
    }

    /**
     * load url
     *
     * @param url
     */
    public void loadUrl(String url) {
        // Each new load clears the error flag and marks loading, so an earlier failure does not
        // block loadSuccess for this page.
        mIsError = false;
        mIsLoading = true;
        String loadUrl = !url.contains("://") ? URL_SCHEME + url : url;
        mWbContent.loadUrl(loadUrl);
    }

    @Override
    public void onDestroy() {
        // Stops any running load before destroying the WebView, then drops the references so that
        // later callbacks find null fields and skip their work.
        mWbContent.stopLoading();
        mWbContent.destroy();
        mWbContent = null;
        mWebViewCallback = null;
        mActivity = null;
        mWebSettings = null;
        super.onDestroy();
    }

    /**
     * 回调接口（加载进度、是否已完成）
     */
    public interface WebViewCallback {

        /**
         * 改变进度
         * 
         * @param progress
         *            当前进度
         */
        void isDoLoading(int progress);

        /**
         * 是否加载结束
         * 
         * @param isSuccess
         *            是否成功标志
         * @return true:成功 false：失败
         */
        boolean isFinishLoading(boolean isSuccess);
    }

    /**
     * webView下载监听器（防止下载链接时无反应解决方案）
     *
     */
    private class MyDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                long contentLength) {
            // 跳转到浏览器下载
            Uri uri = Uri.parse(url);
            // The download address is opened with ACTION_VIEW so that another app fetches the
            // file. The user agent, content type and length are not passed on.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                // When no app can handle the address, the failure is only logged.
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogHandler.w(TAG, "onDownloadStart error " + e.getMessage());
            }
        }
    }

    /***
     *为WebView设置WebChromeClient，WebChromeClient是帮助WEbView处理JavaScript的对话框、网站图标、网站标题等
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Stores the latest percentage before reporting it, so that onResume can send the same
            // value again later.
            mCurProgress = newProgress;
            changeLoadProgress();
        }

    }

    /**
     * 为WebView设置WebView事件监听器（WebViewClient）
     *
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent intent;
            boolean isOverrideUrlLoading;
            try {
                // Treats the address as an intent URI; if it cannot be parsed, the WebView's
                // default handling decides.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                LogHandler.w(TAG, "shouldOverrideUrlLoading error " + e.getMessage());
                return super.shouldOverrideUrlLoading(view, url);
            }
            if (intent == null) {
                isOverrideUrlLoading = super.shouldOverrideUrlLoading(view, url);
            } else if (URL_SCHEME.equals(intent.getScheme() + "://") || "https".equals(intent.getScheme())) {
                isOverrideUrlLoading = super.shouldOverrideUrlLoading(view, url);
            } else {
                if (null != intent) {
                    // Any other scheme, such as tel or mailto, is sent out as a browsable intent
                    // with its explicit component and selector removed, so it resolves only
                    // through activities that match the intent.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent.setSelector(null);
                    }
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogHandler.w(TAG, "shouldOverrideUrlLoading error " + e.getMessage());
                    }
                }
                // Returns true even when no activity was found, so the WebView never tries to load
                // such an address itself.
                isOverrideUrlLoading = true;

            }
            return isOverrideUrlLoading;
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时拒绝继续加载
            handler.cancel();
            // Marks the page as failed after the handshake is refused, and hides the view under
            // loadFail's callback rule.
            loadFail();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any reported load error marks the page as failed; the later onPageFinished then
            // clears mIsLoading but skips loadSuccess.
            loadFail();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            // Credential requests are refused rather than answered, and the page counts as failed.
            handler.cancel();
            loadFail();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

    
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Loading ends here whether or not it succeeded, so onResume stops sending progress
            // again.
            mIsLoading = false;
            if (!mIsError) {
                loadSuccess();
            }
        }

    }

}
