package com.nd.smartcan.accountclient;

/**
 * 第三方平台票据换取 UC 令牌：POST ${UCBaseUrl}third_tokens
 */
class ThirdLoginImpl extends LoginImpl {

    @Override
    protected String getUrl() {
        return "${UCBaseUrl}third_tokens";
    }
}
