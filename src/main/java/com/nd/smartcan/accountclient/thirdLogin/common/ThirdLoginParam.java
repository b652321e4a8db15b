/*
 * Immutable app key and platform type for a third-party login. Instances are created only through
 * the nested builder, which collects both values and then calls the private constructor.
 */
package com.nd.smartcan.accountclient.thirdLogin.common;

import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;

/**
 * 第三方平台登录参数
 */
public class ThirdLoginParam implements IThirdLoginParam {

    private final String mAppKey;
    private final String mPlatformType;

    /**
     * Private, so LoginParamBuilder.build is the only way to create an instance.
     */
    private ThirdLoginParam(String appKey, String platformType) {
        mAppKey = appKey;
        mPlatformType = platformType;
    }

    @Override
    public String getAppKey() {
        return mAppKey;
    }

    @Override
    public String getPlatformType() {
        return mPlatformType;
    }

    public static class LoginParamBuilder {
        private String mAppKey;
        private String mPlatformType;

        public LoginParamBuilder setAppKey(String appKey) {
            mAppKey = appKey;
            return this;
        }

        public LoginParamBuilder setPlatFormType(String platformType) {
            mPlatformType = platformType;
            return this;
        }

        /**
         * Fields that were never set are passed on as null; build does not validate them.
         */
        public ThirdLoginParam build() {
            return new ThirdLoginParam(mAppKey, mPlatformType);
        }
    }
}
