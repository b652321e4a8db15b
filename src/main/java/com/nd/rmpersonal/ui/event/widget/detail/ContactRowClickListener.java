/*
 * Click handler for one contact cell of HorizontalContactsView. It passes the adapter's
 * RecyclerView, the clicked view, the captured position and the view's tag to the adapter's item
 * listener, if one is set.
 */
package com.nd.rmpersonal.ui.event.widget.detail;

import android.view.View;

class ContactRowClickListener implements View.OnClickListener {

    final HorizontalContactsView.ContactsAdapter adapter;

    final int position;

    ContactRowClickListener(HorizontalContactsView.ContactsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(adapter.recyclerView, v, position, v.getTag());
        }
    }
}
