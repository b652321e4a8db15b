/*
 * Contract for one third-party platform's authorization: starting auth with a listener, taking
 * activity results, logging out, and handling incoming intents.
 */
package com.nd.smartcan.accountclient.thirdLogin.userInterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.accountclient.thirdLogin.common.ErrorParamException;

/**
 * 一个第三方平台的授权实现（由第三方登录组件提供）
 */
public interface IThirdPlatformAuthBase {

    void doAuth(Activity activity, IThirdPlatformLoginListener listener) throws ErrorParamException;

    void authorizeCallBack(int requestCode, int resultCode, Intent data);

    void doLogoutSync(Context context, IThirdPlatformLoginInfo loginInfo);

    void handleIntent(Activity activity, IThirdLoginParam param);
}
