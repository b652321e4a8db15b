package com.nd.smartcan.frame.dao;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.datalayer.cache.CacheProxyDb;
import com.nd.smartcan.datalayer.cache.CacheProxyResult;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.datalayer.tools.PojoConverter;
import com.nd.smartcan.frame.dao.CacheDefine.DetailDataLayer;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Dao 基类。
 * 此类把http请求结果缓存到本地db中
 * 
 * @param <T> the generic type
 */
public abstract class CacheDao<T> extends RestDao<T> {

    private final static String STRING_TYPE = "java.lang.String";

    /** 
     * The tag for log 
     */
    private static final String TAG = "CacheDao";

    /**
     * The m default list data layer.
     */
    protected ListDataLayer<T> mDefaultListDataLayer;

    /**
     * The m default detail data layer.
     */
    protected DetailDataLayer<T> mDefaultDetailDataLayer;

    /**
     * <br/> 
     * 创建一个新的实例.
     *  
     */
    public CacheDao() {
        super();
    }

    /**
     * <br/> 
     * 创建一个新的实例.
     * 
     * @param aApi 指定api资源
     */
    public CacheDao(String aApi) {
        super(aApi);
    }

    /**
     * <br/> 
     * 返回列表数据源define.
     * 
     * @return 列表数据源定义信息
     */
    protected DataSourceDefine getDefaultListDefine() {
        return newListDefine();
    }

    /**
     * <br/> 
     * 返回这个对象的数据源define.
     * 
     * @return 详情数据源定义信息
     */
    protected DataSourceDefine getDefaultDetailDefine() {
        return newDetailDefine();
    }

    /**
     * <br/> 
     * 新建列表数据源define.
     * 
     * @return 列表数据源定义信息
     */
    protected DataSourceDefine newListDefine() {
        return new DataSourceDefine().withApiId(getApi())
                .withMode("list").withApi(getResourceUri());
    }

    /**
     * <br/> 
     * 新建这个对象的数据源define.
     * 
     * @return 详情数据源定义信息
     */
    protected DataSourceDefine newDetailDefine() {
        return new DataSourceDefine().withApiId(getApi())
                .withMode("detail").withApi(getResourceUri() + "/" + getObjId());
    }

    /**
     * <br/> 
     * 在数据访问层绑定参数
     * 
     * @param aDataLayer the data layer
     */
    protected void bindParam(IDataLayer aDataLayer) {

    }

    /**
     * <br/> 
     * 获取默认的列表数据源.
     * 
     * @return 列表数据源
     */
    protected ListDataLayer getDefaultListDataLayer() {
        if (mDefaultListDataLayer == null) {
            mDefaultListDataLayer = newListDataLayer(getDefaultListDefine());
        }
        return mDefaultListDataLayer;
    }

    /**
     * <br/> 
     * 新建列表数据源.
     * 
     * @param aLdDefine 列表数据源define
     * @return 列表数据源
     */
    protected ListDataLayer newListDataLayer(DataSourceDefine aLdDefine) {

        return new ListDataLayer<T>(getApi(), aLdDefine, getEntityClass());
    }

    /**
     * <br/> 
     * 获取详情数据源
     * 
     * @return the default detail data layer
     */
    protected DetailDataLayer<T> getDefaultDetailDataLayer() {
        if (mDefaultDetailDataLayer == null) {
            mDefaultDetailDataLayer = newDetailDataLayer(getDefaultDetailDefine());
        }
        return mDefaultDetailDataLayer;
    }

    /**
     * <br/> 
     * 新建详情数据源
     * 
     * @param aDdlDefine 详情define
     * @return 详情数据源
     */
    protected DetailDataLayer newDetailDataLayer(DataSourceDefine aDdlDefine) {

        return new DetailDataLayer<T>(getApi(), aDdlDefine, getEntityClass());
    }

    /**
     * <br/> 
     * 抽象获取列表的操作。查询指定的条件的列表数据
     * 	指定起始序号和每页个数。这两个参数的命名依赖产品的resetful api格式。
     * 
     * @param aLdDataLayer 列表的数据源
     * @param aListener 回调监听
     * @param aArgParams 请求参数，条件使用跟平台产品命名，查询相关的此请自行查询产品的资料
     * @param aCacheFirst 是否本地读取缓存
     */
    protected void list(ListDataLayer<T> aLdDataLayer, IListDataRetrieveListener<T> aListener,
            Map<String, Object> aArgParams, boolean aCacheFirst) {
        aLdDataLayer.reset();
        bindParam(aLdDataLayer.getDataLayer());
        aLdDataLayer.applyParam(aArgParams);
        aLdDataLayer.retrieveDataAsync(aListener, aCacheFirst);
    }

    /**
     * <br/> 
     * 查询指定的条件的列表数据
     * 	指定起始序号和每页个数。这两个参数的命名依赖产品的resetful api格式。
     * 	此请求成功后，在调用nextPage加载下一组数据
     * 
     * @param aListener 回调监听
     * @param aArgParams 请求参数，条件使用跟平台产品命名，查询相关的此请自行查询产品的资料
     * @param aCacheFirst 是否本地读取缓存
     */
    public void list(IListDataRetrieveListener<T> aListener, Map<String, Object> aArgParams,
            boolean aCacheFirst) {
        list(getDefaultListDataLayer(), aListener, aArgParams, aCacheFirst);
    }

    /**
     * <br/> 
     * 同步抓取数据。
     * 
     * @param aLdDataLayer 列表数据源
     * @param aArgParams 请求参数，条件依赖产品的接口。如果是平台的请查询平台的resetful api的格式，关键字如start,pagesize
     * @param aCacheFirst 是否优先抓取本地缓存
     * @return 列表数据
     * @throws DaoException whenever rest server access error
     */
    protected List<T> list(ListDataLayer<T> aLdDataLayer, Map<String, Object> aArgParams,
            boolean aCacheFirst) throws DaoException {
        aLdDataLayer.reset();
        bindParam(aLdDataLayer.getDataLayer());
        aLdDataLayer.applyParam(aArgParams);
        List<T> data = aLdDataLayer.retrieveData(aCacheFirst);
        return data;
    }

    /**
     * <br/> 
     * 同步抓取数据。请求参数依赖产品接口定义。
     * eg:如果是平台接口：
     * 		start=20
     * 		pagesize=10
     * 参考平台接口文档。
     * 
     * @param aArgParams 请求参数依赖产品的接口。如果是平台的请查询平台的resetful api的格式，关键字如start,pagesize
     * @param aCacheFirst 是否优先抓取本地缓存
     * @return 列表数据
     * @throws DaoException whenever rest server access error
     */
    public List<T> list(Map<String, Object> aArgParams, boolean aCacheFirst) throws DaoException {
        return list(getDefaultListDataLayer(), aArgParams, aCacheFirst);
    }

    /**
     * <br/> 
     * 抽象查看下一页的操作。调用此方法后系统会抓取到下一页的数据。
     * 	当成功调用list后。然后调用这个方法
     * 
     * @param aLdDataLayer 列表数据源
     * @param aListener 成功请求下一页数据数据后的监听
     */
    protected void nextPage(ListDataLayer<T> aLdDataLayer, IListDataRetrieveListener<T> aListener) {
        aLdDataLayer.nextPageAsync(aListener);
    }

    /**
     * <br/> 
     * 查看下一页。调用此方法后系统会抓取到下一页的数据。
     * 	当成功调用list后。然后调用这个方法
     * 
     * @param aListener 成功请求下一页数据数据后的监听
     */
    public void nextPage(IListDataRetrieveListener<T> aListener) {
        nextPage(getDefaultListDataLayer(), aListener);
    }

    /**
     * <br/> 
     * 获取列表请求时一页显示多少条数据。
     * 
     * @param aLdDataLayer 列表数据源
     * @return int 每页个数
     */
    protected int getListPageSize(ListDataLayer<T> aLdDataLayer) {
        return aLdDataLayer.getDataSourceDefine().getPagesize();
    }

    /**
     * <br/> 
     * 获取列表请求时一页显示多少条数据。与list或者nextPage指定的一致
     * 
     * @return int 每页多多少条
     */
    protected int getListPageSize() {
        return getListPageSize(getDefaultListDataLayer());
    }

    /**
     * <br/> 
     * 根据条件查找列表缓存
     * 
     * @param aWhere sqlite WHERE 语句
     * @param aStart 起始序号
     * @param aPageSize 个数
     * @return list 查询返回列表
     */
    public List<T> searhListCache(String aWhere, int aStart, int aPageSize) {
        CacheProxyResult result = CacheProxyResult.listResultWithCondition(aWhere, getApi(), aStart,
                aPageSize, null);
        Class<T> cls = getEntityClass();
        List<T> listResult = new ArrayList<T>();
        while (result.next()) {
            Map<String, Object> oneResult = result.resultDictionary();
            if ((cls != null) && cls.getName().equals(STRING_TYPE)) {
                listResult.add((T) (new JSONObject(oneResult)).toString());
            } else {
                T one = PojoConverter.map2pojo(oneResult, getEntityClass());
                listResult.add(one);
            }
        }
        return listResult;
    }

    /**
     * <br/> 
     * 查询list缓存的内容。get by listfield
     * 
     * @param aField 要查询的字段
     * @param aWhere SQLITE WHERE语句
     * @return aField对象的字符值
     */
    public String searchListField(String aField, String aWhere) {
        return CacheProxyDb.instance().listResultFieldWithCondition(aField, aWhere, getApi(), true);
    }

    /**
     * <br/> 
     * 查询缓存的条数.
     * 
     * @param aWhere SQLITE WHERE语句
     * @return 个数 
     */
    public int searchCountForListCache(String aWhere) {
        int result = 0;
        result = Integer.parseInt(CacheProxyDb.instance().listResultFieldWithCondition("count(*)",
                aWhere, getApi(), true));
        return result;
    }

    /**
     * 清楚列表的缓存
     */
    public void clearListCache() {
        CacheProxyDb.instance().deleteListCache(getApi());
    }

    /**
     * <br/> 
     * 清除详情的缓存.
     */
    public void clearDetailCache() {
        CacheProxyDb.instance().deleteDetailCache(getApi());
    }

    /**
     * <br/> 
     * 如果是detail的mode，这个是获取本地的详情缓存
     *   
     * @param aGuid 缓存数据的主键
     * @return 详情实体
     */
    public T getDetailCache(String aGuid) {
        String result = CacheProxyDb.instance().detailCache(aGuid, getApi());
        return getT(result);
    }

    public List<T> getDetailCacheList(List<String> guids) {
        List<String> resultStrings = CacheProxyDb.instance().detailCacheList(getApi(), guids);
        List<T> entities = new ArrayList<T>();
        for (String string : resultStrings) {
            entities.add(getT(string));
        }
        return entities;
    }

    /**
     * <br/> 
     * 如果是detail的mode，获得指定请求的缓存请求状态下的数据
     * 
     * @param aParam 参数
     * @return 缓存数据
     */
    public T getDetailCache(Map<String, Object> aParam) {
        ClientResource clientResource = new ClientResource(getDefaultDetailDefine().getApi());
        clientResource.bindArgument(aParam);
        String url = clientResource.getURI();
        String result = StringUtils.getMD5(url.getBytes());
        return getT(CacheProxyDb.instance().detailCacheForRequest(result));
    }

    /**
     * @param aContent 缓存的json内容
     */
    private T getT(String aContent) {
        T t = null;
        if (!TextUtils.isEmpty(aContent)) {
            ObjectMapper mapper = Json2Std.getObectMapper();
            Map<String, Object> map;
            try {
                map = mapper.readValue(aContent, Map.class);
                //把嵌套的Map/List中的long值转换成字符串
                if (map != null && !map.isEmpty()) {
                    for (Object key : map.keySet()) {
                        Object value = map.get(key);
                        if (value instanceof Map) {
                            MapHelper.mapValueLongToString((Map<String, Object>) value);
                        } else if (value instanceof List) {
                            MapHelper.listMapValueLongToString((List<Map<String, Object>>) value);
                        }
                    }
                }
                t = mapper.convertValue(map, getEntityClass());
            } catch (IOException e) {
                Logger.w(TAG, "getCache:" + e.getMessage());
            }

        }
        return t;
    }

    /**
     * <br/> 
     * 同步获取数据。
     * 
     * @param aDdlDataLayer 详情数据源
     * @param aArgParams 请求参数依赖产品的接口。如果是平台的请查询平台的resetful api的格式，关键字如start,pagesize
     * @return 详情数据
     * @throws DaoException whenever rest server access error
     */
    protected T get(DetailDataLayer<T> aDdlDataLayer, Map<String, Object> aArgParams) throws DaoException {
        bindParam(aDdlDataLayer.getDataLayer());
        aDdlDataLayer.applyParam(aArgParams);
        T data = aDdlDataLayer.get();
        return data;
    }
    
    /**
     * <br/> 
     * 同步获取数据。
     * 
     * @param aDdlDataLayer 详情数据源
     * @param aArgParams 请求参数依赖产品的接口。如果是平台的请查询平台的resetful api的格式，关键字如start,pagesize
     * @param aCacheFirst 是否优先查找缓存
     * @throws DaoException whenever rest server access error
     * @return detail
     */
    public T get(DetailDataLayer<T> aDdlDataLayer, Map<String, Object> aArgParams, boolean aCacheFirst) throws DaoException {
        
        bindParam(aDdlDataLayer.getDataLayer());
        aDdlDataLayer.applyParam(aArgParams);
        T data = aDdlDataLayer.get(aCacheFirst);
        return data;
    }

    /**
     * <br/> 
     * 同步获取详细数据。请求参数依赖产品接口定义。
     * eg:如果是平台接口：
     * 		start=20
     * 		pagesize=10
     * 参考平台接口文档。
     * 
     * @param aArgParams 请求参数依赖产品的接口。如果是平台的请查询平台的resetful api的格式，关键字如start,pagesize
     * @return 详情数据源
     * @throws DaoException whenever rest server access error
     */
    @Override
    public T get(Map<String, Object> aArgParams) throws DaoException {
        return get(getDefaultDetailDataLayer(), aArgParams);
    }

    /**
     * <br/> 
     * 在列表缓存中获取这一条数据
     * 
     * @return if not in the list cache null will be return
     */
    public T getFromListCache() {
        T result = null;
        Class<T> cls = getEntityClass();
        CacheProxyResult cResult = CacheProxyResult.listRow(getObjId(), getApi(), null);
        Map<String, Object> map = cResult.resultDictionary();
        if ((cls != null) && cls.getName().equals(STRING_TYPE)) {
            result = (T) (new JSONObject(map)).toString();
        } else {
            result = PojoConverter.map2pojo(map, getEntityClass());
        }
        return result;
    }

    /**
     * <br/> 
     * 异步获取详情
     * 
     * @param aDdlDataLayer 详情数据源
     * @param aListener 抓取结果的回调监听
     * @param aArgParams 请求参数依赖产品的接口。如果是平台的请查询平台的resetful api的格式，关键字如start,pagesize
     * @param aCacheFirst 是否优先抓取本地缓存
     */
    protected void get(DetailDataLayer<T> aDdlDataLayer, IDataRetrieveListener aListener,
            Map<String, Object> aArgParams, boolean aCacheFirst) {

        bindParam(aDdlDataLayer.getDataLayer());
        aDdlDataLayer.applyParam(aArgParams);
        aDdlDataLayer.retrieveDataAsync(aListener, aCacheFirst);
    }

    /**
     * <br/> 
     * 异步获取详情数据。请求参数依赖产品接口定义。
     * eg:如果是平台接口：
     * 		start=20
     * 		pagesize=10
     * 参考平台接口文档。
     * 
	 * @param aListener 抓取结果的回调监听
     * @param aArgParams 请求参数依赖产品的接口。如果是平台的请查询平台的resetful api的格式，关键字如start,pagesize
     * @param aCacheFirst 是否优先抓取本地缓存
	 */
    public void get(IDataRetrieveListener aListener, Map<String, Object> aArgParams,
            boolean aCacheFirst) {
        get(getDefaultDetailDataLayer(), aListener, aArgParams, aCacheFirst);
    }

	/**
	 * 获取列表缓存名字
	 * @return 列表缓存名
	 */
	public String getCacheTableName() {
		return CacheProxyDb.instance().tableNameForApi(getApi());
	}
    
}
