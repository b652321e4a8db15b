package com.nd.rmpersonal.ui.common.widget.viewpagertab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Tab bar bound to a ViewPager. bindPager builds one tab per page through addTab; the pager's
 * page changes select the matching tab. A tapped tab is selected and reported to the
 * TabSelectedListener, which moves the pager.
 */
public abstract class TabBarLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Marks the children that are tabs. Their setSelected shows whether they are the current tab.
     */
    public interface TabItem {
    }

    public interface TabSelectedListener {
        void onTabSelected(int index);
    }

    private TabSelectedListener tabSelectedListener;
    private int currentTab = -1;
    private ViewPager boundPager;
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setCurrentTab(position);
        }
    };

    public TabBarLayout(Context context) {
        super(context);
        setupView(context);
    }

    public TabBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public TabBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    protected void setupView(Context context) {
        setOrientation(HORIZONTAL);
    }

    /**
     * Adds the tab of page index with its title. Implementations set this bar as the tab's click
     * listener.
     */
    protected abstract void addTab(int index, int tabId, String title);

    public void bindPager(ViewPager pager) {
        removeAllViews();
        currentTab = -1;
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, i, title == null ? "" : title.toString());
        }
        if (boundPager != null) {
            boundPager.removeOnPageChangeListener(pageChangeListener);
        }
        pager.addOnPageChangeListener(pageChangeListener);
        boundPager = pager;
        setCurrentTab(pager.getCurrentItem());
    }

    public void setTabSelectedListener(TabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Selects the index-th tab item and deselects the others.
     */
    public void setCurrentTab(int index) {
        currentTab = index;
        int tabIndex = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TabItem) {
                child.setSelected(tabIndex == index);
                tabIndex++;
            }
        }
    }

    /**
     * The view whose tab index is index, or null.
     */
    protected View getTabView(int index) {
        int tabIndex = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TabItem) {
                if (tabIndex == index) {
                    return child;
                }
                tabIndex++;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        int tabIndex = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TabItem) {
                if (child == v) {
                    setCurrentTab(tabIndex);
                    if (tabSelectedListener != null) {
                        tabSelectedListener.onTabSelected(tabIndex);
                    }
                    return;
                }
                tabIndex++;
            }
        }
    }
}
