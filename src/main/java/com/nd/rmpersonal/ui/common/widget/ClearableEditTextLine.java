/*
 * A compound input row. It inflates an EditText and a clear-icon ImageView into this LinearLayout,
 * attaches a click listener to the icon and a text watcher to the field, and takes the field's
 * hint from the ClearableEditTextLine styleable.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.rmpersonal.R;

public class ClearableEditTextLine extends LinearLayout {

    EditText editText;

    ImageView clearButton;
    public ClearableEditTextLine(Context context) {
        super(context);
        init(null, 0);
    }

    public ClearableEditTextLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ClearableEditTextLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.widget_clearable_edit_text_line, this);

        editText = (EditText) findViewById(R.id.editText);
        clearButton = (ImageView) findViewById(R.id.clearIv);

        // The starting icon state follows the inflated text: INVISIBLE when the text is empty,
        // VISIBLE otherwise. INVISIBLE rather than GONE keeps the icon's space in the row.
        if(TextUtils.isEmpty(editText.getText().toString())){
            clearButton.setVisibility(View.INVISIBLE);
        }else{
            clearButton.setVisibility(View.VISIBLE);
        }

        clearButton.setOnClickListener(new ClearTextClickListener(this));

        editText.addTextChangedListener(new EditTextWatcher(this));

        // This also runs with null attrs from the one-argument constructor. A missing hint
        // attribute gives null, and setHint(null) leaves the EditText with no hint.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ClearableEditTextLine, defStyle, 0);
        String hintStr = a.getString(R.styleable.ClearableEditTextLine_hint);

        editText.setHint(hintStr);

        a.recycle();
    }

    public EditText getEditText() {
        return editText;
    }
}
