/*
 * Tab strip for province, city and district tabs, built on ViewPagerTab. Each tab is an equally
 * weighted text cell whose clicks go to this view. Selecting a tab swaps the blue and white color
 * resources between its background and its text.
 */
package com.nd.rmpersonal.ui.common.widget.locationselect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.viewpagertab.TabBarLayout;
import com.nd.rmpersonal.ui.common.widget.viewpagertab.ViewPagerTab;

/**
 * <h1>省市区选项卡视图</h1> <p>显示省市区选择选项卡</p>
 */
public class LocationViewPagerTab extends ViewPagerTab {

    public LocationViewPagerTab(Context context) {
        super(context);
    }

    public LocationViewPagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public LocationViewPagerTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 添加一个tab标签在指定位置
     *
     * @param index 索引值
     * @param item 标签内容
     */
    @Override
    protected void addTab(int index, int postion, String item) {
        Context context = getContext();
        TabItemView tabButton = new TabItemView(context);
        tabButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        // A width of 0 with weight 1 gives every tab an equal share of the bar, e.g. three tabs
        // get a third each.
        int height = ViewGroup.LayoutParams.FILL_PARENT;
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(0, height);
        itemLayoutParams.weight = 1;
        tabButton.setText(item);
        // Tabs are always appended, so the index and postion arguments do not change where a tab
        // is placed.
        addView(tabButton, itemLayoutParams);
        // This view is the click listener, so tab clicks reach its onClick inherited from
        // ViewPagerTab.
        tabButton.setOnClickListener(this);
    }

    /**
     * <h1>单个标签项按钮</h1>
     */
    private class TabItemView extends TextView implements TabBarLayout.TabItem {

        private int selectedColor = 0;
        private int normalColor = 0;
        public TabItemView(Context context) {
            super(context);
            initStyle(context);
        }

        public TabItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initStyle(context);
        }

        public TabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initStyle(context);
        }

        @Override
        public void setSelected(boolean selected) {
            // A selected tab shows a blue background with white text, an unselected tab a white
            // background with blue text.
            super.setSelected(selected);
            setBackgroundColor(selected?selectedColor:normalColor);
            setTextColor(selected?normalColor:selectedColor);
        }

        private void initStyle(Context context) {
            selectedColor = getResources().getColor(R.color.base_blue_bg);
            normalColor = getResources().getColor(R.color.white);
            // Until setSelected first runs, the text is white and no background color is set.
            setTextColor(normalColor);
            setTextSize(16);
        }
    }
}
