package com.nd.rmpersonal.ui.event.widget.detail;

import android.view.View;

/**
 * Works like ContactRowClickListener but reports to the adapter's delete listener. Nothing happens
 * while none is set.
 */
class ContactDeleteClickListener implements View.OnClickListener {

    final HorizontalContactsView.ContactsAdapter adapter;
    final int position;

    ContactDeleteClickListener(HorizontalContactsView.ContactsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.deleteListener != null) {
            adapter.deleteListener.onItemClick(adapter.recyclerView, v, position, v.getTag());
        }

    }
}
