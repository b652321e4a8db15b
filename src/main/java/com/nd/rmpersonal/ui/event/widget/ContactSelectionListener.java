/*
 * Turns spinner selections in a GiftInfoContactView into its selectedContact field, storing the
 * contact adapter's item at the chosen position.
 */
package com.nd.rmpersonal.ui.event.widget;

import android.view.View;
import android.widget.AdapterView;

class ContactSelectionListener implements AdapterView.OnItemSelectedListener {
    final GiftInfoContactView giftInfoContactView;

    ContactSelectionListener(GiftInfoContactView giftInfoContactView) {
        this.giftInfoContactView = giftInfoContactView;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the no-contact entry, so picking it sets selectedContact to null instead
        // of reading an adapter item.
        if (position == 0) {
            this.giftInfoContactView.selectedContact = null;
        } else {
            this.giftInfoContactView.selectedContact = this.giftInfoContactView.contactAdapter.getItem(position);
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
