/*
 * Passes a party chosen in the party dialog to the basic info fragment's setParty, reaching the
 * fragment through the click listener that created this callback.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import com.nd.rmpersonal.ui.contacts.widget.PartySelectDialog;

/**
 * 政党选择回调
 *
 */
class PartySelectCallback implements PartySelectDialog.OnPartySelectedListener {
    private final PartySelectClickListener listener;

    PartySelectCallback(PartySelectClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPartySelected(String partyText) {
        listener.fragment.setParty(partyText);
    }
}
