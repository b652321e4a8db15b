package com.nd.smartcan.appfactory.component;

/**
 * 页面跳转并等待返回时，接收返回结果的回调
 */
public interface ICallBackListener {
}
