/*
 * A rounded-corner button group. It fills ButtonGroupView's background and text-color fields with
 * blue-bordered resources through two override hooks and adds no behaviour of its own.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.nd.rmpersonal.R;

/**
 * 一组圆角按钮
 */
public class CommonCornerBtnGroup extends ButtonGroupView {
    public CommonCornerBtnGroup(Context context) {
        super(context);
    }

    public CommonCornerBtnGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonCornerBtnGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CommonCornerBtnGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initBackgrounds() {
        // Four background resources, one per field name (single, left, middle, right), all from
        // the same blue-border drawable family.
        singleBackground = R.drawable.common_btn_blue_border;
        leftBackground  = R.drawable.common_btn_blue_border_left;
        middleBackground  = R.drawable.common_btn_blue_border_middle;
        rightBackground  = R.drawable.common_btn_blue_border_right;
    }

    @Override
    protected void initTextColor() {
        // Uses the themeless Resources.getColorStateList(int). The state list lets the text color
        // change with each button's state.
        textColor = getResources().getColorStateList(R.color.common_btn_blue_border_textcolor);
    }
}
