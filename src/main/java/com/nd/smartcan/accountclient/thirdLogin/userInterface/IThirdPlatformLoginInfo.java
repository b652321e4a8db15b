/*
 * Read-only view of the user id and access token from a third-party authorization.
 */
package com.nd.smartcan.accountclient.thirdLogin.userInterface;

/**
 * 第三方平台授权结果
 */
public interface IThirdPlatformLoginInfo {

    String getUserID();

    String getAccessToken();
}
