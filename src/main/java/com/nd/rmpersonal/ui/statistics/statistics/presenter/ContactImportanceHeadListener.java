/*
 * Head-view callbacks for the importance chart. The create button opens the contact editor with
 * the presenter's context, and the end of the number animation does nothing, so this chart never
 * fetches a rank.
 */
package com.nd.rmpersonal.ui.statistics.statistics.presenter;

import android.view.animation.Animation;

import com.nd.rmpersonal.ui.contacts.activity.ContactsEditorActivity;
import com.nd.rmpersonal.ui.statistics.statistics.presenter2.ChartHeadListener;

class ContactImportanceHeadListener implements ChartHeadListener {
    final ContactImportancePresenter presenter;

    ContactImportanceHeadListener(ContactImportancePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreateNewRecordBtnClick() {
        ContactsEditorActivity.launch(presenter.context);
    }

    @Override
    public void onNumTextAnimationEnd(Animation animation) {

    }
}
