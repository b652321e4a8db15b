/*
 * Makes REST cache proxies whose subclass reads the parsed server response into the parts its base
 * class asks for. Both factory methods build the same private subclass and differ only in the
 * cache mode, which is set before init(http, api) is called. The subclass answers with an error
 * message, the detail as JSON text, the list rows, the removed ids joined by commas, and the
 * page's other top-level values plus a last sequence. It also reads sync ticks parsed from
 * response headers.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.datalayer.network.HttpWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes cache proxies for REST APIs that answer in the platform's JSON form: a list as
 * {"items":[...], "count":n, ...} (or a bare JSON list), where "deleted" may name the ids removed
 * since the last sync; a detail as the object itself; an error as {"code":..,"message":..}. The
 * response headers "tick" and "inform_tick" carry the server's sync and expiry-inform ticks.
 */
public final class CacheProxyFactory {

    private static final String ITEMS = "items";
    private static final String DELETED = "deleted";

    private CacheProxyFactory() {
    }

    public static CacheProxy initListRequestWithHttpWrapper(HttpWrapper http, Api api) {
        CacheProxy proxy = new RestCacheProxy();
        proxy.setCacheMode(CacheMode.listCache);
        proxy.init(http, api);
        return proxy;
    }

    public static CacheProxy initDetailRequestWithHttpWrapper(HttpWrapper http, Api api) {
        CacheProxy proxy = new RestCacheProxy();
        proxy.setCacheMode(CacheMode.detailCache);
        proxy.init(http, api);
        return proxy;
    }

    private static final class RestCacheProxy extends CacheProxy {

        @Override
        protected String getErrorMsgFromResponse() {
            // Falls back to "" when the response object has no "message" value.
            return MapHelper.getStringValueByKey(mResponseJson, "message", "");
        }

        @Override
        protected String getDetailFromResponse() {
            // Serializes the response object, or the response list when there is no object; any
            // serialization failure gives "".
            try {
                return Json2Std.getObectMapper().writeValueAsString(mResponseJson != null ? mResponseJson : lResponseJson);
            } catch (Exception e) {
                return "";
            }
        }

        @Override
        protected List<Object> getListDataFromResponse() {
            // A bare JSON list is taken as the rows themselves; otherwise the object's "items", or
            // a new empty list, so the result is never null, which getListGlobalFromResponse
            // relies on.
            if (lResponseJson != null) {
                return lResponseJson;
            }
            List<Object> items = MapHelper.getListByKey(mResponseJson, ITEMS);
            return items != null ? items : new ArrayList<Object>();
        }

        @Override
        protected String getDeletedFromResponse() {
            // A list is joined by commas (for example [3,"a7"] gives "3,a7"), any other value is
            // passed through by toString(), and a missing value gives "".
            Object deleted = mResponseJson == null ? null : mResponseJson.get(DELETED);
            if (deleted instanceof List) {
                StringBuilder ids = new StringBuilder();
                for (Object id : (List<?>) deleted) {
                    ids.append(ids.length() == 0 ? "" : ",").append(id);
                }
                return ids.toString();
            }
            return deleted == null ? "" : deleted.toString();
        }

        /**
         * The response's other top-level values and, for a list paged by last sequence, the page's last
         * sequence (its last row's sort field, else key field).
         */
        @Override
        protected Map<String, Object> getListGlobalFromResponse() {
            Map<String, Object> global = new HashMap<String, Object>();
            if (mResponseJson != null) {
                // The copy drops the rows and the removed ids, so only page-level values such as
                // "count" remain.
                global.putAll(mResponseJson);
                global.remove(ITEMS);
                global.remove(DELETED);
            }
            List<Object> items = getListDataFromResponse();
            // The sort field is preferred; the key field is used only when no sort field is set.
            String seqField = StringUtils.isEmpty(mSortField) ? mKeyField : mSortField;
            // Example: with no sort field, key field "id" and rows [{id:5},{id:9}], the global
            // gets "9" under the last-sequence key.
            if (!StringUtils.isEmpty(mApiParamNameForLastSeq) && !items.isEmpty() && !StringUtils.isEmpty(seqField)
                    && items.get(items.size() - 1) instanceof Map) {
                Object seq = ((Map<?, ?>) items.get(items.size() - 1)).get(seqField);
                if (seq != null) {
                    global.put(CacheProxyResult.GLOBAL_LAST_SEQ, seq.toString());
                }
            }
            return global;
        }

        @Override
        protected long getResponseTick() {
            // Long.parseLong(null) throws NumberFormatException, so a missing header also yields
            // 0.
            return headerLong(kHeaderFieldTick);
        }

        @Override
        public Map<String, Object> getHeader() {
            Map<String, Object> header = new HashMap<String, Object>();
            // The inform tick is added only when its header is present, so a missing header leaves
            // the map empty instead of holding 0.
            if (mHttpClient.getResponseHeader(kHeaderFieldInformTick) != null) {
                header.put(kHeaderFieldInformTick, headerLong(kHeaderFieldInformTick));
            }
            return header;
        }

        private long headerLong(String name) {
            try {
                return Long.parseLong(mHttpClient.getResponseHeader(name));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
