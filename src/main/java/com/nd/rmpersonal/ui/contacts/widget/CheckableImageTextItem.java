/*
 * Image-and-text row that acts as a checkbox: each touch-down flips the checked flag and swaps the
 * icon between the chosen and unchosen drawables. setChecked sets the state from code with the
 * same icon swap, and isChecked reports it. The icon view comes from ImageTextItem.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nd.rmpersonal.R;

/**
 *  显示+touch可点击的checkbox+文字
 */
public class CheckableImageTextItem extends ImageTextItem {

    private boolean checked = false;


    public CheckableImageTextItem(Context context) {

        super(context);
    }

    public CheckableImageTextItem(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public CheckableImageTextItem(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {

        super.initView(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Toggles on ACTION_DOWN alone, so a press counts even if the finger slides off or
                // the gesture is cancelled. The event still goes on to super.onTouchEvent.
                checked = !checked;
                icon.setImageResource(checked ? R.drawable.contact_info_choose_on : R.drawable.contact_info_choose);

                break;

            default:

                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Change the checked state of the view
     *
     * @param checked The new checked state
     */
    public void setChecked(boolean checked) {

        this.checked = checked;
        icon.setImageResource(checked ? R.drawable.contact_info_choose_on : R.drawable.contact_info_choose);
    }

    /**
     * @return The current checked state of the checkbox.
     */
    public boolean isChecked() {

        return checked;
    }
}
