/*
 * Opens the delete confirmation for the event behind a long-pressed row in the home list.
 */
package com.nd.rmpersonal.ui.home.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.ui.event.entities.HomeContactListData;

class EventItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final HomeEventListFragment fragment;

    EventItemLongClickListener(HomeEventListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        HomeContactListData listData = fragment.adapter.getItem(position);
        // Only rows of the event type that carry an EventModel with a non-empty id qualify;
        // headers and other row types fall through to false.
        if (HomeContactListData.TYPE_EVENT == listData.type && (listData.data != null) && (listData.data instanceof EventModel)) {
            EventModel eventModel = (EventModel) listData.data;
            if (!TextUtils.isEmpty(eventModel.getId())) {//当标记删除的时候弹出提示
                fragment.confirmDelete(eventModel.getId());
                // Returning true marks the long press as handled, while false leaves it to the
                // list's default handling.
                return true;
            }
        }
        return false;
    }
}
