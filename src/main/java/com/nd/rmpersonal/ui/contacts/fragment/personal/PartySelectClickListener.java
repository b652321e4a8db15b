/*
 * On click, stores the party dialog in the fragment, attaches a new PartySelectCallback that
 * routes the choice back through this listener, and shows it.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import android.view.View;

/**
 * 政党选择点击监听
 */
class PartySelectClickListener implements View.OnClickListener {
    final BaiscInfoFragment fragment;

    PartySelectClickListener(BaiscInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.partySelectDialog = fragment.getPartySelectDialog();
        fragment.partySelectDialog.setOnPartySelectedCallback(new PartySelectCallback(this));
        fragment.partySelectDialog.show();
    }
}
