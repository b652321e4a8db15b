package com.nd.smartcan.core.restful;

import android.text.TextUtils;

import com.nd.android.smartcan.network.body.TypedOutput;
import com.nd.android.smartcan.network.NetworkClient;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.security.SecurityDelegate;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicHeader;

/**
 * 资源请求类
 */
public class ClientResource {
    private static final String TAG = "ClientResource";
    // 默认最大重试次数
    public static final int DEFAULT_MAX_NUM_RETRIES = 0;
    // 最大拦截路由次数
    public static final int MAX_RETRY_TIME = 5;
    // 连接超时时间
    private static final int CONNECTION_TIMEOUT = 10000;
    // 读超时时间, 也就是 so_timeout
    private static final int READ_TIMEOUT = 60000;
    private static final String EMPTY_STRING = "";
    private static final String CHANGE_TYPE_ERROR = "object 对象转型失败！";
    private static final String STRING_TYPE = "java.lang.String";

    //****************//
    private ParamsType mParamsType = ParamsType.JSON; // 默认类型为json
    private Map<String, String> mParamsMap;
    private Map<String, File> mUploadFileMap;
    private String mParamsString;
    private Object mParamsObj;

    /**
     * uri or url
     */
    private String mResourceURI;

    /**
     * 缺省的User Agent设置
     */
    private static String mDefaultUserAgent;

    /**
     * 网络相关类
     */
    private NetworkClient mNetworkClient;
    private NetworkRequest mNetworkRequest;

    /**
     * 参数变量名绑定，先替换 mBindMaps 再替换 sBindMaps
     */
    private Map<String, Object> mBindMaps = new HashMap<String, Object>(1);
    private static ConcurrentHashMap<String, Object> sBindMaps = new ConcurrentHashMap<String, Object>(1);

    /**
     * 扩展cookie
     */
    private List<NameValuePair> mCookies;

    /**
     * 构造函数
     *
     * @param uri URI
     */
    public ClientResource(String uri) {

        mResourceURI = uri;
        // Each instance owns its own client and request. The request is created from the raw URI
        // here and re-pointed at the bound URI in handleRequest.
        mNetworkClient = new NetworkClient();
        mNetworkRequest = NetworkRequest.url(mResourceURI);
        setConnectionTimeout(CONNECTION_TIMEOUT);
        setReadTimeout(READ_TIMEOUT);
        // Setting retries to 0 means the network layer does not resend on its own. Resends only
        // come from the handleError loop in handleRequest.
        setRetryAttempts(DEFAULT_MAX_NUM_RETRIES);
        // addHeader skips an empty value, so no Accept-Language header is sent when none is
        // available.
        addHeader("Accept-Language", ClientResourceUtils.getMafAcceptLanguage());

        // The default User-Agent is read only at construction. Calling setDefaultUserAgent later
        // does not change instances that already exist.
        if (!TextUtils.isEmpty(mDefaultUserAgent)) {
            addHeader("User-Agent", mDefaultUserAgent);
        }
    }

    /**
     * 构造函数，第二个参数不再使用
     *
     * @param uri    URI
     * @param unused 不再使用
     * @deprecated 请使用 ClientResource(String uri)
     */
    @SuppressWarnings("javadoc")
    @Deprecated
    public ClientResource(String uri, String unused) {
        this(uri);
    }

    /********************************
     * addField
     ***************************/

    /**
     * 设置发送序列类型
     *
     * @param paramsType 发送序列类型
     * @return this
     */
    public final ClientResource setParamsType(ParamsType paramsType) {
        mParamsType = paramsType;
        return this;
    }

    public final ClientResource addField(String name, String value) {
        if (mParamsMap == null) {
            mParamsMap = new HashMap<String, String>();
        }
        // A null name or value is dropped silently. The map is still created, and a repeated name
        // overwrites the earlier value.
        if (name != null && value != null) {
            mParamsMap.put(name, value);
        }
        return this;
    }

    public final ClientResource addField(String name, File file) {
        if (mUploadFileMap == null) {
            mUploadFileMap = new HashMap<String, File>();
        }
        // Unlike the string overload, name and file are stored without a null check. A repeated
        // name replaces the earlier file.
        mUploadFileMap.put(name, file);
        return this;
    }

    public final ClientResource addField(Map<String, String> paramsMap) {
        if (mParamsMap == null) {
            mParamsMap = new HashMap<String, String>();
        }
        // paramsMap must not be null. Entries overwrite existing fields with the same name.
        mParamsMap.putAll(paramsMap);
        return this;
    }

    public final ClientResource addField(Object paramsObj) {
        // This replaces any object set earlier. Which of the string, object, map and file inputs
        // ends up in the body is decided by genTypedOutput.
        mParamsObj = paramsObj;
        return this;
    }

    public final ClientResource addField(String paramsString) {
        // This replaces any string set earlier.
        mParamsString = paramsString;
        return this;
    }

    /**
     * 设置重试次数
     *
     * @param retryAttempts 最大重试次数
     */
    public final void setRetryAttempts(int retryAttempts) {
        mNetworkRequest.getRetryPolicy().setMaxNumRetries(retryAttempts);
    }

    public final void setRetryDelay(int millis) {
        mNetworkRequest.getRetryPolicy().setRetryWaitTime(millis);
    }

    /**
     * @param connectionTimeout 连接超时时间，不大于0时忽略
     */
    public final void setConnectionTimeout(int connectionTimeout) {
        if (connectionTimeout > 0) {
            mNetworkRequest.timeoutMs(connectionTimeout);
        }
    }

    /**
     * @param readTimeout 读超时时间, 也就是 so_timeout，不大于0时忽略
     */
    public final void setReadTimeout(int readTimeout) {
        if (readTimeout > 0) {
            mNetworkRequest.readTimeoutMs(readTimeout);
        }
    }

    /**
     * 设置客户头名和值。重复调用可以设置多对。
     *
     * @param name
     * @param value
     * @deprecated 请使用 addHeader(String name, String value);
     */
    @SuppressWarnings("javadoc")
    @Deprecated
    public final void setCustomRequestHead(String name, String value) {
        addHeader(name, value);
    }

    /**
     * 设置客户头名和值。重复调用可以设置多对。
     *
     * @param lists
     * @deprecated 请使用 addHeader(List<Header> headers)
     */
    @SuppressWarnings("javadoc")
    @Deprecated
    public final void setCustomRequestHead(List<NameValuePair> lists) {
        // Each pair becomes a BasicHeader and is added through the list overload, so no
        // empty-value filtering applies here.
        List<Header> headers = new ArrayList<Header>();
        for (NameValuePair pair : lists) {
            headers.add(new BasicHeader(pair.getName(), pair.getValue()));
        }
        addHeader(headers);
    }

    /**
     * 设置请求客户头。
     *
     * @param lists
     * @deprecated 请使用 addHeader(List<Header> headers);
     */
    @SuppressWarnings("javadoc")
    @Deprecated
    public final void setCustomRequestHeads(List<Header> lists) {
        addHeader(lists);
    }

    /**
     * 设置请求的协议头。
     *
     * @param name
     * @param value
     */
    public final void addHeader(String name, String value) {
        // A header with an empty name or value is skipped rather than sent blank.
        if (!ClientResourceUtils.isEmptyString(name)
                && !ClientResourceUtils.isEmptyString(value)) {
            mNetworkRequest.addHeader(name, value);
        }
    }

    /**
     * 设置请求的协议头。
     *
     * @param headers
     */
    public final void addHeader(List<Header> headers) {
        mNetworkRequest.addHeaders(headers);
    }

    /**
     * 获取请求的协议头。
     *
     */
    public final List<Header> getHeader() {
        return mNetworkRequest.getHeaders();
    }

    /**
     * 设置自定义cookie
     *
     * @param name
     * @param value
     */
    public final void setCookie(String name, String value) {
        // An empty name or value is ignored. A valid pair goes through the list overload so both
        // paths share one store.
        if (!ClientResourceUtils.isEmptyString(name) && !ClientResourceUtils.isEmptyString(value)) {
            List<NameValuePair> list = new ArrayList<NameValuePair>(1);
            list.add(new NameValuePair(name, value));
            setCookie(list);
        }
    }

    /**
     * 设置自定义cookie
     *
     * @param lists
     */
    public final void setCookie(List<NameValuePair> lists) {
        if (lists != null && !lists.isEmpty()) {
            if (mCookies == null) {
                mCookies = new ArrayList<NameValuePair>();
            }
            // Cookies are appended, never replaced. Setting the same name twice keeps both pairs.
            mCookies.addAll(lists);
        }
    }

    /**
     * 增加一个可变参数绑定。只对当前对象生效，要批量配置需要使用全局绑定bindGlobalArgument
     *
     * @param key
     * @param value
     */
    public final void bindArgument(String key, Object value) {
        // An empty key is ignored, but a null value is accepted. It later clears its placeholder
        // to "".
        if (!ClientResourceUtils.isEmptyString(key)) {
            mBindMaps.put(key, value);
        }
    }

    /**
     * 增加多个可变参数绑定
     *
     * @param maps
     */
    public final void bindArgument(Map<String, Object> maps) {
        if (maps != null && !maps.isEmpty()) {
            // Keys already bound on this instance are overwritten.
            mBindMaps.putAll(maps);
        }
    }

    /**
     * 全局绑定一组参数
     *
     * @param key
     * @param value
     */
    public static void bindGlobalArgument(String key, Object value) {
        if (!ClientResourceUtils.isEmptyString(key)) {
            // This affects every instance, including ones already created, the next time they
            // build their URI.
            sBindMaps.put(key, value);
        }
    }

    /**
     * 全局绑定多组参数
     *
     * @param maps
     */
    public static void bindGlobalArgument(Map<String, Object> maps) {
        if (maps != null && !maps.isEmpty()) {
            sBindMaps.putAll(maps);
        }
    }

    /**
     * 删除一组绑定参数
     *
     * @param key
     */
    public final void delBindArgument(String key) {
        if (!ClientResourceUtils.isEmptyString(key)) {
            mBindMaps.remove(key);
        }
    }

    /**
     * 删除多组绑定参数
     *
     * @param maps
     */
    public final void delBindArgument(Map<String, Object> maps) {
        if (maps != null && !maps.isEmpty()) {
            // Only the keys of the map are used. Its values are ignored.
            for (String key : maps.keySet()) {
                mBindMaps.remove(key);
            }
        }
    }

    /**
     * 删除一组全局绑定参数
     *
     * @param key
     */
    public static void delbindGlobalArgument(String key) {
        if (!ClientResourceUtils.isEmptyString(key)) {
            sBindMaps.remove(key);
        }
    }

    /**
     * 删除多组全局绑定参数
     *
     * @param maps
     */
    public static void delbindGlobalArgument(Map<String, Object> maps) {
        if (maps != null && !maps.isEmpty()) {
            // Only the keys are used, and removal is visible to all instances.
            for (String key : maps.keySet()) {
                sBindMaps.remove(key);
            }
        }
    }

    /**
     * 获取最终URI，会替换${name}为指定参数并自动去除没有替换的内容
     *
     * @return 最终URI
     */
    public final String getURI() {
        // The pattern stops at the first "}" after each "${", so each leftover placeholder is
        // removed on its own and the text between them is kept. For example,
        // "/a/${x}/b/${y}" with nothing bound becomes "/a//b/". Unbound placeholders
        // are removed only after both bind maps have been applied.
        return getURIBindMap().replaceAll("\\$\\{[^}]*\\}", "");
    }

    /**
     * 获取绑定后的URI，${name}表示参数，会自动从mBindMaps和sBindMaps两个Map中取值
     *
     * @return 绑定后的URI
     */
    public final String getURIBindMap() {
        String resultUri = mResourceURI;
        if (mBindMaps.size() > 0) {
            // Instance bindings are applied first. Once a placeholder is replaced it is gone, so a
            // key bound both here and globally takes the instance value. Example: instance uid=1
            // and global uid=2 turn "/u/${uid}" into "/u/1".
            for (String key : mBindMaps.keySet()) {
                resultUri = resultUri.replace("${" + key + "}", getMapValues(mBindMaps, key));
            }
        }
        // Global bindings only fill placeholders that the instance map left untouched. sBindMaps
        // is a ConcurrentHashMap, so iterating it while another thread binds or removes keys does
        // not throw.
        if (sBindMaps.size() > 0) {
            for (String key : sBindMaps.keySet()) {
                resultUri = resultUri.replace("${" + key + "}", getMapValues(sBindMaps, key));
            }
        }
        return resultUri;
    }

    /**
     * 获取String的值，如果是null则返回空字符串
     *
     * @param params 安全MAP
     * @param key    名称
     * @return 值
     */
    private String getMapValues(Map<String, Object> params, String key) {
        // A key bound to null still consumes its placeholder and yields "" rather than the text
        // "null". Example: uid=null turns "/u/${uid}/x" into "/u//x".
        return params.get(key) == null ? EMPTY_STRING : params.get(key).toString();
    }

    /**
     * GET 方式访问资源
     *
     * @return String
     * @throws ResourceException
     **/
    public final String get() throws ResourceException {
        return handleRequestString(0); // GET
    }

    /**
     * @param converter over-MAF data adapter
     * @return
     * @throws ResourceException
     **/
    public final <T> T get(IJsonConverter converter) throws ResourceException {
        final String jack = handleRequestString(0); // GET
        // An empty response body returns null without calling the converter.
        if (ClientResourceUtils.isEmptyString(jack)) {
            return null;
        }
        final T result = ClientResourceUtils.stringToObj(jack, converter);
        return result;
    }

    public final <T> T get(Class<T> classObj) throws ResourceException {
        final String jack = handleRequestString(0); // GET
        T result = null;
        if (ClientResourceUtils.isEmptyString(jack)) {
            result = null;
        } else {
            // String 类型直接返回原始字符串
            if (classObj.getName().equals(STRING_TYPE)) {
                @SuppressWarnings("unchecked")
                final T simple = (T) jack;
                result = simple;
            } else {
                result = ClientResourceUtils.stringToObj(jack, classObj);
            }
        }
        return result;
    }

    /**
     * 直接使用 PUT 方式访问资源，放弃addField的使用方式。
     *
     * @param paramsObj 参数
     * @return String
     * @throws ResourceException 基础异常
     * @deprecated 建议使用 addField(Object paramsObj).put(); 代替直接传入的方式
     */
    @SuppressWarnings("javadoc")
    @Deprecated
    public final String put(Object paramsObj) throws ResourceException {
        addField(paramsObj);
        return put();
    }

    /**
     * 直接使用 PUT 方式访问资源，放弃addField的使用方式。
     *
     * @param paramsObj 参数
     * @param converter over-MAF data adapter
     * @return 结果数据
     * @throws ResourceException 基础异常
     * @deprecated 建议使用 addField(Object paramsObj).put(IJsonConverter); 代替直接传入的方式
     */
    @SuppressWarnings("javadoc")
    @Deprecated
    public final <T> T put(Object paramsObj, IJsonConverter converter) throws ResourceException {
        addField(paramsObj);
        return put(converter);
    }

    /**
     * 直接使用 PUT 方式访问资源，放弃addField的使用方式。
     *
     * @param paramsObj 参数
     * @param classObj  返回对象类型
     * @return 结果数据
     * @throws ResourceException 基础异常
     * @deprecated 建议使用 addField(Object paramsObj).put(Class<T> classObj); 代替直接传入的方式
     */
    @SuppressWarnings("javadoc")
    @Deprecated
    public final <T> T put(Object paramsObj, Class<T> classObj) throws ResourceException {
        addField(paramsObj);
        return put(classObj);
    }

    /**
     * 直接使用 PUT 方式访问资源，放弃addField的使用方式。
     *
     * @param paramsString 参数
     * @return String
     * @throws ResourceException 基础异常
     * @deprecated 建议使用 addField(String paramsString).put(); 代替直接传入的方式
     */
    @SuppressWarnings("javadoc")
    @Deprecated
    public final String put(String paramsString) throws ResourceException {
        addField(paramsString);
        return put();
    }

    /**
     * 直接使用 PUT 方式访问资源，放弃addField的使用方式。
     *
     * @param paramsString 参数
     * @param converter    over-MAF data adapter
     * @return 结果数据
     * @throws ResourceException 基础异常
     * @deprecated 建议使用 addField(String paramsString).put(IJsonConverter); 代替直接传入的方式
     */
    @SuppressWarnings("javadoc")
    @Deprecated
    public final <T> T put(String paramsString, IJsonConverter converter)
            throws ResourceException {
        addField(paramsString);
        return put(converter);
    }

    /**
     * 直接使用 PUT 方式访问资源，放弃addField的使用方式。
     *
     * @param paramsString 参数
     * @param classObj     返回对象类型
     * @return 结果数据
     * @throws ResourceException 基础异常
     * @deprecated 建议使用 addField(String paramsString).put(Class<T> classObj); 代替直接传入的方式
     */
    @SuppressWarnings("javadoc")
    @Deprecated
    public final <T> T put(String paramsString, Class<T> classObj) throws ResourceException {
        addField(paramsString);
        return put(classObj);
    }

    /**
     * PUT 方式包装。
     *
     * @return String
     * @throws ResourceException 基础异常
     */
    public final String put() throws ResourceException {

        boolean typeError = false;
        TypedOutput output = null;

        try {
            output = ClientResourceUtils.genTypedOutput(mParamsType, mParamsString, mParamsObj, mParamsMap, mUploadFileMap);
        } catch (NoSuchMethodException e) {
            Logger.w(TAG, "String put() NoSuchMethodException" + e.getMessage());
            typeError = true;
        } catch (IllegalAccessException e) {
            Logger.w(TAG, "String put() IllegalAccessException" + e.getMessage());
            typeError = true;
        } catch (InvocationTargetException e) {
            Logger.w(TAG, "String put() InvocationTargetException" + e.getMessage());
            typeError = true;
        }

        // Reflection failures while building the body are only logged. The caller gets an
        // unchecked IllegalArgumentException instead of a ResourceException, so callers that catch
        // only ResourceException will not see it, and nothing is sent.
        if (typeError) {
            throw new IllegalArgumentException(CHANGE_TYPE_ERROR);
        }

        // The body must be set before handleRequestString, because that call performs the request
        // using mNetworkRequest as it stands.
        mNetworkRequest.output(output);
        final String jack = handleRequestString(2); // PUT

        return jack;
    }

    /**
     * PUT 方式包装。
     *
     * @param converter over-MAF data adapter
     * @return 结果数据
     * @throws ResourceException 基础异常
     */
    public final <T> T put(IJsonConverter converter) throws ResourceException {
        T result = null;

        boolean typeError = false;
        TypedOutput output = null;

        try {
            output = ClientResourceUtils.genTypedOutput(mParamsType, mParamsString, mParamsObj, mParamsMap, mUploadFileMap);
        } catch (NoSuchMethodException e) {
            Logger.w(TAG, "put NoSuchMethodException" + e.getMessage());
            typeError = true;
        } catch (IllegalAccessException e) {
            Logger.w(TAG, "put IllegalAccessException" + e.getMessage());
            typeError = true;
        } catch (InvocationTargetException e) {
            Logger.w(TAG, "put InvocationTargetException" + e.getMessage());
            typeError = true;
        }

        if (typeError) {
            throw new IllegalArgumentException(CHANGE_TYPE_ERROR);
        }

        mNetworkRequest.output(output);

        final String jack = handleRequestString(2); // PUT

        // The converter is only invoked for a non-empty body, so an empty PUT response yields
        // null.
        if (!ClientResourceUtils.isEmptyString(jack)) {
            result = ClientResourceUtils.stringToObj(jack, converter);
        }

        return result;
    }

    /**
     * PUT 方式包装。
     *
     * @param classObj 返回参数类型
     * @return 结果数据
     * @throws ResourceException 异常
     */
    public final <T> T put(Class<T> classObj) throws ResourceException {
        T result = null;

        boolean typeError = false;
        TypedOutput output = null;

        try {
            output = ClientResourceUtils.genTypedOutput(mParamsType, mParamsString, mParamsObj, mParamsMap, mUploadFileMap);
        } catch (NoSuchMethodException e) {
            Logger.w(TAG, "<T> T put(Class<T> resultClass) NoSuchMethodException" + e.getMessage());
            typeError = true;
        } catch (IllegalAccessException e) {
            Logger.w(TAG, "<T> T put(Class<T> resultClass) IllegalAccessException" + e.getMessage());
            typeError = true;
        } catch (InvocationTargetException e) {
            Logger.w(TAG, "<T> T put(Class<T> resultClass) InvocationTargetException" + e.getMessage());
            typeError = true;
        }

        if (typeError) {
            throw new IllegalArgumentException(CHANGE_TYPE_ERROR);
        }

        mNetworkRequest.output(output);
        final String jack = handleRequestString(2); // PUT

        if (!ClientResourceUtils.isEmptyString(jack)) {
            // Same rule as in get(Class): a String target receives the body unchanged, and an
            // empty body leaves the result null.
            if (classObj.getName().equals(STRING_TYPE)) {
                result = (T) jack;
            } else {
                result = ClientResourceUtils.stringToObj(jack, classObj);
            }
        }

        return result;
    }

    /**
     * 直接使用 POST 方式访问资源，放弃addField的使用方式。
     *
     * @param paramsObj 参数
     * @return String
     * @throws ResourceException 基础异常
     * @deprecated 建议使用 addField(Object paramsObj).post(); 代替直接传入的方式
     */
    @SuppressWarnings("javadoc")
    @Deprecated
    public final String post(Object paramsObj) throws ResourceException {
        addField(paramsObj);
        return post();
    }

    /**
     * 直接使用 POST 方式访问资源，放弃addField的使用方式。
     *
     * @param paramsObj 参数
     * @param converter over-MAF data adapter
     * @return 结果数据
     * @throws ResourceException 基础异常
     * @deprecated 建议使用 addField(Object paramsObj).post(IJsonConverter); 代替直接传入的方式
     */
    @Deprecated
    public final <T> T post(Object paramsObj, IJsonConverter converter) throws ResourceException {
        addField(paramsObj);
        return post(converter);
    }

    /**
     * 直接使用 POST 方式访问资源，放弃addField的使用方式。
     *
     * @param paramsObj 参数
     * @param classObj  返回对象类型
     * @return <T> T
     * @throws ResourceException 基础异常
     * @deprecated 建议使用 addField(Object paramsObj).post(Class<T> classObj); 代替直接传入的方式
     */
    @Deprecated
    public final <T> T post(Object paramsObj, Class<T> classObj) throws ResourceException {
        addField(paramsObj);
        return post(classObj);
    }

    /**
     * 直接使用 POST 方式访问资源，放弃addField的使用方式。
     *
     * @param paramsString 参数
     * @return String
     * @throws ResourceException 基础异常
     * @deprecated 建议使用 addField(String paramString).post(); 代替直接传入的方式
     */
    @SuppressWarnings("javadoc")
    @Deprecated
    public final String post(String paramsString) throws ResourceException {
        addField(paramsString);
        return post();
    }

    /**
     * 直接使用 POST 方式访问资源，放弃addField的使用方式。
     *
     * @param paramsString 参数
     * @param converter    over-MAF data adapter
     * @return 结果数据
     * @throws ResourceException 基础异常
     * @deprecated 建议使用 addField(String paramString).post(IJsonConverter); 代替直接传入的方式
     */
    @SuppressWarnings("javadoc")
    @Deprecated
    public final <T> T post(String paramsString, IJsonConverter converter)
            throws ResourceException {
        addField(paramsString);
        return post(converter);
    }

    /**
     * 直接使用 POST 方式访问资源，放弃addField的使用方式。
     *
     * @param paramsString 参数
     * @param classObj     返回对象类型
     * @return 结果数据
     * @throws ResourceException 基础异常
     * @deprecated 建议使用 addField(String paramsString).post(Class<T> classObj); 代替直接传入的方式
     */
    @SuppressWarnings("javadoc")
    @Deprecated
    public final <T> T post(String paramsString, Class<T> classObj) throws ResourceException {
        addField(paramsString);
        return post(classObj);
    }

    /**
     * POST 方式包装。
     *
     * @return String
     * @throws ResourceException 异常
     */
    public final String post() throws ResourceException {

        boolean typeError = false;
        TypedOutput output = null;

        try {
            output = ClientResourceUtils.genTypedOutput(mParamsType, mParamsString, mParamsObj, mParamsMap, mUploadFileMap);
        } catch (NoSuchMethodException e) {
            Logger.w(TAG, " String post() NoSuchMethodException" + e.getMessage());
            typeError = true;
        } catch (IllegalAccessException e) {
            Logger.w(TAG, " String post() IllegalAccessException" + e.getMessage());
            typeError = true;
        } catch (InvocationTargetException e) {
            Logger.w(TAG, " String post() InvocationTargetException" + e.getMessage());
            typeError = true;
        }

        if (typeError) {
            throw new IllegalArgumentException(CHANGE_TYPE_ERROR);
        }

        mNetworkRequest.output(output);
        final String jack = handleRequestString(1); // POST

        return jack;
    }

    /**
     * POST 方式包装。
     *
     * @param converter over-MAF data adapter
     * @return 结果数据
     * @throws ResourceException 异常
     */
    public final <T> T post(IJsonConverter converter) throws ResourceException {
        T result = null;

        boolean typeError = false;
        TypedOutput output = null;

        try {
            output = ClientResourceUtils.genTypedOutput(mParamsType, mParamsString, mParamsObj, mParamsMap, mUploadFileMap);
        } catch (NoSuchMethodException e) {
            Logger.w(TAG, "  <T> T post(IJsonConverter jsonConverter) NoSuchMethodException"
                    + e.getMessage());
            typeError = true;
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "  <T> T post(IJsonConverter jsonConverter) IllegalAccessException"
                    + e.getMessage());
            typeError = true;
        } catch (InvocationTargetException e) {
            Logger.w(TAG, "  <T> T post(IJsonConverter jsonConverter) InvocationTargetException"
                    + e.getMessage());
            typeError = true;
        }

        if (typeError) {
            throw new IllegalArgumentException(CHANGE_TYPE_ERROR);
        }

        mNetworkRequest.output(output);
        final String jack = handleRequestString(1); // POST

        // An empty POST response yields null, and the converter is not called.
        if (!ClientResourceUtils.isEmptyString(jack)) {
            result = ClientResourceUtils.stringToObj(jack, converter);
        }

        return result;
    }

    /**
     * POST 方式包装。
     *
     * @param classObj 返回参数类型
     * @return 结果数据
     * @throws ResourceException 异常
     */
    public final <T> T post(Class<T> classObj) throws ResourceException {
        T result = null;

        boolean typeError = false;
        TypedOutput output = null;

        try {
            output = ClientResourceUtils.genTypedOutput(mParamsType, mParamsString, mParamsObj, mParamsMap, mUploadFileMap);
        } catch (NoSuchMethodException e) {
            Logger.w(TAG, "  <T> T post(Class<T> resultClass) NoSuchMethodException" + e.getMessage());
            typeError = true;
        } catch (IllegalAccessException e) {
            Logger.w(TAG, "  <T> T post(Class<T> resultClass) IllegalAccessException" + e.getMessage());
            typeError = true;
        } catch (InvocationTargetException e) {
            Logger.w(TAG, "  <T> T post(Class<T> resultClass) InvocationTargetException" + e.getMessage());
            typeError = true;
        }

        if (typeError) {
            throw new IllegalArgumentException(CHANGE_TYPE_ERROR);
        }

        mNetworkRequest.output(output);
        final String jack = handleRequestString(1); // POST

        if (!ClientResourceUtils.isEmptyString(jack)) {
            // A String target receives the raw POST response. Other types go through stringToObj,
            // and an empty body stays null.
            if (classObj.getName().equals(STRING_TYPE)) {
                result = (T) jack;
            } else {
                result = ClientResourceUtils.stringToObj(jack, classObj);
            }
        }

        return result;
    }

    /**
     * 直接使用 PATCH 方式访问资源，放弃addField的使用方式。
     *
     * @param paramsObj 参数
     * @return String
     * @throws ResourceException 基础异常
     * @deprecated 建议使用 addField(Object paramsObj).patch(); 代替直接传入的方式
     */
    @SuppressWarnings("javadoc")
    @Deprecated
    public final String patch(Object paramsObj) throws ResourceException {
        addField(paramsObj);
        return patch();
    }

    /**
     * 直接使用 PATCH 方式访问资源，放弃addField的使用方式。
     *
     * @param paramsObj 参数
     * @param converter over-MAF data adapter
     * @return 结果数据
     * @throws ResourceException 基础异常
     * @deprecated 建议使用 addField(Object paramsObj).patch(IJsonConverter); 代替直接传入的方式
     */
    @SuppressWarnings("javadoc")
    @Deprecated
    public final <T> T patch(Object paramsObj, IJsonConverter converter)
            throws ResourceException {
        addField(paramsObj);
        return patch(converter);
    }

    /**
     * 直接使用 PATCH 方式访问资源，放弃addField的使用方式。
     *
     * @param paramsObj 参数
     * @param classObj  返回对象类型
     * @return 结果数据
     * @throws ResourceException 基础异常
     * @deprecated 建议使用 addField(Object paramsObj).patch(Class<T> classObj); 代替直接传入的方式
     */
    @SuppressWarnings("javadoc")
    @Deprecated
    public final <T> T patch(Object paramsObj, Class<T> classObj) throws ResourceException {
        addField(paramsObj);
        return patch(classObj);
    }

    /**
     * 直接使用 PATCH 方式访问资源，放弃addField的使用方式。
     *
     * @param paramsString 参数
     * @return String
     * @throws ResourceException 基础异常
     * @deprecated 建议使用 addField(String paramsString).patch(); 代替直接传入的方式
     */
    @SuppressWarnings("javadoc")
    @Deprecated
    public final String patch(String paramsString) throws ResourceException {
        addField(paramsString);
        return patch();
    }

    /**
     * 直接使用 PATCH 方式访问资源，放弃addField的使用方式。
     *
     * @param paramsString 参数
     * @param converter    over-MAF data adapter
     * @return 结果数据
     * @throws ResourceException 基础异常
     * @deprecated 建议使用 addField(String paramsString).patch(IJsonConverter); 代替直接传入的方式
     */
    @SuppressWarnings("javadoc")
    @Deprecated
    public final <T> T patch(String paramsString, IJsonConverter converter)
            throws ResourceException {
        addField(paramsString);
        return patch(converter);
    }

    /**
     * 直接使用 PATCH 方式访问资源，放弃addField的使用方式。
     *
     * @param paramsString 参数
     * @param classObj     返回对象类型
     * @return 结果数据
     * @throws ResourceException 基础异常
     * @deprecated 建议使用 addField(String paramsString).patch(Class<T> classObj); 代替直接传入的方式
     */
    @SuppressWarnings("javadoc")
    @Deprecated
    public final <T> T patch(String paramsString, Class<T> classObj) throws ResourceException {
        addField(paramsString);
        return patch(classObj);
    }

    /**
     * PATCH 方式包装。
     *
     * @return String
     * @throws ResourceException 基础异常
     */
    public final String patch() throws ResourceException {

        boolean typeError = false;
        TypedOutput output = null;

        try {
            output = ClientResourceUtils.genTypedOutput(mParamsType, mParamsString, mParamsObj, mParamsMap, mUploadFileMap);
        } catch (NoSuchMethodException e) {
            Logger.w(TAG, "String patch() NoSuchMethodException" + e.getMessage());
            typeError = true;
        } catch (IllegalAccessException e) {
            Logger.w(TAG, "String patch() IllegalAccessException" + e.getMessage());
            typeError = true;
        } catch (InvocationTargetException e) {
            Logger.w(TAG, "String patch() InvocationTargetException" + e.getMessage());
            typeError = true;
        }

        if (typeError) {
            throw new IllegalArgumentException(CHANGE_TYPE_ERROR);
        }

        mNetworkRequest.output(output);
        final String jack = handleRequestString(7); // PATCH

        return jack;
    }

    /**
     * PATCH 方式包装。
     *
     * @param converter over-MAF data adapter
     * @return 结果数据
     * @throws ResourceException 基础异常
     */
    public final <T> T patch(IJsonConverter converter) throws ResourceException {
        T result = null;

        boolean typeError = false;
        TypedOutput output = null;

        try {
            output = ClientResourceUtils.genTypedOutput(mParamsType, mParamsString, mParamsObj, mParamsMap, mUploadFileMap);
        } catch (NoSuchMethodException e) {
            Logger.w(TAG, "<T> T patch(IJsonConverter jsonConverter) NoSuchMethodException"
                    + e.getMessage());
            typeError = true;
        } catch (IllegalAccessException e) {
            Logger.w(TAG, "<T> T patch(IJsonConverter jsonConverter) IllegalAccessException"
                    + e.getMessage());
            typeError = true;
        } catch (InvocationTargetException e) {
            Logger.w(TAG, "<T> T patch(IJsonConverter jsonConverter) InvocationTargetException"
                    + e.getMessage());
            typeError = true;
        }

        if (typeError) {
            throw new IllegalArgumentException(CHANGE_TYPE_ERROR);
        }

        mNetworkRequest.output(output);
        final String jack = handleRequestString(7); // PATCH

        // An empty PATCH response yields null, and the converter is not called.
        if (!ClientResourceUtils.isEmptyString(jack)) {
            result = ClientResourceUtils.stringToObj(jack, converter);
        }

        return result;
    }

    /**
     * PATCH 方式包装。
     *
     * @param classObj 返回参数类型
     * @return 结果数据
     * @throws ResourceException 基础异常
     */
    public final <T> T patch(Class<T> classObj) throws ResourceException {
        T result = null;

        boolean typeError = false;
        TypedOutput output = null;

        try {
            output = ClientResourceUtils.genTypedOutput(mParamsType, mParamsString, mParamsObj, mParamsMap, mUploadFileMap);
        } catch (NoSuchMethodException e) {
            Logger.w(TAG, "<T> T patch(Class<T> resultClass) NoSuchMethodException" + e.getMessage());
            typeError = true;
        } catch (IllegalAccessException e) {
            Logger.w(TAG, "<T> T patch(Class<T> resultClass) IllegalAccessException" + e.getMessage());
            typeError = true;
        } catch (InvocationTargetException e) {
            Logger.w(TAG, "<T> T patch(Class<T> resultClass) InvocationTargetException" + e.getMessage());
            typeError = true;
        }

        if (typeError) {
            throw new IllegalArgumentException(CHANGE_TYPE_ERROR);
        }

        mNetworkRequest.output(output);
        final String jack = handleRequestString(7); // PATCH

        if (!ClientResourceUtils.isEmptyString(jack)) {
            // A String target receives the raw PATCH response. Other types are converted, and an
            // empty body stays null.
            if (classObj.getName().equals(STRING_TYPE)) {
                result = (T) jack;
            } else {
                result = ClientResourceUtils.stringToObj(jack, classObj);
            }
        }

        return result;
    }

    /**
     * DELETE 方式访问资源
     *
     * @throws ResourceException
     **/
    public final String delete() throws ResourceException {
        return handleRequestString(3); // DELETE
    }

    /**
     * @param converter over-MAF data adapter
     * @return
     * @throws ResourceException
     **/
    public final <T> T delete(IJsonConverter converter) throws ResourceException {
        T result = null;
        final String jack = handleRequestString(3); // DELETE
        // An empty DELETE response yields null, and the converter is not called.
        if (ClientResourceUtils.isEmptyString(jack)) {
            result = null;
        } else {
            result = ClientResourceUtils.stringToObj(jack, converter);
        }
        return result;
    }

    public final <T> T delete(Class<T> classObj) throws ResourceException {
        T result = null;
        final String jack = handleRequestString(3); // DELETE
        if (ClientResourceUtils.isEmptyString(jack)) {
            result = null;
        } else {
            // String 类型直接返回原始字符串
            if (classObj.getName().equals(STRING_TYPE)) {
                @SuppressWarnings("unchecked")
                final T simple = (T) jack;
                result = simple;
            } else {
                result = ClientResourceUtils.stringToObj(jack, classObj);
            }

        }

        return result;
    }

    /*
     * ##################### 基本服务调用包装 ###############
     */

    /**
     * 通过通用接口访问
     *
     * @param method 访问动作
     * @return org.apache.http.HttpResponse
     * @throws ResourceException 基础异常
     */
    protected final HttpResponse handleRequest(int method) throws ResourceException {
        return handleRequest(method, true);
    }

    /**
     * @param method     访问动作
     * @param interceptBeforeSend 是否拦截 beforesend()
     * @return org.apache.http.HttpResponse
     * @throws ResourceException 基础异常
     */
    protected final HttpResponse handleRequest(int method, boolean interceptBeforeSend) throws ResourceException {
        // doIntercept runs once per call, before the URI is built, and is not repeated on the
        // retry loop below.
        SecurityDelegate.getInstance().doIntercept(); // 执行拦截器组件

        final String uri = getURI();
        // The URL is rebuilt from the current bindings on every call. Bindings changed after
        // construction therefore take effect, even though the constructor already passed the raw
        // URI to the request.
        mNetworkRequest.resetUrl(uri);
        RequestDelegateImpl requestDelegate = new RequestDelegateImpl(this, method);
        HttpResponse response = null;

        // 注入 cookie
        String cookie = ClientResourceUtils.turnCookieListToString(mCookies);
        if (!ClientResourceUtils.isEmptyString(cookie)) {
            mNetworkRequest.addHeader("Cookie", cookie);
        }

        mNetworkRequest.method(method);

        // The count only grows when handleError returns 1, and MAX_RETRY_TIME is 5. So a request
        // is sent at most 6 times: the first attempt plus 5 retries. Any other handleError result
        // rethrows on the first failure.
        int count = 0;
        while (true) {
            try {
                // When enabled, handleBeforeSend runs before every attempt, retries included, not
                // just once per call.
                if (interceptBeforeSend) {
                    SecurityDelegate.getInstance().handleBeforeSend(requestDelegate); // 执行 beforesend
                }
                response = mNetworkClient.performRequest(mNetworkRequest);
                return response;
            } catch (PerformException performException) {
                // Only PerformException is converted and offered to handleError. Any other
                // exception from beforesend or the client leaves the loop untouched.
                ResourceException resourceException = ClientResourceUtils.toResourceException(performException);
                // 错误处理返回 1 时重试，超过 MAX_RETRY_TIME 次后抛出
                if (SecurityDelegate.getInstance().handleError(requestDelegate, resourceException) == 1) {
                    count++;
                    if (count <= MAX_RETRY_TIME) {
                        continue;
                    }
                }
                throw resourceException;
            }
        }
    }

    /**
     * 通过通用接口访问并读取返回内容<br>
     *
     * @param method 访问动作
     * @return 返回内容字符串
     * @throws ResourceException 基础异常
     */
    protected final String handleRequestString(int method) throws ResourceException {
        // This URI is computed only for the log lines. handleRequest computes it again for the
        // actual send.
        final String uri = getURI();

        long start = System.currentTimeMillis();
        Logger.d(TAG, "handleRequest start, uri=" + uri);
        try {
            final HttpResponse rsp = handleRequest(method);

            final String str = ClientResourceUtils.readFromInputStream(rsp);
            Logger.d(TAG, "handleRequest end, time=" + (System.currentTimeMillis() - start) + "ms, uri=" + uri);
            return str;
        } catch (ResourceException e) {
            Logger.w(TAG, "handleRequest end, time=" + (System.currentTimeMillis() - start) + "ms, uri=" + uri);
            throw e;
        }
    }

    /**
     * These getters return the live fields, not copies. Changes made through them affect the next
     * request.
     */
    protected final Map<String, File> getUploadFileMap() {
        return mUploadFileMap;
    }

    protected final Map<String, Object> getBindMaps() {
        return mBindMaps;
    }

    protected final static ConcurrentHashMap<String, Object> getsBindMaps() {
        return sBindMaps;
    }

    protected final String getResourceURI() {
        return mResourceURI;
    }

    protected final ParamsType getParamsType() {
        return mParamsType;
    }

    protected final Map<String, String> getParamsMap() {
        return mParamsMap;
    }

    protected final String getParamsString() {
        return mParamsString;
    }

    protected final Object getParamsObj() {
        return mParamsObj;
    }

    protected final List<NameValuePair> getCookies() {
        return mCookies;
    }

    /**
     * 设置缺省的用户UA字符串
     *
     * @param userAgent UA字符串
     */
    public static void setDefaultUserAgent(String userAgent) {
        // This is static, so it applies to instances constructed after this call.
        mDefaultUserAgent = userAgent;
    }
}
