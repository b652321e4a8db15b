/*
 * Supplies TabBarLayout with wrap-width tabs built from the option_pager_tab_view layout, so tabs
 * keep their natural width and the row can grow past its parent. TabBarLayout does the selection
 * bookkeeping; this class adds the left-offset report in setCurrentTab and each tab's colours in
 * OptionTabView.
 */
package com.nd.rmpersonal.ui.common.widget.viewpagertab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.DisplayUtils;

/**
 * Index tab bar of OptionViewHeader, laid out in a horizontal scroll view. When a tab is
 * selected the callback receives the tab's left x, so the header can scroll it into view.
 */
public class OptionViewPagerTab extends TabBarLayout {

    /**
     * Despite its parameter name, onSelect receives the selected tab's left edge in pixels within
     * this bar, not a page index.
     */
    public interface OnSelectedCallBack {
        void onSelect(int position);
    }

    private OnSelectedCallBack selectedCallBack;

    public OptionViewPagerTab(Context context) {
        super(context);
    }

    public OptionViewPagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionViewPagerTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSeletedCallBack(OnSelectedCallBack callBack) {
        this.selectedCallBack = callBack;
    }

    @Override
    protected void addTab(int index, int tabId, String title) {
        // Index and tabId are not used; a tab's position is the order of addView calls, which is
        // what TabBarLayout counts.
        OptionTabView tab = new OptionTabView(getContext());
        tab.setText(title);
        tab.setOnClickListener(this);
        // 10 dp of side padding, for example 20 px at density 2, spaces the text tabs apart.
        int padding = (int) DisplayUtils.dp2px(getContext(), 10);
        tab.setPadding(padding, 0, padding, 0);
        addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setCurrentTab(int index) {
        super.setCurrentTab(index);
        // getLeft is only meaningful after layout, so a tab not yet laid out, as when bindPager
        // selects a tab right after building the bar, reports 0.
        View tab = getTabView(index);
        if (tab != null && selectedCallBack != null) {
            selectedCallBack.onSelect(tab.getLeft());
        }
    }

    private class OptionTabView extends RelativeLayout implements TabItem {
        private final TextView title;
        private final View bottomLine;
        private final int selectedColor;
        private final int normalColor;

        OptionTabView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.option_pager_tab_view, this, true);
            title = (TextView) findViewById(R.id.title_tv);
            bottomLine = findViewById(R.id.view_bottom);
            ((ImageView) findViewById(R.id.titile_iv)).setVisibility(GONE);
            findViewById(R.id.dotView).setVisibility(GONE);
            selectedColor = getResources().getColor(R.color.common_text_color_blue);
            normalColor = getResources().getColor(R.color.common_text_color_blue_50);
            title.setTextColor(normalColor);
        }

        void setText(CharSequence text) {
            title.setText(text);
        }

        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            // Colour 0 is fully transparent, so unselected tabs keep the line's space without
            // showing it.
            bottomLine.setBackgroundColor(selected ? selectedColor : 0);
            title.setTextColor(selected ? selectedColor : normalColor);
        }
    }
}
