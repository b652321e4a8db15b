package com.nd.rmpersonal.ui.remind.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.rmpersonal.ui.remind.view.BaseItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are BaseItemViews made by createPresenter and bound with bindData.
 */
public abstract class BlessListAdapterBase extends BaseAdapter {

    protected List items = new ArrayList();

    public void setItems(List items) {
        this.items = items == null ? new ArrayList() : items;
        notifyDataSetChanged();
    }

    public List getItems() {
        return items;
    }

    protected abstract BaseItemView createPresenter();

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < getCount() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseItemView itemView = convertView instanceof BaseItemView ? (BaseItemView) convertView : createPresenter();
        itemView.bindData(getItem(position), position);
        return itemView;
    }
}
