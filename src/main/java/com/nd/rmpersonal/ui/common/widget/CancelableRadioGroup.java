/*
 * A RadioGroup whose checked button can be unchecked by tapping it a second time. The onClick
 * handler remembers the id of the last tapped button in checkedId, and a repeat tap on that same
 * id clears the whole group.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 可取消选中RadioButton的RadioGroup
 */
public class CancelableRadioGroup extends RadioGroup implements View.OnClickListener {
    /**
     * Id of the button last selected through onClick. The value -1 means none.
     */
    int checkedId = -1;
    boolean layoutDone = false;
    
    public CancelableRadioGroup(Context context) {
        super(context);
    }

    public CancelableRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        // The global layout listener is registered only while layoutDone is false.
        if (!layoutDone) {
            getViewTreeObserver().addOnGlobalLayoutListener(new RadioGroupLayoutListener(this));
        }
    }
    
    /**
     * 设置是否可以取消选中
     * @param cancelable true：可以取消，false：不可以取消
     */
    public void setSelectionCancelable(boolean cancelable) {
        int len = getChildCount();
        for(int i = 0; i < len; i++) {
            // Either value replaces any click listener the children already had. Passing false
            // stops taps from reaching onClick, so they can no longer uncheck.
            getChildAt(i).setOnClickListener(cancelable ? this : null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof RadioButton) {
            RadioButton rb = (RadioButton)v;
            // A second tap on the same button unchecks it. For example, tapping id 5 twice leaves
            // nothing checked and checkedId at -1.
            if (rb.getId() == checkedId) {
                clearCheck();
                checkedId = -1;
            } else {
                checkedId = rb.getId();
            }
        }
    }
}
