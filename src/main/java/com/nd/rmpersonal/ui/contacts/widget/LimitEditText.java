/*
 * An edit field with a counter that shows the current length against maxLength, updated on every
 * text change. This layout listens as its own TextWatcher. The watcher is added when the view is
 * created, added again on attach and removed on detach.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;

public class LimitEditText extends RelativeLayout implements TextWatcher {
    private EditText editText;
    private TextView countText;
    /**
     * Shown as the denominator of the counter text.
     */
    private int maxLength = 100;
    private Context context;

    public LimitEditText(Context context) {
        this(context, null);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        // The layout is inflated directly into this RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_edit_limit, this);
        editText = (EditText) findViewById(R.id.edit_content);
        countText = (TextView) findViewById(R.id.tv_num);
        editText.addTextChangedListener(this);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Seven characters show "7/100". The counter changes only when the text changes, so before
        // the first change it shows the layout's own text.
        countText.setText( s.toString().length() + "/" + maxLength);
    }
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Remove first so the listener added in initView is not registered twice.
        editText.removeTextChangedListener(this);
        editText.addTextChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is removed on detach and added again on reattach.
        editText.removeTextChangedListener(this);
    }

    public void setText(String text) {
        // Null or empty input is ignored, so this method cannot clear text that is already there.
        if (!TextUtils.isEmpty(text))
            editText.setText(text);
    }
    public String getText() {
        // Returns "" rather than null when the field is empty.
        return TextUtils.isEmpty(editText.getText()) ? "" : editText.getText().toString();
    }
}
