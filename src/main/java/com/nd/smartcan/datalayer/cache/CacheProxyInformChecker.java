/*
 * Runs a background job that asks a server which cached API queries have expired, records them in
 * CacheProxyDb and broadcasts each stored entry. A lazily created single instance starts a named
 * WorkerThread whose callback hands the message's parameter map to expireInformChecker. Each check
 * posts the last tick saved for the request URL, stores the returned tick and expiry entries, then
 * posts a kNdNotificationCacheExpire notification for every entry in the database.
 * dealInformWithApiNs deletes an entry when its block returns true.
 */
package com.nd.smartcan.datalayer.cache;

import android.os.Message;

import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.interfaces.ICallbackable;
import com.nd.smartcan.datalayer.network.HttpWrapper;
import com.nd.smartcan.datalayer.tools.ActionCallBack;
import com.nd.smartcan.datalayer.tools.NotificationCenter;
import com.nd.smartcan.datalayer.tools.WorkerThread;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheProxyInformChecker {
    /**
     * Set by each check; informRequestKey reads its URL, so the tick helpers need a check to have
     * assigned it first.
     */
    private HttpWrapper mHttpClient;
    private static CacheProxyInformChecker mInstance = null;
    public static String kNdNotificationCacheExpire = "ndNotificationCacheExpire";
    public static String kExpireInformThreadName = "vmExpireInformThread";

    /**
     * Creates the instance and starts its worker only on the first call; later calls return the
     * same instance.
     */
    public static CacheProxyInformChecker getDaemonIntance() {
        if (mInstance == null) {
            mInstance = new CacheProxyInformChecker();
            mInstance.makeThread();
        }
        return mInstance;
    }
    
    private static CacheProxyDb getCacheDb() {
        return CacheProxyDb.instance();
    }

    private void makeThread() {
        WorkerThread workerThread = WorkerThread.workerWithName(kExpireInformThreadName);
        HashMap<String, Object> defaultParam = new HashMap<String, Object>();
        
        ICallbackable cb = new ICallbackable() {
            
            @Override
            public Object handleCallBack(Message request, Message response) {
                // The worker's message object is expected to hold the parameter map, including the
                // url the check posts to.
                Map<String, Object> param = (Map<String, Object>) response.obj;
                expireInformChecker(param);
                return null;
            }
        };
        ActionCallBack jobEntry = new ActionCallBack(cb, null);
        workerThread.setDefaultParam(defaultParam);
        workerThread.setJobEntry(jobEntry);
        // 60*60*24 = 86400 is the interval passed to the worker.
        workerThread.setTimeInterval(60*60*24);
        workerThread.setNeedNetwork(true);
        workerThread.startThread();
    }
    
    public void expireInformChecker(Map<String, Object> param) {
        try {
            String informUrl = MapHelper.getStringValueByKey(param, "url", "");
            // Assigned before serverInformTick is called, because the tick key is built from this
            // wrapper's URL.
            mHttpClient = new HttpWrapper(informUrl);
            mHttpClient.addPostField("_lastTick", String.valueOf(serverInformTick()));
            mHttpClient.post();
            if (!mHttpClient.isError()) {
                Map<String, Object> dataSet = mHttpClient.getRetrievedJson();
                String strInformTick= MapHelper.getStringValueByKey(dataSet, "InformTick", "");
                long informTick = 0;
                // A missing or empty InformTick saves 0, replacing the stored tick.
                if (!StringUtils.isEmpty(strInformTick)){
                    informTick = Long.valueOf(strInformTick);
                }
                saveServerInformTick(informTick);
                List<Object> list = MapHelper.getListByKey(dataSet, "Data");

                String apiNs, apiName, whereCluse;
                // One Api object is reused, its ns and name overwritten for each Data item before
                // it is stored.
                Api api = new Api();
                for (int i=0; i<list.size(); i++) {
                    Map<String, Object> item = (Map<String, Object>)list.get(i);
                    apiNs = MapHelper.getStringValueByKey(item, "apiNs", "");
                    apiName =  MapHelper.getStringValueByKey(item, "apiName", "");
                    api.ns = apiNs;
                    api.name = apiName;
                    whereCluse = MapHelper.getStringValueByKey(item, "Param", "");
                    getCacheDb().addInformWithApiNs(api, whereCluse);
                }
            }

            // This sits outside the error check, so stored entries are broadcast even when the
            // request reports an error.
            List<Map<String, Object>> informList = getCacheDb().informList();
            for (Map<String, Object> item : informList) {
                NotificationCenter.instance().postNotification(kNdNotificationCacheExpire, item);
            }
        } catch (Exception e) {
            Logger.w(getClass(), "" + e.getMessage());
        }
    }
    
    public  void dealInformWithApiNs(Api api, CacheProxy.VoidBlock block) {
        // The entry is deleted only when the block returns true, so other entries stay stored and
        // are broadcast again by the next check.
        if (block.block()) {
            getCacheDb().deleteInformWithApiNs(api);
        }
    }
    
    private  String informRequestKey() {
        String url = mHttpClient.getUrl();
        // The key is the MD5 of "serverInformTick:" plus the URL, giving one tick record per
        // inform URL.
        String key = String.format("serverInformTick:%1$s", url);
        return StringUtils.getMD5(key.getBytes());
    }
    
    public void saveServerInformTick(long tick) {
        getCacheDb().updateDetailCache(informRequestKey(),
                new Api("cache", "inform"), "0", "", 0, tick);
    }
    
   public long serverInformTick() {
       long tick = 0;
       try {
           // Any failure, such as no stored record or an unparsable field, leaves tick at 0, so
           // the request then posts 0.
           tick = Long.valueOf(getCacheDb().detailCacheField(CacheProxyDb.kNdCacheFieldTick, informRequestKey()));
       } catch (Exception e) {
       }
       return tick;
   }
}
