/*
 * Maps numeric record types to display titles. Call types occupy 1 to 4 and message types are
 * shifted up by ten, so both kinds share one integer key space without clashing.
 */
package com.nd.rmpersonal.ui.contacts.fragment;

import com.nd.rmpersonal.ui.contacts.summary.TitleCounter;

class CallTypeTitleProvider extends TitleCounter {
    public static final int INCOMING_TYPE = 1;
    public static final int OUTGOING_TYPE = 2;
    public static final int MISSED_TYPE = 3;
    public static final int VOICEMAIL_TYPE = 4;
    public static final int MESSAGE_TYPE_ALL = 10;
    public static final int MESSAGE_TYPE_INBOX = 11;
    public static final int MESSAGE_TYPE_SENT = 12;
    public static final int MESSAGE_TYPE_DRAFT = 13;
    public static final int MESSAGE_TYPE_OUTBOX = 14;
    public static final int MESSAGE_TYPE_FAILED = 15;
    public static final int MESSAGE_TYPE_QUEUED = 16;
    /**
     * Message types are counted under their own type plus this offset, so a message of type 1
     * becomes key 11 and gets the inbox title.
     */
    public static final int MESSAGE_OFFSET = 10;
    final ContactDetailFrequencyFragment fragment;

    CallTypeTitleProvider(ContactDetailFrequencyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getTitle(int type) {

        if (type == INCOMING_TYPE) {
            return "呼入电话";
        } else if (type == OUTGOING_TYPE) {
            return "拨出电话";
        } else if (type <= VOICEMAIL_TYPE) {
            return "呼入电话";
        } else if (type == MESSAGE_TYPE_INBOX) {
            return "收到短信";
        } else if (type == MESSAGE_TYPE_SENT) {
            return "发出短信";
        } else {
            // Every other key falls through here, including 10, 13 to 16 and unknown values.
            return "other";
        }

    }
}
