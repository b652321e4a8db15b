/*
 * Handles the confirm button of the delete dialog by removing the event from storage and then from
 * the visible list, closing the dialog and announcing the change on the event bus.
 */
package com.nd.rmpersonal.ui.home.fragment;

import android.content.DialogInterface;

import com.nd.android.commons.bus.EventBus2;

class DeleteEventClickListener implements DialogInterface.OnClickListener {
    final HomeEventListFragment fragment;
    final String eventId;

    DeleteEventClickListener(HomeEventListFragment fragment, String eventId) {
        this.fragment = fragment;
        this.eventId = eventId;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {//这是弹出删除对话框的删除按钮
        fragment.getEventService().deleteEventModel(eventId);
        // The adapter may still be null if the list was never loaded, so it is updated only when
        // present; storage is changed regardless.
        if(fragment.adapter!=null){
            fragment.adapter.removeByID(eventId);
        }
        fragment.eventList.setStickyHeaderTopOffset(0);
        fragment.deleteDialog.dismiss();
        EventBus2.postEvent("EVENT_DATABASE_DATA_CHANGED");
    }
}
