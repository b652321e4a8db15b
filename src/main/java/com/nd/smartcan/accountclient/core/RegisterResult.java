package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.core.restful.IJsonConverter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册结果：{"user_id","nick_name","user_name"}
 */
public class RegisterResult {

    private long userId;
    private String nickName;
    private String userName;

    public long getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserName() {
        return userName;
    }

    public static class LoginResultConverter implements IJsonConverter {

        @Override
        public String toJson(Object object) {
            return null;
        }

        @Override
        public Object toObject(String json) {
            try {
                JSONObject o = new JSONObject(json);
                RegisterResult r = new RegisterResult();
                r.userId = o.getLong("user_id");
                r.nickName = o.optString("nick_name", null);
                r.userName = o.optString("user_name", null);
                return r;
            } catch (JSONException e) {
                return null;
            }
        }
    }
}
