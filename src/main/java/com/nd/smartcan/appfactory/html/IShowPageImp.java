package com.nd.smartcan.appfactory.html;

import android.content.Context;

import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * 开发者实现IShowPageImp
 *
 */
public final class IShowPageImp implements IShowPage {
    @Override
    public void goPage(PageUri pageUri, Context context) {
        // 根据pageUri 实现业务具体跳转方式，既可以跳转为webview ，也可以跳转为原生
    }

}
