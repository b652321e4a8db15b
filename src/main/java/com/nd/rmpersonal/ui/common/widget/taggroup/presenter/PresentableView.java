package com.nd.rmpersonal.ui.common.widget.taggroup.presenter;

/**
 * 只能被动绑定的视图
 * @param <P>
 * @see Presenter
 */
public interface PresentableView<P> {

    /**
     * 应用Presenter，并建立View与Presenter的关联
     * @param presenter
     */
    void setPresenter(P presenter);

    /**
     * 设置视图数据
     * @param key
     * @param tag
     * @see android.view.View#setTag(int, Object)
     */
    void setTag(int key, Object tag);

    /**
     * 根据key获取已绑定数据
     * @param key
     * @return
     * @see android.view.View#getTag(int)
     */
    Object getTag(int key);
}
