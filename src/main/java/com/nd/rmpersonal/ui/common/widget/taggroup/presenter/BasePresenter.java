package com.nd.rmpersonal.ui.common.widget.taggroup.presenter;

import android.view.View;

/**
 * View 主动发起交互的Presenter
 * @param <V>
 */
public class BasePresenter<V> {
    /**
     * 视图
     */
    protected V view;

    /**
     * Holds a strong reference to the view until detachView is called.
     */
    public BasePresenter(V view) {
        this.view = view;
    }

    /**
     * 生命周期有关，需要移除视图解除绑定
     */
    public void detachView() {
        // After this, isViewAlive is false. The event methods still receive a view as a parameter,
        // separate from this field.
        view = null;
    }

    /**
     * @return 视图是否仍然绑定
     */
    public boolean isViewAlive() {
        return view != null;
    }

    /**
     * 视图点击事件
     * @param view 视图
     * @param target 被点击的目标View
     */
    public void onViewClick(V view, View target) {

    }

    /**
     * 自定义事件交由View来触发，由拦截者自行处理事件
     * @param eventId 自定义事件id
     * @param view 视图
     * @param target 被点击的目标View
     * @return 是否已处理
     */
    public boolean onViewEvent(int eventId, V view, View target) {
        return false;
    }

    /**
     * 自定义事件
     * @param view
     * @param event
     * @param target
     */
    public void onEvent(V view,String event, Object target) {

    }
}
