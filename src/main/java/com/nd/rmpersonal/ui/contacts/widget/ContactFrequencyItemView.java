/*
 * Single row of a contact-frequency list showing an icon, a call time, a phone number and a
 * duration. The setters format values through DateUtils. Every setDuration call resets the
 * duration colour to grey, so setDurationRedColor must come after it for the red to stick.
 * onlyShowName hides the phone and the icon.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.DateUtils;

/**
 * 联系人频次详情控件
 */
public class ContactFrequencyItemView extends LinearLayout {

    private ImageView iconImage;
    private TextView timeText, phoneText, durationText;
    private Context context;

    public ContactFrequencyItemView(Context context) {
        super(context);
        initView(context);
    }

    public ContactFrequencyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ContactFrequencyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.contact_frequency_item_layout2, this);
        iconImage = (ImageView) findViewById(R.id.iv_icon);
        timeText = (TextView) findViewById(R.id.tv_time);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        durationText = (TextView) findViewById(R.id.tv_duration);
    }

    public void setIcon(int resId) {
        // -1 means no icon. INVISIBLE keeps the icon's space, so the other views do not shift.
        if (resId == -1) {
            iconImage.setVisibility(INVISIBLE);
        } else {
            iconImage.setVisibility(VISIBLE);
            iconImage.setImageResource(resId);
        }
    }

    public void setDate(long time) {
        timeText.setText(DateUtils.callTimeFormat(time));
    }

    public void setPhone(String phone) {
        phoneText.setText(phone);
    }

    public void setDuration(long durationInSeconds) {
        // DateUtils.getDurationStr turns the seconds into text.
        durationText.setText(DateUtils.getDurationStr(durationInSeconds));
        setDurationGrayColor();
    }

    public void setDuration(String str) {
        durationText.setText(str);
        setDurationGrayColor();
    }

    public void setDurationGrayColor() {
        durationText.setTextColor(getResources().getColor(R.color.base_gray_text));
    }

    public void setDurationRedColor() {
        durationText.setTextColor(getResources().getColor(R.color.contact_frequency_name_red));
    }

    public void onlyShowName() {
        phoneText.setVisibility(GONE);
        // The phone is GONE and frees its space, while the icon only goes INVISIBLE and keeps its
        // slot.
        iconImage.setVisibility(INVISIBLE);
    }
}
