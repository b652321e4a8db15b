/*
 * Header listener for the life-address statistics page: the create-new button opens the contact
 * editor with the presenter's context, and the end of the number animation triggers nothing.
 */
package com.nd.rmpersonal.ui.statistics.statistics.presenter;

import android.view.animation.Animation;

import com.nd.rmpersonal.ui.contacts.activity.ContactsEditorActivity;
import com.nd.rmpersonal.ui.statistics.statistics.presenter2.ChartHeadListener;

class LifeAddressListener implements ChartHeadListener {
    final LifeAddressPresenter presenter;

    LifeAddressListener(LifeAddressPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNumTextAnimationEnd(Animation animation) {

    }

    @Override
    public void onCreateNewRecordBtnClick() {
        ContactsEditorActivity.launch(presenter.context);
    }

}
