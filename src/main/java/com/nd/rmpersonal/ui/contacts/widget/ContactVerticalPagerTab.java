/*
 * A vertical tab bar built on TabBarLayout. setupView sets the vertical orientation and loads a
 * drawable array. addTab creates one TabItemView per tab, with its label and a top icon taken from
 * that array at the tab's index, and registers the bar as the click listener. The tabs share the
 * bar's height equally. Each TabItemView passes changes in its selected state to an optional
 * callback.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.viewpagertab.TabBarLayout;

public class ContactVerticalPagerTab extends TabBarLayout {

    /**
     * Icons indexed by tab position. addTab reads it, so setupView must have run before any tab is
     * added.
     */
    private TypedArray drawables;

    public ContactVerticalPagerTab(Context context) {
        super(context);
    }

    public ContactVerticalPagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactVerticalPagerTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupView(final Context context) {
        setOrientation(VERTICAL);
        drawables = context.getResources().obtainTypedArray(R.array.array_contacts_pager_tab_drawables);
    }

    @Override
    protected void addTab(int index, int tabId, String tabLabel) {
        Context context = getContext();
        TabItemView tabItem = new TabItemView(context);
        tabItem.setTabText(tabLabel);
        // A null drawable leaves the tab's text without a top icon, because setTopDrawable ignores
        // null.
        Drawable drawable = drawables.getDrawable(index);
        tabItem.setTopDrawable(drawable);
        // Passing this requires TabBarLayout to be an OnClickListener, so taps on a tab are routed
        // to the bar.
        tabItem.setOnClickListener(this);
        // A height of zero with a weight of 1 makes every tab take an equal share of the bar's
        // height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        lp.gravity = Gravity.CENTER;
        lp.weight = 1;
        addView(tabItem, lp);
    }

    private class TabItemView extends RelativeLayout implements TabItem {

        private TextView tabText;
        private OnSelectedCallback selectedCallback;

        public TabItemView(Context context) {
            super(context);
            initView(context);
        }

        public TabItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initView(context);
        }

        public TabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView(context);
        }

        private void initView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_contact_pager_tab_item, this);
            tabText = (TextView) view.findViewById(R.id.tv_tab_text);
            setBackgroundResource(R.drawable.bg_contact_vertical_tab);
        }

        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            if(selectedCallback != null) {
                selectedCallback.onSelected(selected);
            }
        }

        public void setTabText(String TabText) {
            if(TextUtils.isEmpty(TabText)) {
                tabText.setText("");
            }
            tabText.setText(TabText);
        }

        public void setTopDrawable(Drawable topDrawable) {
            if(topDrawable != null) {
                tabText.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
            }
        }

        public void setTextColor(int selectedColor) {
            tabText.setTextColor(selectedColor);
        }

        /**
         * TextView.setTextSize(float) takes scaled pixels (sp).
         */
        public void setTextSize(int textSize) {
            tabText.setTextSize(textSize);
        }

        public void setOnSelectedCallback(OnSelectedCallback callback) {
            selectedCallback = callback;
        }
    }

    /**
     * Receives the new selected state whenever a tab's setSelected is called.
     */
    public interface OnSelectedCallback {
        void onSelected(boolean selected);
    }
}
