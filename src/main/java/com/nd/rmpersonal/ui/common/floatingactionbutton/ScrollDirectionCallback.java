/*
 * Callback that reports the scroll direction of a list.
 */
package com.nd.rmpersonal.ui.common.floatingactionbutton;

/**
 * @Description: listView 上下滚动回调接口
 */
public interface ScrollDirectionCallback {

    void onScrollDown();

    void onScrollUp();
}
