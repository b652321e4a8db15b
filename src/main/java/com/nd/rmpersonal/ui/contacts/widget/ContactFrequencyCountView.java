/*
 * Shows a phone number with received and sent SMS counts. Every constructor inflates
 * item_contact_frequency_count and caches the three text views, so the setters can then be called
 * in any order. Each count setter builds a label where only the number is styled with the shared
 * colour and size spans. A count of zero or less hides that count's text view.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.SpanTextHelper;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * Description : 统计短信情况的视图。<br>
 */
public class ContactFrequencyCountView extends LinearLayout {

    private TextView phoneTv;
    private TextView receiveTv;
    private TextView sendTv;

    /**
     * One colour span and one size span are made per view, and both count setters reuse them.
     */
    private ForegroundColorSpan highlightSpan;
    private AbsoluteSizeSpan sizeSpan;

    public ContactFrequencyCountView(Context context) {
        super(context);
        initViews();
    }

    public ContactFrequencyCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ContactFrequencyCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public ContactFrequencyCountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_contact_frequency_count, this);
        phoneTv = (TextView) findViewById(R.id.phoneTv);
        receiveTv = (TextView) findViewById(R.id.receiveTv);
        sendTv = (TextView) findViewById(R.id.sendTv);


        highlightSpan = new ForegroundColorSpan(Color.parseColor("#32b9f1"));
        // getDimension returns pixels, which is the unit the int AbsoluteSizeSpan constructor
        // expects; the resources come from the application context.
        sizeSpan = new AbsoluteSizeSpan((int) (AppContextUtils.getContext().getResources().getDimension(R.dimen.text_size_25sp)));
    }

    public void setPhone(String phone) {
        phoneTv.setText(phone);
    }

    /**
     * A count of 5 yields "收到短信 5 条 " with only "5" styled; 0 or a negative count sets receiveTv
     * to GONE, and a later positive count makes it VISIBLE again.
     */
    public void setReceiveCount(long receiveCount) {
        if (receiveCount > 0) {
            SpannableStringBuilder receiveSpanStr = new SpannableStringBuilder();
            receiveSpanStr.append("收到短信 ");

            SpanTextHelper.appendTextWithSpan(String.valueOf(receiveCount), receiveSpanStr, highlightSpan, sizeSpan);
            receiveSpanStr.append(" 条 ");
            receiveTv.setVisibility(View.VISIBLE);
            receiveTv.setText(receiveSpanStr);
        } else {
            receiveTv.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors setReceiveCount with the sent label: 12 becomes "发出短信 12 条 ", and any count of 0 or
     * less hides sendTv.
     */
    public void setSendCount(long sendCount) {
        if (sendCount > 0) {
            SpannableStringBuilder sendSpan = new SpannableStringBuilder();
            sendSpan.append("发出短信 ");
            SpanTextHelper.appendTextWithSpan(String.valueOf(sendCount), sendSpan, highlightSpan, sizeSpan);
            sendSpan.append(" 条 ");
            sendTv.setVisibility(View.VISIBLE);
            sendTv.setText(sendSpan);
        } else {
            sendTv.setVisibility(View.GONE);
        }
    }
}
