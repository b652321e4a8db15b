/*
 * Head-view callbacks for the industry chart. The create button opens the contact editor, and the
 * end of the total-count animation starts loadRank, so the rank text appears after the count
 * finishes animating.
 */
package com.nd.rmpersonal.ui.statistics.statistics.presenter;

import android.view.animation.Animation;

import com.nd.rmpersonal.ui.contacts.activity.ContactsEditorActivity;
import com.nd.rmpersonal.ui.statistics.statistics.presenter2.ChartHeadListener;

class ContactIndustryHeadListener implements ChartHeadListener {
    final ContactIndustryPresenter presenter;

    ContactIndustryHeadListener(ContactIndustryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreateNewRecordBtnClick() {
        ContactsEditorActivity.launch(presenter.context);
    }

    @Override
    public void onNumTextAnimationEnd(Animation animation) {
        presenter.loadRank();
    }
}
