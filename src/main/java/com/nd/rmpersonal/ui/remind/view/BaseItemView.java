/*
 * Base class for custom views that act like list rows. Every constructor inflates the layout from
 * getLayoutResId into this RelativeLayout and then calls onViewInflated, where subclasses look up
 * their child views through $. This runs inside the superclass constructor, so subclass field
 * initializers have not run yet at that point. Data is pushed in through bindData and read back
 * with getItemModel.
 */
package com.nd.rmpersonal.ui.remind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 此类为类似ListView的item 基础自定义布局
 * 处理了基本的View,使用方法
 * 与ListView类似,根据bindData来设置数据并进行显示
 */
public abstract class BaseItemView<T> extends RelativeLayout {
    protected View itemView;

    public BaseItemView(Context context) {
        super(context);
        initView();
    }

    public BaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BaseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 获取需要inflater的layout资源文件id
     */
    protected abstract int getLayoutResId();

    /**
     * itemView 本身已经Inflate完毕，子类可以进行相关操作
     */
    protected void onViewInflated() {
       
    }

    private void initView() {
        // With attachToRoot true, inflate returns this layout itself with the inflated content
        // added as children, so itemView refers to this view.
        this.itemView = LayoutInflater.from(getContext()).inflate(getLayoutResId(), this, true);
        onViewInflated();
    }

    /**
     * 根据id获取属于布局中的子view
     * 
     * @param resId
     */
    public final View $(int resId) {
        return this.itemView.findViewById(resId);
    }

    /**
     * 获取传递过来的数据，类似listView的点击效果
     */
    public abstract T getItemModel();

    /**
     * 绑定相关联数据
     * 
     * @param t
     * @param position
     */
    public abstract void bindData(T t, int position);
}
