package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * 发送登录请求（可通过 UCManager.setLogin 替换）
 */
public interface Login {

    /**
     * @param jsonBody 登录请求体
     * @param options  超时、重试设置，可为 null
     */
    LoginResult login(String jsonBody, LoginOptions options) throws ResourceException;
}
