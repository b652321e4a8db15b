/*
 * Wraps a call, a message or a call counter as one timeline entry with a common time and type, so
 * mixed lists can treat them alike. Each constructor sets exactly one payload together with its
 * time and type. The getters fall back to the payload when time or type is 0.
 */
package com.nd.rmpersonal.ui.contacts.records;

public class ContactRecord {
    public static final int TYPE_CALL = 1;
    public static final int TYPE_MESSAGE = 2;
    public static final int TYPE_MESSAGE_COUNTER = 3;
    private CallRecordEntity callRecord;
    private MessageModel messageModel;
    private CallCounter counterModel;
    private long time;
    private int type;

    public ContactRecord(MessageModel value) {
        messageModel = value;
        // value.getDate() is dereferenced here, so a null message throws NullPointerException; the
        // call constructor behaves the same way.
        time = value.getDate();
        type = TYPE_MESSAGE;
    }

    public ContactRecord(CallRecordEntity value) {
        callRecord = value;
        time = value.getDate();
        type = TYPE_CALL;
    }

    public ContactRecord(CallCounter counter) {
        counterModel = counter;
        // Long.MAX_VALUE is larger than any real timestamp, so a counter entry ranks above every
        // dated entry in any comparison by time.
        time = Long.MAX_VALUE;
        type = TYPE_MESSAGE_COUNTER;
    }

    public long getTime() {
        // A stored 0, from a payload dated 0, leads to a re-read of that same payload date. The
        // value -1 is returned only when neither a call nor a message is set.
        if (time != 0) {
            return time;
        }
        if (callRecord != null) {
            return callRecord.getDate();
        }
        if (messageModel != null) {
            return messageModel.getDate();
        }
        return -1;
    }

    public int getType() {
        // Every constructor sets a non-zero type, so the fallback branches below matter only when
        // type is 0.
        if (type != 0) {
            return type;
        }
        if (callRecord != null) {
            type = TYPE_CALL;
            return type;
        }
        if (messageModel != null) {
            type = TYPE_MESSAGE;
            return type;
        }
        if (counterModel != null) {
            return TYPE_MESSAGE_COUNTER;
        }
        return type;
    }

    public CallRecordEntity getCallRecordEntity() {
        return callRecord;
    }

    public MessageModel getMessageModel() {
        return messageModel;
    }

    public CallCounter getMessageCounterModel() {
        return counterModel;
    }
}
