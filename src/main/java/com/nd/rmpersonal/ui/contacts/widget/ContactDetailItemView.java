/*
 * Detail section with an icon, a title, a right-hand button and a content column that callers
 * fill. build creates and labels one in a single call. The addContentView overloads append caller
 * views with default params, a uniform margin or the caller's own params. addDefaultContentView
 * appends a clickable placeholder text instead.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;

public class ContactDetailItemView extends LinearLayout {

    private ImageView iconView;
    private TextView titleText;
    private ImageView rightButton;
    private LinearLayout contentLayout;
    private LinearLayout.LayoutParams contentParams;

    public ContactDetailItemView(Context context) {
        super(context);
        initView(context);
    }

    public ContactDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ContactDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Protected so a subclass can change the setup. Every constructor calls it, before any
     * subclass field initialisers run.
     */
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_contact_detail_view, this);
        bindViews();
    }

    private void bindViews() {
        iconView = (ImageView) findViewById(R.id.iv_icon);
        titleText = (TextView) findViewById(R.id.tv_title);
        rightButton = (ImageView) findViewById(R.id.iv_right_btn);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        // Template params, copied for each addContentView(view, margin) call so every view keeps
        // its own margin.
        contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public void setupView(int iconResId, String title, View.OnClickListener listener) {
        // The icon is set as the view's background, not as its image source.
        iconView.setBackgroundResource(iconResId);
        titleText.setText(title);
        // The listener is attached to the right button only, not to the whole row.
        rightButton.setOnClickListener(listener);
    }

    public static ContactDetailItemView build(Context context, int iconResId, String title,
                                              View.OnClickListener listener) {
        ContactDetailItemView view = new ContactDetailItemView(context);
        view.setupView(iconResId, title, listener);
        return view;
    }

    public void addContentView(View view) {
        // Uses the content layout's default layout params.
        contentLayout.addView(view);
    }

    public void addContentView(View view, int margin) {
        // For example, margin 16 gives a full-width, wrap-height view with 16 pixels on every
        // side, while the template itself is left unchanged.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(contentParams);
        params.setMargins(margin, margin, margin, margin);
        contentLayout.addView(view, params);
    }

    public void addContentView(View view, LinearLayout.LayoutParams params) {
        contentLayout.addView(view, params);
    }

    public void addDefaultContentView(String text, View.OnClickListener listener) {
        // Inflated without a parent, so the root's layout attributes are not applied; addView
        // gives it default params.
        View defaultView = LayoutInflater.from(getContext()).inflate(R.layout.item_contact_detail_default, null);
        TextView defaultText = (TextView) defaultView.findViewById(R.id.tv_default);
        defaultText.setText(text);
        // Only the text is clickable, not the whole placeholder.
        defaultText.setOnClickListener(listener);
        contentLayout.addView(defaultView);
    }

}
