/*
 * Home screen tab bar built on TabBarLayout. addTab builds a TabItemView for each tab, treating
 * position 0 as the event tab and any other position as the contact tab, whose dot can be shown or
 * hidden. bindPager installs its own page-change forwarder on the ViewPager, which moves the tab
 * selection and then passes each callback to the listener from setViewPagerPageChangeListener. A
 * bus listener receives events only while the strip is attached to a window.
 */
package com.nd.rmpersonal.ui.home.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.viewpagertab.TabBarLayout;
import com.nd.rmpersonal.utils.DisplayUtils;

public class HomeTabStrip extends TabBarLayout {
    /**
     * Set by bindPager and null before it.
     */
    ViewPager pager;
    private int verticalPadding;
    private int horizontalPadding;
    private TabItemView eventTab;
    private TabItemView contactTab;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Constructed with this strip and registered only between attach and detach, so it receives
     * events only while the strip is in a window.
     */
    private BusEventListener<Object> busReceiver = new ContactDotEventListener(this);

    public HomeTabStrip(Context context) {
        super(context);
        initDimens();
    }

    public HomeTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimens();
    }

    public HomeTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimens();
    }

    private void initDimens() {
        // Tabs get 10 dp above and below and no side margin; the values are converted to pixels
        // once here so addTab can use them directly.
        verticalPadding = (int) DisplayUtils.dp2px(getContext(), 10);
        horizontalPadding = (int) DisplayUtils.dp2px(getContext(), 0);
    }

    @Override
    public void bindPager(ViewPager pager) {
        super.bindPager(pager);
        //修改viewpager监听事件
        this.pager = pager;
        // This replaces any listener already on the pager, including one set by the superclass, so
        // outside code must use setViewPagerPageChangeListener instead of setting one on the
        // pager.
        pager.setOnPageChangeListener(new PageChangeForwarder());
        setTabSelectedListener(new com.nd.rmpersonal.ui.home.widget.TabSelectedListener(this));
    }

    @Override
    protected void addTab(int position, int iconResId, String text) {
        Context context = getContext();
        TabItemView tabItemView = new TabItemView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = horizontalPadding;
        lp.rightMargin = horizontalPadding;
        lp.topMargin = verticalPadding;
        lp.bottomMargin = verticalPadding;
        // Only position 0 becomes the event tab, so with more than two tabs contactTab ends up as
        // the last non-zero tab added.
        if (position == 0) {
            eventTab = tabItemView;
            tabItemView.setIcon(R.drawable.home_tab_event_selector);
        } else {
            contactTab = tabItemView;
            tabItemView.setIcon(R.drawable.home_tab_contact_selector);
        }
        tabItemView.setText(text);
        addView(tabItemView, lp);
        // The strip itself is the click listener for every tab.
        tabItemView.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus2.registerReceiver(busReceiver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus2.unregisterReceiver(busReceiver);
    }

    public void showContactDotView() {
        // Both dot methods do nothing until a contact tab has been added.
        if (contactTab != null) {
            contactTab.showDotView();
        }
    }

    public void hideContactDotView() {
        if (contactTab != null) {
            contactTab.hideDotView();
        }
    }

    /**
     * May be null; it receives pager callbacks only after bindPager has installed the forwarder.
     */
    public void setViewPagerPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    private class PageChangeForwarder implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The strip's tab is updated before the outside listener runs, so that listener sees
            // the new tab already selected.
            HomeTabStrip.this.setCurrentTab(position);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }

    private class TabItemView extends RelativeLayout implements TabItem {
        private TextView title;
        private RelativeLayout root;
        private ImageView icon;
        private View bottomLine;
        private View dotView;
        /**
         * Both colors are read from resources in initView; 0 holds only until then.
         */
        private int selectedColor = 0;
        private int unselectedColor = 0;

        public TabItemView(Context context) {
            super(context);
            initView(context);
        }

        public TabItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initView(context);
        }

        public TabItemView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            initView(context);
        }

        private void initView(Context context) {
            root = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.option_pager_tab_view, this, true);
            title = (TextView) root.findViewById(R.id.title_tv);
            icon = (ImageView) root.findViewById(R.id.titile_iv);
            dotView = root.findViewById(R.id.dotView);
            bottomLine = root.findViewById(R.id.view_bottom);

            selectedColor = getResources().getColor(R.color.common_text_color_blue);
            unselectedColor = getResources().getColor(R.color.common_text_color_blue_50);


            // Tabs start with the unselected color. Size 18 uses dp units, so the title does not
            // follow the user's font scale.
            title.setTextColor(unselectedColor);
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }

        public void setIcon(@DrawableRes int resId) {
            this.icon.setImageResource(resId);
        }

        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            // Unselected tabs give the bottom line color 0, which is fully transparent, so only
            // the selected tab shows an underline.
            bottomLine.setBackgroundColor(selected ? selectedColor : 0);
            title.setTextColor(selected ? selectedColor : unselectedColor);
        }

        public void setText(CharSequence text) {
            this.title.setText(text);
        }

        public void showDotView() {
            dotView.setVisibility(View.VISIBLE);
        }

        public void hideDotView() {
            // GONE removes the dot from layout rather than only hiding it.
            dotView.setVisibility(View.GONE);
        }
    }
}
