package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.core.restful.IJsonConverter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器时间：{"server_time":"..."}
 */
public class GetServerTimeResult {

    public static class GetServerTimeConverter implements IJsonConverter {

        @Override
        public String toJson(Object object) {
            return null;
        }

        /**
         * @return java.util.Date，无法解析时 null
         */
        @Override
        public Object toObject(String json) {
            try {
                return UcTime.parse(new JSONObject(json).optString("server_time", null));
            } catch (JSONException e) {
                return null;
            }
        }
    }
}
