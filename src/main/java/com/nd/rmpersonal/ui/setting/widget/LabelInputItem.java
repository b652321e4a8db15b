/*
 * Compound input row: it inflates label_input_item into this LinearLayout and keeps references to
 * its label TextView and its EditText. When built from XML, custom attributes can set the label,
 * the hint, a password input type and whether the input takes focus. Every public accessor checks
 * that the inflated views were found before touching them.
 */
package com.nd.rmpersonal.ui.setting.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;

public class LabelInputItem extends LinearLayout {
    private TextView labelView;
    private EditText inputView;

    public LabelInputItem(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The XML constructors inflate first and apply attributes second, because setDefVal writes
     * into the inflated views. The one-argument constructor applies no attributes.
     */
    public LabelInputItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
        setDefVal(attrs);
    }

    public LabelInputItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
        setDefVal(attrs);
    }

    private void initView(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.label_input_item, this);

        labelView = (TextView) findViewById(R.id.tvLabel);
        inputView = (EditText) findViewById(R.id.etInput);
    }

    private void setDefVal(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LabelInputItem);

        // An empty or missing attribute leaves the text from the layout file unchanged.
        String labelText = typedArray.getString(R.styleable.LabelInputItem_labelText);
        if (!TextUtils.isEmpty(labelText) && labelView != null) {
            labelView.setText(labelText);
        }

        String inputHint = typedArray.getString(R.styleable.LabelInputItem_inputHit);
        if (!TextUtils.isEmpty(inputHint) && inputView != null) {
            inputView.setHint(inputHint);
        }

        //获取属性配置 true:inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
        if (typedArray.getBoolean(R.styleable.LabelInputItem_passwordInputType, false) && inputView != null) {
            inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        // The default is true, and only a false value is applied. A true value therefore keeps
        // whatever focusability the layout gives the EditText.
        boolean inputFocusable = typedArray.getBoolean(R.styleable.LabelInputItem_inputFocusable, true);
        if (!inputFocusable && inputView != null) {
            inputView.setFocusable(inputFocusable);
        }

        // The TypedArray goes back to the pool here, so every attribute read has to happen above
        // this line.
        typedArray.recycle();
    }

    public String getInputText() {
        // Returns null only when the EditText id was not found; otherwise it returns the current
        // text, which may be an empty string.
        return inputView != null ? inputView.getText().toString() : null;
    }

    public void setInputText(String text) {
        if (inputView != null) {
            inputView.setText(text);
        }
    }

    public void setInputLabel(String strLabel){
        if(labelView != null){
            labelView.setText(strLabel);
        }
    }
    
    public void setInputHint(String strHint) {
        if(inputView != null){
            inputView.setHint(strHint);
        }
    }

}
