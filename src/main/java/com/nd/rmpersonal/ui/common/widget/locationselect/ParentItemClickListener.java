/*
 * Click handler bound to one row of the parent column. It passes the row's item to the adapter's
 * event listener, then marks that row selected and redraws the list.
 */
package com.nd.rmpersonal.ui.common.widget.locationselect;

import android.view.View;

class ParentItemClickListener implements View.OnClickListener {
    final ParentListAdapter adapter;
    final int position;

    ParentItemClickListener(ParentListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (null != adapter.onEventListener) {
            adapter.onEventListener.onItemClick(v, position, adapter.dataList.get(position));// 调重写parentlist的onitemclick方法
            // The selection is stored only after the listener returns, so the listener sees the
            // previous selectedPosition.
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
        }
    }
}
