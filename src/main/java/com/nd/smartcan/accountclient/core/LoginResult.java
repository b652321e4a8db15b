package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.core.restful.IJsonConverter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * 登录/刷新令牌的结果：{"user_id","access_token","refresh_token","expires_at","mac_key","mac_algorithm","server_time"}
 */
public class LoginResult {

    private long uid;
    private String accessToken;
    private String refreshToken;
    private String expireAt;
    private String macKey;
    private String macAlgorithm;
    private Date serverTime;
    private AccountException exception;

    public long getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getExpireAt() {
        return expireAt;
    }

    public String getMacKey() {
        return macKey;
    }

    public String getMacAlgorithm() {
        return macAlgorithm;
    }

    public Date getServerTime() {
        return serverTime;
    }

    public AccountException getException() {
        return exception;
    }

    public void setException(AccountException exception) {
        this.exception = exception;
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
                LoginResult r = new LoginResult();
                r.uid = o.optLong("user_id");
                r.accessToken = o.getString("access_token");
                r.refreshToken = o.optString("refresh_token", null);
                r.expireAt = o.optString("expires_at", null);
                r.macKey = o.getString("mac_key");
                r.macAlgorithm = o.optString("mac_algorithm", null);
                r.serverTime = UcTime.parse(o.optString("server_time", null));
                if (r.serverTime == null) {
                    // 没有服务器时间时以本机时间起算 nonce
                    r.serverTime = new Date();
                }
                return r;
            } catch (JSONException e) {
                return null;
            }
        }
    }
}
