/*
 * A GridView that measures itself tall enough for all its rows instead of scrolling them inside a
 * limited height.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.GridView;

public class MeasureHeightGridView extends GridView{
    public MeasureHeightGridView(Context context){
        super(context);
    }

    public MeasureHeightGridView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public MeasureHeightGridView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MeasureHeightGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec, whose top two
        // bits hold the mode, so AT_MOST with it lets the grid take the full height of its
        // content.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
