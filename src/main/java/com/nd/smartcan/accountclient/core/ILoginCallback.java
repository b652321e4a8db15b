package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.accountclient.CurrentUser;

/**
 * SSO 登录结果（由登录应用的广播转达）
 */
public interface ILoginCallback {

    void onLoginSuccess(CurrentUser user);

    void onLoginFailed(String errorMessage);

    void onLoginCancel();
}
