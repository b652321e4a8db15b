/*
 * A tab bar whose tabs are TextViews with a SelectCircleDrawable background. A selected tab shows
 * white text and puts its drawable in the selected state; unselected tabs use the normal grey.
 * setupView fixes each tab at 110dp wide. addTab sizes the text from the bar's current height
 * before each tab is built. titleTextSize is shared state: addTab writes it, and each new
 * TabTextView reads it to set its circle radius.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.drawable.SelectCircleDrawable;
import com.nd.rmpersonal.ui.common.widget.viewpagertab.TabBarLayout;
import com.nd.rmpersonal.utils.DisplayUtils;

public class ContactViewPagerTab extends TabBarLayout {
    /**
     * Width of each tab in pixels. A value of zero or less makes the tabs share the bar width by
     * equal weight.
     */
    protected int singleTabWidth;

	/**
	 * Passed to TextView.setTextSize, which reads it as scaled pixels. addTab recomputes it from
	 * the bar height before each tab.
	 */
	private int titleTextSize = 18;
	/**
	 * Read from resources while the view is being constructed.
	 */
	private int titleColorNormal = getResources().getColor(R.color.base_gray_tab);
	private int titleColorSelected = Color.WHITE;

    public ContactViewPagerTab(Context context) {
        super(context);
    }
    public ContactViewPagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ContactViewPagerTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setupView(Context context) {
        super.setupView(context);
        // The fixed 110dp width is converted to pixels once, when the view is set up.
        singleTabWidth = (int) DisplayUtils.dp2px(context, 110);
    }
    @Override
    protected void addTab(int type, int index, String title) {
        Context context = getContext();
        LinearLayout.LayoutParams params;
        // With a positive width each tab takes exactly that many pixels. Otherwise the width is 0
        // with weight 1, so the tabs divide the bar equally.
        if (singleTabWidth > 0) {
            params = new LinearLayout.LayoutParams(singleTabWidth, LayoutParams.MATCH_PARENT);
        } else {
            params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
        }
        // Takes the bar height divided by 2.5 and passes it through DisplayUtils.px2dip; for
        // example, a 100px-high bar yields 40 before conversion. This must happen before the
        // TabTextView below is constructed, because that constructor reads titleTextSize for its
        // radius.
        titleTextSize = DisplayUtils.px2dip(context,(int)(getHeight()/2.5));
        TextView textView = new TabTextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(title);
        textView.setTextColor(titleColorNormal);
        textView.setTextSize(titleTextSize);
        // Tab clicks are routed to this bar, which acts as their OnClickListener.
        textView.setOnClickListener(this);
        addView(textView, params);
    }
    /**
     * A non-static inner class, so it reads the outer bar's current colours and text size.
     */
    private class TabTextView extends TextView implements TabItem{
		SelectCircleDrawable radiusDrawable;
		public TabTextView(Context context, AttributeSet attrs, int defStyleAttr) {
			super(context, attrs, defStyleAttr);
			initBackground(context);
			}

		public TabTextView(Context context, AttributeSet attrs) {
			super(context, attrs);
			initBackground(context);
			}

		public TabTextView(Context context) {
			super(context);
			initBackground(context);
			}

		private void initBackground(Context context) {
			radiusDrawable = new SelectCircleDrawable(context);
			// The circle radius is the text size plus 2; for example, a size of 18 gives a radius
			// of 20.
			radiusDrawable.setRadius(titleTextSize+2);
			setBackgroundDrawable(radiusDrawable);
		}
        @Override
		public void setSelected(boolean selected) {
			super.setSelected(selected);
			setTextColor(selected ? titleColorSelected : titleColorNormal);
			radiusDrawable.setSelected(selected);
		}
    }

    public void setSingleTabWidth(int singleTabWidth) {
        this.singleTabWidth = singleTabWidth;
    }
    /**
     * Applies to later setSelected calls and to tabs added afterwards; tabs already drawn keep
     * their current colour.
     */
    public void setTitleColorNormal(int titleColorNormal) {
        this.titleColorNormal = titleColorNormal;
    }
    public void setTitleColorSelected(int titleColorSelected) {
        this.titleColorSelected = titleColorSelected;
    }
    /**
     * Only stores the value. addTab recomputes titleTextSize from the bar height before it uses
     * it.
     */
    public void setTextSize(int textSizeDp) {
        this.titleTextSize = textSizeDp;
    }
    @Override
    public void setCurrentTab(int index) {
        super.setCurrentTab(index);
    }
}
