/*
 * Abstract BaseAdapter that creates each item view with the subclass's createView and binds data
 * through one shared Presenter. getView reuses convertView when given; otherwise it creates a view
 * and attaches the presenter once. In both cases bindData stores the item on the view. setItems
 * and addItem notify observers, but removeItem does not.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用Presenter控制的列表Adapter
 * @param <M> 数据
 * @param <V> 视图
 */
public abstract class PresenterAdapter<M, V extends View & PresentableView> extends BaseAdapter {

    /**
     * 创建列表项视图
     * @param context
     * @return
     */
    protected abstract V createView(Context context);

    /**
     * 视图与数据的解析器
     */
    private Presenter<M, V> presenter;
    /**
     * 数据
     */
    protected List<M> items;

    public PresenterAdapter(Presenter<M, V> presenter) {
        // A presenter is required, so getView can use it unconditionally.
        if (presenter == null) {
            throw new NullPointerException("需要提供一个presenter");
        }
        this.presenter = presenter;
    }

    public PresenterAdapter(Presenter<M, V> presenter, List<M> items) {
        super();
        if (presenter == null) {
            throw new NullPointerException("需要提供一个presenter");
        }
        this.presenter = presenter;
        // The list is kept by reference, so later changes the caller makes to it show up in
        // getCount without any notification.
        this.items = items;
    }

    public Presenter<M, V> getPresenter() {
        return presenter;
    }

    public List<M> getItems() {
        return items;
    }

    /**
     * 设置数据
     * @param items
     */
    public void setItems(List<M> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 添加一条数据
     * @param item
     */
    public void addItem(M item) {
        // Creating the list on demand lets addItem work after the one-argument constructor.
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public M getItem(int position) {
        // A missing list or a position past the end gives null instead of throwing.
        return items != null && position <= items.size() - 1 ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        V view;
        if (convertView != null) {
            // convertView is cast to V unchecked and already has the presenter from when it was
            // created.
            view = (V) convertView;
        } else {
            view = createView(parent.getContext());
            view.setPresenter(presenter);
        }
        M model = getItem(position);
        // The model may be null when the position is past the end of the list.
        presenter.bindData(view, model);
        return view;
    }

    /**
     * 删除数据
     * @param position
     * @return
     */
    public M removeItem(int position) {
        // Out-of-range positions return null and change nothing. A successful removal does not
        // notify observers, so the caller must call notifyDataSetChanged.
        if (items.size() > 0 && position >= 0 && position <= items.size() -1) {
            M model = items.remove(position);
            return model;
        }
        return null;
    }
}
