/*
 * A tab bar that ties itself to a ViewPager and builds each tab as an empty, centred
 * RelativeLayout with a shared background drawable and equal margins. bindPager lets the parent
 * class bind first. It then installs a page-change listener and a tab-selection listener that hold
 * this bar, and the pager too for tab selection, so paging and tab clicks can act on each other.
 */
package com.nd.rmpersonal.ui.statistics.statistics.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.viewpagertab.TabBarLayout;
import com.nd.rmpersonal.utils.DisplayUtils;

public class ContactsStatisticsPagerTab extends TabBarLayout {

    public ContactsStatisticsPagerTab(Context context) {
        super(context);
    }

    public ContactsStatisticsPagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactsStatisticsPagerTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bindPager(ViewPager pager) {
        // The parent binds first. setOnPageChangeListener keeps a single listener, so the one set
        // next replaces any set earlier, including one from the parent.
        super.bindPager(pager);
        pager.setOnPageChangeListener(new PagerTabPageListener(this));
        setTabSelectedListener(new PagerTabSelectListener(this, pager));
    }

    @Override
    protected void addTab(int position, int iconId, String titleId) {
        Context context = getContext();
        TabButton tab = new TabButton(context);
        tab.setGravity(Gravity.CENTER);
        tab.setBackgroundResource(R.drawable.contacsts_statistics_pager_tab_bg);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Each side gets 5 dp, converted to pixels and cast to int, so neighbouring tabs sit 10 dp
        // apart and 5 dp from the bar's top and bottom.
        layoutParams.leftMargin = (int) DisplayUtils.dp2px(getContext(), 5);
        layoutParams.rightMargin = (int) DisplayUtils.dp2px(getContext(), 5);
        layoutParams.topMargin = (int) DisplayUtils.dp2px(getContext(), 5);
        layoutParams.bottomMargin = (int) DisplayUtils.dp2px(getContext(), 5);
        addView(tab, layoutParams);
        // Clicks on every tab go to this layout, so the layout itself serves as the click listener
        // for all of its tabs.
        tab.setOnClickListener(this);
    }


    private class TabButton extends RelativeLayout implements TabItem {

        public TabButton(Context context) {
            super(context);
        }

        public TabButton(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setSelected(boolean selected){
            super.setSelected(selected);
        }
    }
}
