/*
 * A row that pairs a label with a SwitchButton, where the label's text and color follow the
 * switch: onText and onTextColor when checked, offText and offTextColor when not. The view
 * registers itself as the switch's checked listener. In onCheckedChanged it refreshes the label,
 * then forwards the event to any listener set through setOnCheckedChangeListener, so callers never
 * replace the internal listener. Text setters refresh the label at once, while color setters only
 * store the value.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.switchbutton.SwitchButton;

/**
 * 通用开关软键，左侧改变文字
 */
public class CommonSwitchLine extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {
    private SwitchButton switchButton;
    private TextView leftTextView;

    private CharSequence onText;
    private CharSequence offText;
    /**
     * Black is the fallback both here and when an XML color attribute is missing.
     */
    private int onTextColor = Color.BLACK;
    private int offTextColor = Color.BLACK;

    /**
     * This is the outside listener. The switch itself keeps pointing at this view, so the label
     * stays in sync whatever the caller registers.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public CommonSwitchLine(Context context) {
        super(context);
        initView(null);
    }

    public CommonSwitchLine(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initView(attributeSet);
    }

    public CommonSwitchLine(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        initView(attributeSet);
    }

    public CommonSwitchLine(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);

        initView(attributeSet);
    }

    private void initView(AttributeSet attributeSet) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.common_widget_switch_line, this);

        leftTextView = (TextView) findViewById(R.id.left_tv);
        switchButton = (SwitchButton) findViewById(R.id.switch_button);
        switchButton.setOnCheckedChangeListener(this);

        // The label is refreshed only on this XML path. A line built from code keeps the inflated
        // label until a text setter or a state change runs.
        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.CommonSwitchLine);
            offText = typedArray.getString(R.styleable.CommonSwitchLine_offText);
            onText = typedArray.getString(R.styleable.CommonSwitchLine_onText);

            offTextColor = typedArray.getColor(R.styleable.CommonSwitchLine_offTextColor, Color.BLACK);
            onTextColor = typedArray.getColor(R.styleable.CommonSwitchLine_onTextColor, Color.BLACK);

            typedArray.recycle();
            setTextByStatus(switchButton.isChecked());
        }
    }

    /**
     * The size goes to TextView.setTextSize(float), which reads the value in scaled pixels.
     */
    public void setLeftTextViewSize(int size) {
        leftTextView.setTextSize(size);
    }

    public void setTextOn(CharSequence textOn) {
        this.onText = textOn;
        setTextByStatus(switchButton.isChecked());
    }

    public void setTextOff(CharSequence textOff) {
        this.offText = textOff;
        setTextByStatus(switchButton.isChecked());
    }

    /**
     * The color is only stored. The label picks it up on the next state change or text setter
     * call, so setTextOnColor while checked shows nothing until then.
     */
    public void setTextOnColor(int textOnColor) {
        this.onTextColor = textOnColor;
    }

    public void setTextOffColor(int textOffColor) {
        this.offTextColor = textOffColor;
    }

    private void setTextByStatus(boolean isChecked) {
        if (isChecked) {
            leftTextView.setText(onText);
            leftTextView.setTextColor(onTextColor);
        } else {
            leftTextView.setText(offText);
            leftTextView.setTextColor(offTextColor);
        }
    }

    /**
     * 完全等同于SwitchButton的功能
     */
    public void setChecked(boolean checked) {
        switchButton.setChecked(checked);
    }

    /**
     * 完全等同于SwitchButton的功能
     */
    public boolean isChecked() {
        return switchButton.isChecked();
    }

    public TextView getLeftTv() {
        return leftTextView;
    }

    /**
     * 设置开关状态变化的监听
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.checkedChangeListener = onCheckedChangeListener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The label is updated first, so the outside listener already sees the new text and color.
        setTextByStatus(isChecked);

        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(buttonView, isChecked);
        }
    }
}
