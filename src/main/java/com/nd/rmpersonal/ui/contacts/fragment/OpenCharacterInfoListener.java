/*
 * Click handler that calls toContactChracterInfo on the hosting ContactsDetailActivity; the cast
 * throws if the fragment sits in any other activity.
 */
package com.nd.rmpersonal.ui.contacts.fragment;

import android.view.View;

import com.nd.rmpersonal.ui.contacts.activity.ContactsDetailActivity;

class OpenCharacterInfoListener implements View.OnClickListener {
    final ContactDetailBasicInfoFragment fragment;

    OpenCharacterInfoListener(ContactDetailBasicInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((ContactsDetailActivity) fragment.getActivity()).toContactChracterInfo();
    }
}
