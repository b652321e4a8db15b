/*
 * A bar of two buttons, left and right, with a divider between them, inflated into this horizontal
 * LinearLayout. Every constructor funnels into initView. initView caches the three child views
 * and, when XML attributes are present, applies the leftBtnText and rightBtnText styleable values.
 * The remaining methods forward to the cached buttons. Hiding either button also hides the shared
 * divider, and only showTwoButton makes all three visible again.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.rmpersonal.R;

/**
 * 通用底部按钮
 */
public class CommonBottomButton extends LinearLayout {

    private Button leftButton;
    private Button rightButton;
    private View divider;


    public CommonBottomButton(Context context) {
        super(context);
        initView(null);
    }

    public CommonBottomButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(attributeSet);
    }

    public CommonBottomButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(attributeSet);
    }

    /**
     * The four-argument form carries the API annotation because the matching LinearLayout
     * constructor only exists from that level on.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommonBottomButton(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initView(attributeSet);
    }

    private void initView(AttributeSet attributeSet) {
        // With attachToRoot set to true, the inflated views are added under this bar, so the
        // findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.common_widget_bottom_button, this, true);
        setOrientation(HORIZONTAL);

        leftButton = (Button) findViewById(R.id.left_btn);
        rightButton = (Button) findViewById(R.id.right_btn);

        divider = findViewById(R.id.divider);

        // Without XML attributes, the button texts stay as the layout defines them. With
        // attributes, a missing text attribute yields null, which setText shows as empty text.
        if (attributeSet != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attributeSet, R.styleable.CommonBottomButton);
            String leftBtnText = ta.getString(R.styleable.CommonBottomButton_leftBtnText);
            String rightBtnText = ta.getString(R.styleable.CommonBottomButton_rightBtnText);
            ta.recycle();

            setLeftText(leftBtnText);
            setRightText(rightBtnText);
        }
    }


    public Button getLeftBtn() {
        return leftButton;
    }

    public Button getRightBtn() {
        return rightButton;
    }

    public void setLeftText(CharSequence text) {
        leftButton.setText(text);
    }

    public void setRightText(CharSequence text) {
        rightButton.setText(text);

    }

    public CharSequence getLeftText() {
        return leftButton.getText();
    }

    public CharSequence getRightText() {
        return rightButton.getText();

    }

    public void setLeftBtnEnable(boolean isEnable) {
        leftButton.setEnabled(isEnable);
    }

    public void setRightBtnEnable(boolean isEnable) {
        rightButton.setEnabled(isEnable);
    }

    public void setLeftOnClickListener(OnClickListener onClickListener) {
        leftButton.setOnClickListener(onClickListener);
    }

    public void setRightOnClickListener(OnClickListener onClickListener) {
        rightButton.setOnClickListener(onClickListener);
    }

    /**
     * 隐藏左侧按钮和分割线
     */
    public void hideLeftBtnAndDivier() {
        // The divider is hidden along with the button, so no separator is left beside the one
        // remaining button.
        leftButton.setVisibility(GONE);
        divider.setVisibility(GONE);
    }

    /**
     * 隐藏右侧按钮和分割线
     */
    public void hideRightBtnAndDivier() {
        // Calling both hide methods leaves an empty bar. Only showTwoButton makes the divider
        // visible again.
        rightButton.setVisibility(GONE);
        divider.setVisibility(GONE);
    }

    /**
     * 显示两个按钮
     */
    public void showTwoButton() {
        leftButton.setVisibility(VISIBLE);
        rightButton.setVisibility(VISIBLE);
        divider.setVisibility(VISIBLE);
    }
}
