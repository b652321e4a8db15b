/*
 * A tab bar of equal-width text tabs whose text color follows selection. addTab creates one
 * TabTextView per title, using the current text size and normal color and this bar as its click
 * listener. TabTextView.setSelected switches between the selected and normal colors, reading the
 * fields at that moment. Colors set later affect the next selection change, but size changes only
 * affect tabs added afterwards.
 */
package com.nd.rmpersonal.ui.event.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.viewpagertab.TabBarLayout;
import com.nd.rmpersonal.utils.DisplayUtils;

public class EventPagerTab extends TabBarLayout {

    private int titleColorNormal;
    private int titleColorSelected;
    /**
     * Passed to TextView.setTextSize(float), which treats the number as scaled pixels.
     */
    private int textSize = 16;

    public EventPagerTab(Context context) {
        super(context);

        titleColorNormal = getResources().getColor(R.color.event_pager_tab_text_color_normal);
        titleColorSelected = getResources().getColor(R.color.event_pager_tab_text_color_selected);
    }

    public EventPagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);

        titleColorNormal = getResources().getColor(R.color.event_pager_tab_text_color_normal);
        titleColorSelected = getResources().getColor(R.color.event_pager_tab_text_color_selected);
    }

    public EventPagerTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        titleColorNormal = getResources().getColor(R.color.event_pager_tab_text_color_normal);
        titleColorSelected = getResources().getColor(R.color.event_pager_tab_text_color_selected);
    }

    @Override
    protected void setupView(Context context) {
        super.setupView(context);
    }

    @Override
    protected void addTab(int id, int index, String title) {
        Context context = getContext();
        // Zero width with weight 1 makes the tabs split the bar's width equally. For example, with
        // four tabs each gets a quarter.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        TextView textView = new TabTextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(title);
        textView.setTextColor(titleColorNormal);
        textView.setTextSize(textSize);
        textView.setOnClickListener(this);
        addView(textView, params);
    }

    public void setTitleColorNormal(int titleColorNormal) {
        this.titleColorNormal = titleColorNormal;
    }

    public void setTitleColorSelected(int titleColorSelected) {
        this.titleColorSelected = titleColorSelected;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    @Override
    public void setCurrentTab(int id) {
        super.setCurrentTab(id);
    }

    private class TabTextView extends TextView implements TabBarLayout.TabItem {

        public TabTextView(Context context) {
            super(context);
            initStyle(context);
        }

        public TabTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initStyle(context);
        }

        public TabTextView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            initStyle(context);
        }

        private void initStyle(Context context) {
            setBackgroundColor(getResources().getColor(R.color.base_blue_bg));
            // 5 dp is converted to pixels for this screen's density and used as padding on all
            // four sides.
            int padding = (int) DisplayUtils.dp2px(context, 5);
            setPadding(padding, padding, padding, padding);
        }

        @Override
        public void setSelected(boolean selected) {
            // The color comes from the outer bar's fields when selection changes, so
            // setTitleColorSelected and setTitleColorNormal take effect on the next change.
            setTextColor(selected ? titleColorSelected : titleColorNormal);
            super.setSelected(selected);
        }
    }

}
