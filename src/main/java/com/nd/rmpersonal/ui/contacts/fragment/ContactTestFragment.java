/*
 * Displays the contact id as plain text on a page titled "Test", without loading any data.
 */
package com.nd.rmpersonal.ui.contacts.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ContactTestFragment extends ContactsAbstractFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getActivity());
        // contactId is read when the view is created, so setContactID must be called before that
        // to show a real id.
        textView.setText("uid : " + contactId);
        return textView;
    }

    @Override
    public String getPageTitle() {
        return "Test";
    }
}
