/*
 * Click handler that calls toCigarettesWineInfo on the hosting ContactsDetailActivity; the cast
 * throws if the fragment sits in any other activity.
 */
package com.nd.rmpersonal.ui.contacts.fragment;

import android.view.View;

import com.nd.rmpersonal.ui.contacts.activity.ContactsDetailActivity;

class OpenCigaretteWineListener implements View.OnClickListener {
    final ContactDetailBasicInfoFragment fragment;

    OpenCigaretteWineListener(ContactDetailBasicInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((ContactsDetailActivity)fragment.getActivity()).toCigarettesWineInfo();
    }
}
