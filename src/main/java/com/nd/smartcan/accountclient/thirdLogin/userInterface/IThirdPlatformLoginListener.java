/*
 * Receives the outcome of a third-party authorization: success with its login info, cancellation,
 * or failure with an error code.
 */
package com.nd.smartcan.accountclient.thirdLogin.userInterface;

/**
 * 第三方平台授权回调
 */
public interface IThirdPlatformLoginListener {

    void onSuccess(IThirdPlatformLoginInfo loginInfo, int flag, IThirdLoginParam thirdParam);

    void onCancel(int flag, IThirdLoginParam thirdParam);

    void onFail(int flag, int errorCode, IThirdLoginParam thirdParam);
}
