/*
 * Renders the header block of an event detail card: a triangular corner tag, up to three text rows
 * for time, theme and location, an optional icon, and a left container that callers can fill.
 * initViews inflates the layout and caches each child before any setter can run. Each row setter
 * hides its whole row when given null or empty text, so a header shows only the fields that were
 * supplied.
 */
package com.nd.rmpersonal.ui.event.widget.detail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.DisplayUtils;

/**
 *         事件详情的信息头
 *         包括：颜色文字标签(EventTagView), 时间、主题、地点三行信息以及图标
 *         可在左侧添加子view
 */
public class EventDetailHeadView extends RelativeLayout {

    private EventTagView tagView;
    private ViewGroup layoutLeft;
    private ViewGroup layoutTime;
    private ViewGroup layoutTheme;
    private ViewGroup layoutLocation;
    private TextView textTime;
    private TextView textTheme;
    private TextView textLocation;
    private ImageView iconView;

    public EventDetailHeadView(Context context) {
        super(context);
        initViews(context);
    }

    public EventDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public EventDetailHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.view_event_detail_head, this);
        layoutLeft = (ViewGroup) findViewById(R.id.layout_left);
        tagView = (EventTagView) findViewById(R.id.tagview);
        // Starts the tag as red with placeholder text and a 12dp size converted to pixels; owners
        // such as EventDetailContentView replace the colour and text after construction.
        tagView.setup(Color.RED,
                "Head",
                (int) DisplayUtils.dp2px(context, 12));

        layoutTime = (ViewGroup) findViewById(R.id.layout_time);
        layoutTheme = (ViewGroup) findViewById(R.id.layout_theme);
        layoutLocation = (ViewGroup) findViewById(R.id.layout_location);
        textTime = (TextView) findViewById(R.id.text_time);
        textTheme = (TextView) findViewById(R.id.text_theme);
        textLocation = (TextView) findViewById(R.id.text_location);
        iconView = (ImageView) findViewById(R.id.img_icon);
    }

    public void setTagColor(int color) {
        if (tagView != null) {
            tagView.setTagColor(color);
        }
    }

    public void setTagText(String str) {
        if (tagView != null) {
            tagView.setTagText(str);
        }
    }

    /**
     * The size is passed straight to EventTagView, which applies it as a pixel size on its text
     * paint.
     */
    public void setTagTextSize(int size) {
        if (tagView != null) {
            tagView.setTagTextSize(size);
        }
    }

    /**
     * Adds a caller-supplied view to the left container with the given params; layoutLeft is set
     * in initViews, so this works from construction on.
     */
    public void addToLayoutLeft(View view, LayoutParams params) {
        layoutLeft.addView(view, params);
    }

    public void setTime(String time) {
        // Visibility is set on the row layout, not just the text, so a null or empty time removes
        // the label and value together.
        layoutTime.setVisibility(TextUtils.isEmpty(time) ? GONE : VISIBLE);
        textTime.setText(time);
    }

    public void setTheme(String theme) {
        layoutTheme.setVisibility(TextUtils.isEmpty(theme) ? GONE : VISIBLE);
        textTheme.setText(theme);
    }

    public void setLocation(String location) {
        layoutLocation.setVisibility(TextUtils.isEmpty(location) ? GONE : VISIBLE);
        textLocation.setText(location);
    }

    public void setIconRes(int resId) {
        // Zero or a negative id hides the icon; any positive id shows it and loads that drawable.
        if (resId <= 0) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(resId);
        }
    }

}
