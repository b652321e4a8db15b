/*
 * Base adapter for both selector columns. It holds the row list, the event listener used for
 * labels and clicks, and the selected row index, where -1 means no row is selected. Subclasses
 * supply only getView.
 */
package com.nd.rmpersonal.ui.common.widget.locationselect;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * <h1>列表选择适配器</h1>
 */
public abstract class ListSelectorAdapter extends BaseAdapter {
    protected Context context;
    protected List dataList;
    protected ItemEventListener onEventListener;
    protected int selectedPosition = -1;

    public ListSelectorAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so setDataList(null) clears a column.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they do not follow an item when the data changes.
        return position;
    }

    public ItemEventListener getOnEventListener() {
        return onEventListener;
    }

    public void setOnEventListener(ItemEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public void setDataList(List data) {
        dataList = data;
        // New data always starts with no row selected.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setDataList(List data, int selectedIndex) {
        dataList = data;
        // The index is stored without a range check; -1 or a value past the end highlights no row.
        selectedPosition = selectedIndex;
        notifyDataSetChanged();
    }
}
