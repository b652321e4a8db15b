/*
 * Read-only view of a third-party login's app key and platform type.
 */
package com.nd.smartcan.accountclient.thirdLogin.userInterface;

/**
 * 第三方平台登录参数
 */
public interface IThirdLoginParam {

    String getAppKey();

    String getPlatformType();
}
