/*
 * When a message row is tapped, passes that message's text and the screen's phone number to
 * TelephoneUtil, posts the text on the event bus under START_TO_SEND_SMS, and closes the message
 * picker.
 */
package com.nd.rmpersonal.ui.remind.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.utils.TelephoneUtil;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final SelectMessageActivity activity;

    MessageItemClickListener(SelectMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String content = activity.messageAdapter.getItem(position).getMessage();
        TelephoneUtil.telephoneMessage(activity, activity.phoneNumber, content);
        EventBus2.postEvent(SelectMessageActivity.START_TO_SEND_SMS, content);
        activity.finish();
    }
}
