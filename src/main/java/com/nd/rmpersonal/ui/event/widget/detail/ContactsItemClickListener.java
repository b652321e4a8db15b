/*
 * Forwards a click on a HorizontalSelectableContactsView cell to that adapter's item listener. It
 * passes the RecyclerView, the view, the bound position and the tag, which the adapter sets to the
 * cell's StatusItemModel.
 */
package com.nd.rmpersonal.ui.event.widget.detail;

import android.view.View;

class ContactsItemClickListener implements View.OnClickListener {

    final HorizontalSelectableContactsView.ContactsAdapter adapter;
    final int position;

    ContactsItemClickListener(HorizontalSelectableContactsView.ContactsAdapter adapter, int position) {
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
