/*
 * Serves as the base for REST data access objects on one resource URI. Each put, get, post, patch
 * and delete builds a ClientResource for a URL, binds query parameters and an optional body, and
 * rethrows ResourceException as DaoException. Responses are converted either straight to a Class,
 * or by parsing the returned string into a Jackson TypeReference. POST can instead go through a
 * PendingRequest queue configured by the fields that enablePendingQueueForPost sets and that init
 * turns on at construction. The list, count and delete helpers each open a PendingRequest over the
 * same Api to read or clear queued entries.
 */
package com.nd.smartcan.frame.dao;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.HttpClientInterfaceImpl;
import com.nd.smartcan.core.restful.IHttpClientInterface;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.pending.PendingRequest;
import com.nd.smartcan.datalayer.tools.PojoConverter;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class RestDao<T> extends HttpBaseDao<T> {
    /**
     * Names the queue used by every PendingRequest this class creates; init derives it from the
     * entity class, and enablePendingQueueForPost or setApi can replace it.
     */
    private Api mApi;
    private boolean mPendingAllowDuplicate; // 是否允许重复加入等待队列
    private boolean mNeedLoginToPost; // 是否需要登录之后在提交请求
    /**
     * Passed to each PendingRequest as its related cache Api; init leaves it null.
     */
    private Api mEffectCacheApi; // 此接口和哪个缓存接口相关
    /**
     * Read only by sendPendingRequest; the list, count and delete helpers do not check it.
     */
    private boolean mEnablePendingRequest; // 是否要允许POST方式走等待请求队列

    private static final String TAG = "RestDao";
    private static final String BACK_SLAH = "/";
    private static final String ERR_MSG = "Encounter an error, code=%d, message=%s";

    /*
	 * 默认情况下，把DefaultReferenceType作为reference_type 参数输入
	 */
    private static final String DEFAULT_REFERENCE_TYPE = "DefaultReferenceType";

    /**
     * Supplies the base resource URI; item URLs append "/" and getObjId().
     */
    protected abstract String getResourceUri();

    protected RestDao() {
        super();
        // init runs here, before any subclass field initializers, so an override must not rely on
        // them.
        init();
    }

    public RestDao(String id) {
        super(id);
        init();
    }

    /**
     * Derives the queue Api from the entity class by turning the package's dots into underscores;
     * a class Book in com.example.model gives Api("com_example_model", "Book"). A class without a
     * package uses its simple name for both arguments. The queue is then enabled with no
     * duplicates, no login requirement and no related cache Api.
     */
    protected void init() {
        // 初始化PendingRequest 所需的Api
        Class<T> clazz = getEntityClass();
        String simpleName = clazz.getSimpleName();
        String className;

        if (clazz.getPackage() != null) {
            className = clazz.getPackage().getName().replace(".", "_");
        } else {
            className = simpleName;
        }
        Api api = new Api(className, simpleName);
        enablePendingQueueForPost(api, false, false);
    }

    /*
	 * 打开POST请求的等待队列
	 * 
	 * @param api PendingRequest 需要
	 * 
	 * @param allowDuplicate 是否允许加入等待队列 重复的请求
	 */
    public void enablePendingQueueForPost(Api api, boolean allowDuplicate,
            boolean needLoginToPost, Api relateApi) {
        // Only this overload writes the queue fields, and a null relateApi clears any cache Api
        // set earlier.
        mEnablePendingRequest = true;
        mApi = api;
        mPendingAllowDuplicate = allowDuplicate;
        mNeedLoginToPost = needLoginToPost;
        mEffectCacheApi = relateApi;
    }

    /*
	 * 打开POST请求的等待队列
	 */
    public void enablePendingQueueForPost(Api api, boolean allowDuplicate, boolean dependLogin) {
        enablePendingQueueForPost(api, allowDuplicate, dependLogin, null);
    }

    /*
	 * 关闭POST请求的等待队列
	 */
    public void disablePendingQueueForPost() {
        // Only clears the flag, so the Api and options stay set and queued entries can still be
        // listed, counted and deleted.
        mEnablePendingRequest = false;
    }

    /*
	 * 提交PUT 请求，替换成新的对象
	 */
    protected <R> R put(String url, Object post_obj, Map<String, Object> params,
            Class<R> cls)
            throws DaoException {
        ClientResource d_restResource = new ClientResource(url);
        d_restResource.bindArgument(params);
        d_restResource.addField(post_obj);
        R bookList = null;
        try {
            // ClientResource converts the PUT response directly to cls.
            bookList = d_restResource.put(cls);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
        return bookList;
    }

    /*
	 * 提交PUT 请求，替换成新的对象
	 */
    protected <R> R put(String url, Object post_obj, Map<String, Object> params, TypeReference<R> cls)
            throws DaoException {
        ClientResource d_restResource = new ClientResource(url);
        d_restResource.bindArgument(params);
        d_restResource.addField(post_obj);
        try {
            // Takes the raw response string and parses it with jsonToObject, so generic targets
            // such as a list of entities keep their element type.
            return jsonToObject(cls, d_restResource.put());
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /*
	 * 提交PUT 请求，替换成新的对象
	 */
    @Override
    public <R> R put(T post_obj, Map<String, Object> params, Class<R> cls) throws DaoException {
        StringBuilder sb = new StringBuilder();
        // Item URL is the resource URI, "/" and the id; "books" with id "7" gives "books/7".
        sb.append(getResourceUri()).append(BACK_SLAH).append(getObjId());

        return put(sb.toString(), post_obj, params, cls);
    }

    /*
	 * 提交PUT 请求，替换成新的对象
	 */
    @Override
    public String put(T post_obj, Map<String, Object> params) throws DaoException {
        // Delegates with String.class as the target type.
        return put(post_obj, params, String.class);
    }

    /*
	 * 提交GET 请求，获取对象
	 */
    @Override
    @SuppressWarnings("unchecked")
    public T get(Map<String, Object> params) throws DaoException {
        String uri = getResourceUri();
        // An empty id targets the collection itself, so "books" stays "books" instead of becoming
        // "books/7".
        String url = TextUtils.isEmpty(getObjId()) ? uri : uri + BACK_SLAH + getObjId();
        // Reads T from the runtime class's direct generic superclass, so the subclass must extend
        // RestDao with a concrete type argument or this cast throws ClassCastException.
        Class<T> cls = (Class<T>) ((ParameterizedType) this.getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        return get(url, params, cls);
    }

    /*
	 * 提交GET 请求，获取对象
	 */
    @Override
    protected <R> R get(String url, Map<String, Object> params, Class<R> cls)
            throws DaoException {
        // ClientResource是网络资源客户端类，它有get/put/post/delete的基本方法来操作网络资源
        ClientResource d_restResource = new ClientResource(url);
        d_restResource.bindArgument(params);
        R bookList = null;
        try {
            bookList = d_restResource.get(cls);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
        return bookList;
    }

    /*
	 * 提交GET 请求，获取对象
	 */
    protected <R> R get(String url, Map<String, Object> params, TypeReference<R> cls)
            throws DaoException {
        ClientResource d_restResource = new ClientResource(url);
        d_restResource.bindArgument(params);
        try {
            return jsonToObject(cls, d_restResource.get());
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    private <R> R jsonToObject(TypeReference<R> cls, String postResult) throws DaoException {
        Logger.d(getClass(), "toObject start");
        R result = null;
        try {
            // Uses the shared ObjectMapper from Json2Std, so any mapper settings made there also
            // apply to every TypeReference response here.
            result = Json2Std.getObectMapper().readValue(postResult, cls);
        } catch (IOException e) {
            Logger.w(TAG, e.getMessage());
            throw new DaoException(0, e.getMessage()); // 此exception 为http 请求后，解析报错，所以这里用0
            // 以与http 请求失败区分
        }
        Logger.d(getClass(), "toObject end");
        return result;
    }

    /*
	 * 提交POST 请求，POST 方式 请求 URL 页面 method 属性设置为POST
	 */
    protected <R> R post(String url, Object post_obj, Map<String, Object> params, TypeReference<R> cls)
            throws DaoException {
        ClientResource d_restResource = new ClientResource(url);
        d_restResource.bindArgument(params);
        d_restResource.addField(post_obj);

        try {
            // 这里是post 方式
            return jsonToObject(cls, d_restResource.post());
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /*
	 * 提交POST 请求，POST 方式 请求 URL 页面 method 属性设置为POST
	 */
    protected <R> R post(String url, Object post_obj, Map<String, Object> params, Class<R> cls)
            throws DaoException {
        ClientResource d_restResource = new ClientResource(url);
        d_restResource.bindArgument(params);
        d_restResource.addField(post_obj);
        R jsonResult = null;
        try {
            // 这里是post 方式
            jsonResult = d_restResource.post(cls);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
        return jsonResult;
    }

    /*
	 * 提交POST 请求，POST 方式 请求 URL 页面 method 属性设置为POST
	 */
    @Override
    public <R> R post(T post_obj, Map<String, Object> params, Class<R> cls) throws DaoException {
        // Collection POST goes to the resource URI without an id, while put, patch and delete
        // append one.
        return post(getResourceUri(), post_obj, params, cls);
    }

    /*
	 * 提交POST 请求，POST 方式 请求 URL 页面 method 属性设置为POST
	 */
    @Override
    public String post(T post_obj, Map<String, Object> params) throws DaoException {
        return post(post_obj, params, String.class);
    }

    /*
	 * @param params 依赖servers提交的参数
	 * @param post_obj 依赖servers提交的实体
	 * @param objKey 此请求的KEY 和上面的值 绑定，一个KEY 代表一个实体。
	 * 一般此键值是读取此实体的ID 如果此实体没有或者不明确，可以 放入新建实体的UUID
	 * @param reference_type 是一个客户自定义的索引。辅助检索哪些KEY 是需要的，哪些不需要。
	 * 在读取Pending列表时，可以以他为条件来读取
	 * @return 是否发送成功
	 */
    public boolean postWithPendingQueue(T post_obj, Map<String, Object> params, String objKey,
            String reference_type) {
        return postWithPendingQueue(getResourceUri(), post_obj, params, objKey, reference_type);
    }

    protected boolean postWithPendingQueue(String url, T post_obj, Map<String, Object> params, String objKey,
            String reference_type) {
        // Builds an IHttpClientInterface rather than a ClientResource, and then passes the request
        // object to PendingRequest.sendRequest along with objKey.
        IHttpClientInterface ic = getPostClient(url, post_obj, params);
        ic.setMethod("POST");

        return sendPendingRequest(ic, objKey, reference_type);
    }

    public boolean postWithPendingQueue(T post_obj, Map<String, Object> params, String objKey) {
        // Uses DEFAULT_REFERENCE_TYPE, so these posts are listed, counted and deleted by the
        // no-argument helpers.
        return postWithPendingQueue(post_obj, params, objKey, DEFAULT_REFERENCE_TYPE);
    }

    private IHttpClientInterface getPostClient(String url, T post_obj, Map<String, Object> params) {
        HttpClientInterfaceImpl ic = new HttpClientInterfaceImpl(url);
        ic.bindArgument(params);
        ic.setPostFields(post_obj);
        return ic;
    }

    private boolean sendPendingRequest(IHttpClientInterface ic, String objKey, String reference_type) {

        // Returns false without queuing anything once disablePendingQueueForPost has run.
        if (!mEnablePendingRequest) {
            Logger.i(getClass(), "PendingRequest not enable , please call enablePendingQueueForPost() first ");
            return false;
        }

        PendingRequest pr = null;
        // A fresh PendingRequest is built on each call from the current fields, so setter changes
        // apply to the next send, and the result is whatever sendRequest reports.
        pr = PendingRequest.initWithApi(mApi, reference_type, mPendingAllowDuplicate);
        pr.setNeedLogin(mNeedLoginToPost);
        pr.setRelateCacheApi(mEffectCacheApi);
        return pr.sendRequest(ic, objKey);
    }

    /*
	 * @param referenceType 返回请求类型为指定类型的POST 请求 @param page @param pageSize
	 * @return 返回readPendingList 提交之后 保存在本地的各种对象。
	 */
    public List<T> listPendingRequest(String referenceType, int page, int pageSize) {
        PendingRequest pr = null;
        // Reads one page of queued rows for referenceType and converts each column map to T with
        // PojoConverter, keeping the order returned by the queue.
        pr = PendingRequest.initWithApi(mApi, referenceType, mPendingAllowDuplicate);
        List<Map<String, Object>> readPendingList = pr.listPendingJobPage(page, pageSize);
        Class<T> cls = getEntityClass();
        List<T> pagingList = new ArrayList<T>();
        for (Map<String, Object> row : readPendingList) {
            pagingList.add(PojoConverter.map2pojo(row, cls));
        }
        return pagingList;
    }

    /*
	 * @param page @param pageSize @return 返回readPendingList
	 * 提交之后 保存在本地的各种对象。
	 */
    public List<T> listPendingRequest(int page, int pageSize) {
        return listPendingRequest(DEFAULT_REFERENCE_TYPE, page, pageSize);
    }

    /*
	 * 返回指定reference 的等待队列量
	 * 
	 * @param referenceType
	 * 
	 * @return
	 */
    public int getPendingRequestCount(String referenceType) {
        PendingRequest pr = null;
        // Counts only entries of referenceType within the queue named by mApi.
        pr = PendingRequest.initWithApi(mApi, referenceType, mPendingAllowDuplicate);
        return pr.total();
    }

    /*
	 * 返回默认reference 的等待队列量
	 * 
	 * @return
	 */
    public int getPendingRequestCount() {
        return getPendingRequestCount(DEFAULT_REFERENCE_TYPE);
    }

    /*
	 * 删除指定reference 的等待队列量
	 * 
	 * @param referenceType
	 */
    public void deletePendingRequestByReferenceType(String referenceType) {
        PendingRequest pr = null;
        pr = PendingRequest.initWithApi(mApi, referenceType, mPendingAllowDuplicate);
        // The reference type is given both to initWithApi and to deletePendingByReference.
        pr.deletePendingByReference(referenceType);
    }

    /*
	 * 删除默认reference 的等待队列量
	 */
    public void deletePendingRequestByReferenceType() {
        deletePendingRequestByReferenceType(DEFAULT_REFERENCE_TYPE);
    }

    /*
	 * 删除和某个KEY 值的等待POST 请求
	 */
    public void deletePendingRequestByKey(String objKey) {
        PendingRequest pr = null;
        // Unlike the other helpers, this PendingRequest is created without a reference type before
        // deleting by objKey.
        pr = PendingRequest.initWithApi(mApi, mPendingAllowDuplicate);
        pr.deletePendingByKey(objKey);
    }

    /* --------------------------------------------------------- */

    /*
	 * 提交patch 请求，部分字段更新
	 * 此方法为发送远端服务器请求，此本index或网络断开情况下可能请求服务器，获取数据失败甚至程序运行崩溃等问题，
	 * 因此必须处在线程中使用。
	 */
    protected <R> R patch(String url, Map<String, Object> field, Map<String, Object> params, Class<R> cls)
            throws DaoException {
        ClientResource d_restResource = new ClientResource(url);
        d_restResource.bindArgument(params);
        // The cast to Object selects the addField(Object) overload, so the whole field map is sent
        // as the body.
        d_restResource.addField((Object) field);
        R bookList = null;
        try {
            bookList = d_restResource.patch(cls);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
        return bookList;
    }

    /*
	 * 提交patch 请求，部分字段更新
	 * 此方法为发送远端服务器请求，此本index或网络断开情况下可能请求服务器，获取数据失败甚至程序运行崩溃等问题，
	 * 因此必须处在线程中使用。
	 */
    protected <R> R patch(String url, Map<String, Object> field, Map<String, Object> params, TypeReference<R> cls)
            throws DaoException {
        ClientResource d_restResource = new ClientResource(url);
        d_restResource.bindArgument(params);
        d_restResource.addField((Object) field);
        try {
            // As with put and post, the TypeReference variant parses the response string through
            // jsonToObject.
            return jsonToObject(cls, d_restResource.patch());
        } catch (ResourceException e) {
            throw new DaoException(e);
        }

    }

    /*
	 * 提交patch 请求，部分字段更新
	 */
    @Override
    public <R> R patch(Map<String, Object> field, Map<String, Object> params, Class<R> cls)
            throws DaoException {
        StringBuilder sb = new StringBuilder();
        // PATCH targets the item URL built the same way as in put.
        sb.append(getResourceUri()).append(BACK_SLAH).append(getObjId());
        return patch(sb.toString(), field, params, cls);
    }

    /*
	 * 提交patch 请求，部分字段更新
	 */
    @Override
    public String patch(Map<String, Object> field, Map<String, Object> params) throws DaoException {
        return patch(field, params, String.class);
    }

    /*
	 * 提交delete 请求
	 * 此方法为发送远端服务器请求，此本index或网络断开情况下可能请求服务器，获取数据失败甚至程序运行崩溃等问题，
	 * 因此必须处在线程中使用。
	 */
    @Override

    public <R> R delete(Map<String, Object> field, Class<R> cls) throws DaoException {
        StringBuilder sb = new StringBuilder();
        // DELETE targets the item URL built the same way as in put and patch.
        sb.append(getResourceUri()).append(BACK_SLAH).append(getObjId());
        return delete(sb.toString(), field, cls);
    }

    /*
	 * 提交delete 请求 此方法为发送远端服务器请求，此本index或网络断开情况下可能请求服务器，获取数据失败甚至程序运行崩溃等问题，
	 * 因此必须处在线程中使用。
	 */
    protected <R> R delete(String uri, Map<String, Object> field, Class<R> cls) throws DaoException {
        R result = null;
        try {
            ClientResource d_restResource = new ClientResource(uri);
            // For DELETE the field map is bound as request arguments, and no body is added.
            d_restResource.bindArgument(field);
            result = d_restResource.delete(cls);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
        return result;
    }

    /*
	 * 提交delete 请求
	 */
    @Override
    public String delete(Map<String, Object> field) throws DaoException {
        return delete(field, String.class);
    }

    public Api getApi() {
        return mApi;
    }

    /**
     * Every PendingRequest created afterwards uses the new Api, redirecting sends, listings,
     * counts and deletes to that queue.
     */
    public void setApi(Api Api) {
        this.mApi = Api;
    }

    public Api getEffectCacheApi() {
        return mEffectCacheApi;
    }

    public void setEffectCacheApi(Api EffectCacheApi) {
        this.mEffectCacheApi = EffectCacheApi;
    }

    public boolean isPendingAllowDuplicate() {
        return mPendingAllowDuplicate;
    }

    /**
     * Read whenever a PendingRequest is created, so it affects the next send, listing, count and
     * delete.
     */
    public void setPendingAllowDuplicate(boolean PendingAllowDuplicate) {
        this.mPendingAllowDuplicate = PendingAllowDuplicate;
    }

    public boolean isNeedLoginToPost() {
        return mNeedLoginToPost;
    }

    /**
     * Read only when a queued POST is sent.
     */
    public void setNeedLoginToPost(boolean NeedLoginToPost) {
        this.mNeedLoginToPost = NeedLoginToPost;
    }
}
