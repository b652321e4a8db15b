package com.nd.rmpersonal.ui.common.widget.taggroup.presenter;

import android.view.View;

/**
 * <b>Presenter & View</b><br>
 * 模块化，UI与逻辑分离
 * <li>{@link android.widget.BaseAdapter}列表的单条数据交由{@link Presenter}处理</li>
 * <li>使用{@link #getData(PresentableView)}和{@link #bindData(PresentableView, Object)}来应用数据</li>
 * <li>使用{@link #onViewClick(PresentableView, View)}等回调来处理事件</li>
 * @param <M> 数据
 * @param <V> 视图
 */
public abstract class Presenter<M, V extends PresentableView> {
    /**
     * One key shared by every Presenter, so all presenters read and write the same tag slot on a
     * view.
     */
    private static final int tagKey = "presenter_M".hashCode();

    public Presenter() {
    }

    /**
     * 绑定数据到视图
     * @param view
     * @param model
     */
    public void bindData(V view, M model) {
        // Overwrites any model bound earlier. A null model is stored as well.
        view.setTag(tagKey, model);
    }

    /**
     * @param view
     * @return 获取视图绑定的数据
     */
    public M getData(V view) {
        // A null view, or a view with no tag, gives null.
        if (view != null) {
            Object data = view.getTag(tagKey);
            if (data != null) {
                // This cast is unchecked, so a tag of another type fails only where the caller
                // uses it as M.
                return (M) data;
            }
        }
        return null;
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
    public void onEvent(V view, String event, Object target) {

    }
}
