/*
 * Event-bus listener that asks FamilyInfoFragment to remove an alarm when the
 * "name_family_remove_view_for_eventbus" event arrives. It uses the string form of the payload as
 * the view tag.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import android.text.TextUtils;

import com.nd.android.commons.bus.BusEventListener;

/**
 * 事件总线监听
 */

class FamilyRemoveViewEventListener implements BusEventListener<Object> {
    final FamilyInfoFragment fragment;

    FamilyRemoveViewEventListener(FamilyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(String event, Object obj) {

        if ("name_family_remove_view_for_eventbus".equals(event)) {
            // Events with any other name are ignored, as are a null payload and a payload whose
            // string form is empty.
            if (obj == null)
                return;
            String viewTag = obj.toString();
            if (!TextUtils.isEmpty(viewTag)) {
                fragment.removeAlarm(viewTag);
            }
        }
    }
}
