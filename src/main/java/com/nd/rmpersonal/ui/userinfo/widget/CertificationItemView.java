/*
 * Inflates the certification row layout into this view and gives callers access to its title and
 * value. The title comes from the constructor. A value is written to both the read-only text view
 * and the edit field at once, but getValue reads back only the text view. Callers that need the
 * edited text take it from getEditText().
 */
package com.nd.rmpersonal.ui.userinfo.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;

public class CertificationItemView extends LinearLayout {

    private TextView titleView;

    private TextView valueView;

    private EditText editText;

    private LinearLayout contextLayout;

    private String initialTitle;

    private String initialValue;

    public CertificationItemView(Context context, String title, String value) {
        super(context);
        initialTitle = title;
        initialValue = value;
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this as the root attaches the inflated views as children of this layout, so the
        // findViewById lookups that follow must run after this line.
        LayoutInflater.from(context).inflate(R.layout.adapter_certification, this);
        titleView = (TextView) findViewById(R.id.adapter_title_tv);
        titleView.setText(initialTitle);
        valueView = (TextView) findViewById(R.id.adapter_value_tv);
        contextLayout = (LinearLayout) findViewById(R.id.context_ll);
        editText = (EditText) findViewById(R.id.adapter_value_et);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Keeps the label and the edit field in step; later typing in the edit field does not flow
     * back to the label.
     */
    public void setValue(String value) {
        valueView.setText(value);
        editText.setText(value);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    /**
     * Returns the label text only, so text typed into the edit field is not reflected here.
     */
    public String getValue() {
        return valueView.getText().toString();
    }

    public void setValueTextColor(int color) {
        valueView.setTextColor(color);

    }

    public EditText getEditText() {
        return editText;
    }

    public TextView getTextView() {
        return valueView;
    }
}
