package com.nd.smartcan.appfactory.html;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * 开发者实现IShowPageImp
 *
 */
public final class IShowPageImp implements IShowPage {
    @Override
    public void goPage(PageUri pageUri, Context context) {
        // 根据pageUri 实现业务具体跳转方式，既可以跳转为webview ，也可以跳转为原生
        // Default: the page is shown in WebViewActivity, which loads the "URL" extra.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("URL", pageUri.getPageUrl());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
