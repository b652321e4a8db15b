package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * 帐号密码登录：POST ${UCBaseUrl}tokens
 */
class LoginImpl implements Login {

    protected String getUrl() {
        return "${UCBaseUrl}tokens";
    }

    @Override
    public LoginResult login(String jsonBody, LoginOptions options) throws ResourceException {
        ClientResource clientResource = new ClientResource(getUrl());
        clientResource.addField(jsonBody);
        if (options != null) {
            if (options.getConnectionTimeout() != 0) {
                clientResource.setConnectionTimeout(options.getConnectionTimeout());
            }
            if (options.getReadTimeout() != 0) {
                clientResource.setReadTimeout(options.getReadTimeout());
            }
            if (options.getRetryAttempts() != 0) {
                clientResource.setRetryAttempts(options.getRetryAttempts());
            }
            if (options.getRetryDelays() != 0) {
                clientResource.setRetryDelay(options.getRetryDelays());
            }
        }
        return clientResource.post(new LoginResult.LoginResultConverter());
    }
}
