package com.nd.smartcan.accountclient;

/**
 * UC / CS 服务环境
 */
public enum UCEnv {
    Product,
    Development,
    Test,
    QA,
    PreProduct,
    AWS,
    PartyHome
}
