/*
 * Handles taps on a statistics bar chart. Only avatar taps act, opening the contact detail screen
 * for the tapped contact; number and bar taps do nothing.
 */
package com.nd.rmpersonal.ui.statistics.statistics.fragment;

import android.content.Intent;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.contacts.activity.ContactsDetailActivity;
import com.nd.rmpersonal.ui.statistics.statistics.widget.StatisticsBarView;

/** 联系人头像点击事件. */
class ContactAvatarClickListener implements StatisticsBarView.BarClickListener {
    final ContactsStatisticsFragment fragment;

    ContactAvatarClickListener(ContactsStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNumClick(Object data) {

    }

    @Override
    public void onBarClick(Object data) {

    }

    @Override
    public void onAvatarClick(Object data) {
        // Data that is not a BasicInfoModel is ignored.
        if (data instanceof BasicInfoModel) {
            BasicInfoModel contact = (BasicInfoModel) data;
            Intent intent = new Intent(fragment.getSafeContext(), ContactsDetailActivity.class);
            intent.putExtra("key_contacts_id", contact.getId());
            // The new-task flag lets startActivity succeed when the safe context is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.getSafeContext().startActivity(intent);
        }
    }
}
