/*
 * Confirm handler of the delete dialog. It removes the event from storage and from the list
 * adapter, resets paging to the remaining item count, then closes the dialog.
 */
package com.nd.rmpersonal.ui.contacts.fragment;

import android.content.DialogInterface;

class DeleteEventClickListener implements DialogInterface.OnClickListener {
    final String eventId;
    final ContactDetailEventFragment fragment;

    DeleteEventClickListener(ContactDetailEventFragment fragment, String eventId) {
        this.fragment = fragment;
        this.eventId = eventId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getEventService().deleteEventModel(eventId);
        if (fragment.eventAdapter != null) {
            fragment.eventAdapter.removeByID(eventId);
        }
        // After the removal, the adapter count becomes the new offset, so the next load-more
        // starts after the rows that are left.
        fragment.eventListView.setStickyHeaderTopOffset(0);
        fragment.clearLoadState();
        fragment.updateOffset(fragment.eventAdapter.getCount());
        fragment.deleteDialog.dismiss();
    }
}
