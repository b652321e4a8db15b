/*
 * A single callback that opens the page named by a PageUri in the given Context.
 */
package com.nd.smartcan.appfactory.html;

import android.content.Context;

import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * 打开 html 协议页面的方式，由开发者实现
 */
public interface IShowPage {
    void goPage(PageUri pageUri, Context context);
}
