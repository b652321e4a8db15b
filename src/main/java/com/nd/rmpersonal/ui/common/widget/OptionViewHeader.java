/*
 * A header around an OptionViewPagerTab, inflated into this layout, with an icon that switches
 * between expanded and collapsed. Pager binding, tab-selection listeners and the current tab all
 * pass straight through to the tab bar. Each tap on the icon flips the expanded flag, swaps the
 * icon image, tells the optional ExpandListener and shows or hides the mask view.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.viewpagertab.OptionViewPagerTab;
import com.nd.rmpersonal.ui.common.widget.viewpagertab.TabBarLayout;
import com.nd.rmpersonal.utils.DisplayUtils;

/**
 * 功能说明 viewpager+引索式tabbar的头部组件，可展开/收起。
 * 此组件固定引用OptionViewPagerTab作为引索tabbar.
 */

public class OptionViewHeader extends RelativeLayout implements View.OnClickListener {
    int expandHeight;
    HorizontalScrollView scrollView;
    private OptionViewPagerTab pagerTab;
    private ImageView expandIcon;
    private View maskView;
    private boolean expanded;
    private ExpandListener expandListener;

    public OptionViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public OptionViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OptionViewHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public OptionViewHeader(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        expandHeight = (int)DisplayUtils.dp2px(context, 25);
        // Inflated with this layout as parent and attached, so the header's children live directly
        // in this RelativeLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.common_option_view_header, this, true);
        scrollView = (HorizontalScrollView) view.findViewById(R.id.hsv);
        pagerTab = (OptionViewPagerTab) view.findViewById(R.id.option_viewpager_tab);
        maskView = view.findViewById(R.id.mask_view);
        // The expanded flag starts false, so the mask is hidden from the start.
        updateMask();
        expandIcon = (ImageView) view.findViewById(R.id.expand_iv);
        expandIcon.setOnClickListener(this);
        // Tab selection from the bar also goes to a HeaderTabSelectListener built on this header.
        pagerTab.setOnSeletedCallBack(new HeaderTabSelectListener(this));
    }

    private void updateMask() {
        if (expanded) {
            maskView.setVisibility(VISIBLE);
        } else {
            maskView.setVisibility(GONE);
        }
    }

    /**
     * Forwarded to the tab bar, which keeps the tabs and pages in step.
     */
    public void bindPager(ViewPager pager) {
        pagerTab.bindPager(pager);
    }

    public void setTabSelectedListener(TabBarLayout.TabSelectedListener callback) {
        pagerTab.setTabSelectedListener(callback);
    }

    public void setCurrentTab(int position) {
        pagerTab.setCurrentTab(position);
    }

    @Override
    public void onClick(View v) {
        if (v == expandIcon) {
            // The flag is flipped first, so both the icon and the listener call follow the new
            // state.
            expanded = !expanded;
            if (expanded) {
                expandIcon.setImageResource(R.drawable.icon_more_t);
                notifyExpand(v);
            } else {
                expandIcon.setImageResource(R.drawable.icon_more);
                notifyReverseExpand(v);
            }
            // The mask is updated last, after the listener has been told.
            updateMask();
        }

    }

    private void notifyExpand(View v) {
        // With no listener set, the header still changes its own icon and mask.
        if (expandListener != null) {
            expandListener.onExpand(v);
        }
    }

    private void notifyReverseExpand(View v) {
        if (expandListener != null) {
            expandListener.onReverseExpand(v);
        }
    }

    /**
     * Only one listener is kept; setting another replaces it, and null stops the notifications.
     */
    public void setOnExpandListener(ExpandListener l) {
        this.expandListener = l;
    }

    /**
     * onExpand is called when the header opens and onReverseExpand when it closes.
     */
    public interface ExpandListener {
        void onExpand(View v);

        void onReverseExpand(View v);
    }
}
