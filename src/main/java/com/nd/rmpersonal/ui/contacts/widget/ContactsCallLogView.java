/*
 * Shows a list of contact call records on top of BaseCallLogView. It supplies a
 * ContactRecordAdapter, the empty-state string and the count text, hides the count view after the
 * base initialisation, and reports that pulling up is not allowed.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.contacts.adapter.ContactRecordAdapter;
import com.nd.rmpersonal.ui.contacts.records.ContactRecord;

/**
 * Description:通讯录
 */
public class ContactsCallLogView extends BaseCallLogView<ContactRecord> {

    public ContactsCallLogView(Context context) {
        super(context);
    }

    public ContactsCallLogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactsCallLogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ContactsCallLogView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initView(){
        // The base initialisation runs first, so the count view exists before it is hidden.
        super.initView();
        hideCountTv();
    }

    /**
     * Holds the instance returned by createAdapter so that getAdapter can return it. It is null
     * until createAdapter runs.
     */
    private ContactRecordAdapter adapter;

    @Override
    public ContactRecordAdapter createAdapter() {
        adapter = new ContactRecordAdapter(null, null);
        return adapter;
    }

    @Override
    protected void setCallRecordCount(long count) {
        // A count of zero or less clears the text. A count of 12, for example, is passed as the
        // argument to the callslog_count format string.
        if (count > 0) {
            setCountTv(String.format(getContext().getString(R.string.callslog_count), count));
        } else {
            setCountTv("");
        }
    }

    @Override
    public int getEmptyTextResId() {
        return R.string.callslog_empty;
    }
    public ContactRecordAdapter getAdapter(){
        return adapter;
    }
    @Override
    public boolean canPullUp() {
        // Always reports false, so pulling up is never allowed.
        return false;
    }

}
