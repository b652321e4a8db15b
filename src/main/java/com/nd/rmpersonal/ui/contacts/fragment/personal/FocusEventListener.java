/*
 * Bus listener that clears and then re-requests focus on the name editor for any event, ignoring
 * the event name and payload.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

/**
 * 编辑框焦点监听
 *
 */
class FocusEventListener implements com.nd.android.commons.bus.BusEventListener {
    private final BaiscInfoFragment fragment;

    FocusEventListener(BaiscInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(String eventName, Object obj) {
        fragment.nameEdit.clearFocus();
        fragment.nameEdit.requestFocus();
    }
}
