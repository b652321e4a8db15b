/*
 * Horizontally scrolling breadcrumb for the selected location path. setTrace rebuilds a row of
 * blue, clickable names separated by dashes. setHint replaces the row with gray hint text and
 * remembers the hint so clearTrace can restore it. A click on a name passes its LocationModel to
 * the delegate, which can take the selector back to that level.
 */
package com.nd.rmpersonal.ui.common.widget.locationselect;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.LocationModel;
import com.nd.rmpersonal.utils.DisplayUtils;

import java.util.Iterator;
import java.util.List;

public class LocationTraceView extends HorizontalScrollView implements View.OnClickListener {
    private LinearLayout traceContainer;
    private String hint;
    private TraceLocationListener delegate;

    public LocationTraceView(Context context) {
        super(context);
        init(context);
    }

    public LocationTraceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // All content goes into one horizontal container, because a HorizontalScrollView accepts
        // only one direct child.
        traceContainer = new LinearLayout(context);
        traceContainer.setOrientation(LinearLayout.HORIZONTAL);
        int padding = (int) DisplayUtils.dp2px(context, 10);
        setPadding(padding, 0, padding, 0);
        addView(traceContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
    }

    /**
     * 设置选择痕迹
     *
     * @param traces
     */
    public void setTrace(List<LocationModel> traces) {
        // Old items are removed first, so setting a trace also removes the hint; null or empty
        // input leaves the row blank.
        traceContainer.removeAllViews();
        if (traces != null && traces.size() > 0) {
            Iterator<LocationModel> iter = traces.iterator();
            while (iter.hasNext()) {
                LocationModel model = iter.next();
                View item = createItemView(model);
                // A null entry adds no name but still adds a separator when more entries follow,
                // e.g. [A, null, B] gives A - - B.
                if (item != null) {
                    traceContainer.addView(item, createItemParams());
                }

                // Separators go only between entries, so three names produce two dashes.
                if (iter.hasNext()) {
                    traceContainer.addView(createSeparatorView(), createItemParams());
                }
            }
        }
    }

    /**
     * 清除痕迹
     */
    public void clearTrace() {
        // Restores the last hint given; if none was ever set, the row ends up empty.
        setHint(hint);
    }

    /**
     * 设置无选择时的提示
     *
     * @param hint
     */
    public void setHint(String hint) {
        // The row is always cleared first, so an empty hint just blanks it.
        traceContainer.removeAllViews();
        this.hint = hint;
        if (!TextUtils.isEmpty(hint)) {
            TraceItemView hintView = new TraceItemView(getContext());
            hintView.setText(hint);
            hintView.setTextSize(16);
            hintView.setTextColor(getResources().getColor(R.color.base_gray_text));
            traceContainer.addView(hintView, createItemParams());
        }
    }

    //------------------------------------Private Methods----------------------------------
    private FrameLayout.LayoutParams createItemParams() {
        // Each item is as wide as its text and as tall as the row.
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.FILL_PARENT);
    }

    /***
     * create item view
     *
     * @param model address
     * @return item view
     */
    private View createItemView(LocationModel model) {
        if (model == null)
            return null;
        Context context = getContext();
        TraceItemView itemView = new TraceItemView(context);
        itemView.setText(model.getName());
        itemView.setTextSize(16);
        itemView.setTextColor(getResources().getColor(R.color.common_text_color_blue ));
        // The model is kept as the tag so that onClick can hand it back to the delegate.
        itemView.setTag(model);
        itemView.setOnClickListener(this);
        itemView.setGravity(Gravity.CENTER);
        return itemView;
    }

    /**
     * create separator view
     */
    private View createSeparatorView() {
        Context context = getContext();
        TextView separatorView = new TextView(context);
        separatorView.setTextColor(getResources().getColor(R.color.common_text_color_blue));
        separatorView.setGravity(Gravity.CENTER);
        separatorView.setText("-");
        int paddingH = (int) DisplayUtils.dp2px(getContext(),5);
        separatorView.setPadding(paddingH, 0, paddingH, 0);
        return separatorView;
    }

    /**
     * item view listener ,select location by click
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only tagged TraceItemViews react. The hint is a TraceItemView with no tag, and
        // separators are plain TextViews, so clicks on either are ignored.
        if (delegate != null && (v instanceof TraceItemView) && v.getTag() != null && v.getTag() instanceof LocationModel) {
            LocationModel model = (LocationModel) v.getTag();
            delegate.onLocationSelected(model);
        }
    }

    /**
     * <h1>单个选项视图</h1>
     */
    private class TraceItemView extends TextView {

        public TraceItemView(Context context) {
            super(context);
        }

        public TraceItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    /**
     * Receives breadcrumb clicks; while it is null, clicks do nothing.
     */
    public void setDelegate(TraceLocationListener delegate) {
        this.delegate = delegate;
    }
}
