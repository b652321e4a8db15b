/*
 * Bus listener that reloads the contact's event list in full when any of four topics arrives. This
 * happens only after the fragment's loadingMore flag has been set by a delivered event batch.
 */
package com.nd.rmpersonal.ui.contacts.fragment;

import com.nd.android.commons.bus.BusEventListener;

class SyncEventListener implements BusEventListener{
    final ContactDetailEventFragment fragment;

    SyncEventListener(ContactDetailEventFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onEvent(String topic, Object object) {
        //当有同步对象的时候
        //或者新记录添加完成的时候
        //或者活动信息刷新完成的时候 需要重新加载数据
        if ("syncEventObj".equals(topic)
                || "eventbus_message_create_finish".equals(topic)
                || "eventbus_message_refresh_index_data".equals(topic)
                || "event_basic_info_update".equals(topic))
            if (fragment.loadingMore)
                fragment.loadEvents(true);
    }
}
