/*
 * Bus listener that passes a String payload to the fragment's handleAvatarPath and ignores null or
 * any other payload type.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

/**
 * 文本事件回调
 *
 */
class TextEventListener implements com.nd.android.commons.bus.BusEventListener {
    private final BaiscInfoFragment fragment;

    TextEventListener(BaiscInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(String eventName, Object obj) {
        if (obj instanceof String) {
            String addResult = (String) obj;
            fragment.handleAvatarPath(addResult);
        }
    }
}
