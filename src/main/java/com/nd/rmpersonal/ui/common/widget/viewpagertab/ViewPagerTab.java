/*
 * Supplies TabBarLayout with TextTab children of zero width and weight 1, so LinearLayout splits
 * the bar equally between them; TextTab recolours itself in setSelected, which TabBarLayout calls
 * for the current tab and the others.
 */
package com.nd.rmpersonal.ui.common.widget.viewpagertab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;

/**
 * Horizontal tab bar of text tabs that share the width equally.
 */
public class ViewPagerTab extends TabBarLayout {

    public ViewPagerTab(Context context) {
        super(context);
    }

    public ViewPagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void addTab(int index, int tabId, String title) {
        TextTab tab = new TextTab(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setText(title);
        // Clicks go to the bar's onClick, which finds this tab's index, selects it and notifies
        // the listener.
        tab.setOnClickListener(this);
        // With three tabs on a 300 px bar, each gets 100 px whatever the length of its title.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        addView(tab, params);
    }

    private class TextTab extends TextView implements TabItem {
        private final int selectedColor;
        private final int normalColor;

        TextTab(Context context) {
            super(context);
            selectedColor = getResources().getColor(R.color.common_text_color_blue);
            normalColor = getResources().getColor(R.color.base_gray_tab);
            setTextColor(normalColor);
            // Size 16 is in scaled pixels, so it follows the user's font scale.
            setTextSize(16);
        }

        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            setTextColor(selected ? selectedColor : normalColor);
        }
    }
}
