/*
 * Immutable user id and access token returned by a third-party authorization. The nested builder
 * gathers both values and is the only path to the private constructor.
 */
package com.nd.smartcan.accountclient.thirdLogin.common;

import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;

/**
 * 第三方平台授权结果
 */
public class ThirdPlatformLoginInfo implements IThirdPlatformLoginInfo {

    private final String mUserID;
    private final String mAccessToken;

    /**
     * Reachable only through LoginInfoBuilder.build.
     */
    private ThirdPlatformLoginInfo(String userID, String accessToken) {
        mUserID = userID;
        mAccessToken = accessToken;
    }

    @Override
    public String getUserID() {
        return mUserID;
    }

    @Override
    public String getAccessToken() {
        return mAccessToken;
    }

    public static class LoginInfoBuilder {
        private String mUserID;
        private String mAccessToken;

        public LoginInfoBuilder setUserID(String userID) {
            mUserID = userID;
            return this;
        }

        public LoginInfoBuilder setAccessToken(String accessToken) {
            mAccessToken = accessToken;
            return this;
        }

        /**
         * Any field left unset is stored as null; no check is made here.
         */
        public ThirdPlatformLoginInfo build() {
            return new ThirdPlatformLoginInfo(mUserID, mAccessToken);
        }
    }
}
