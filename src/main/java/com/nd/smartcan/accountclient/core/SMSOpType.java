package com.nd.smartcan.accountclient.core;

/**
 * 短信验证码用途，id 作为 "op_type" 发给服务端
 */
public enum SMSOpType {
    REGISTER(0),
    RESETPWD(1),
    UPDATEMOBILE(2);

    public final int id;

    SMSOpType(int id) {
        this.id = id;
    }
}
