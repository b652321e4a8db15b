/*
 * Shows a to-do entry inside an event detail as a white vertical block with a shared header and
 * one content line. Only the time reaches the header through this class; other header fields can
 * be set on the object returned by getEventHead.
 */
package com.nd.rmpersonal.ui.event.widget.detail;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;

/**
 *         事件详情中的待办view
 *         只设置了内容和时间
 */
public class EventTodoView extends LinearLayout {

    private EventDetailHeadView header;
    private TextView contentText;

    public EventTodoView(Context context) {
        super(context);
        initView(context);
    }

    public EventTodoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EventTodoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setupViews(context);
    }

    /**
     * Returns the inflated header, which is available as soon as a constructor has finished.
     */
    public EventDetailHeadView getEventHead() {
        return header;
    }

    private void setupViews(Context context) {
        removeAllViews();
        inflate(context, R.layout.view_event_detail_todo, this);

        header = (EventDetailHeadView) findViewById(R.id.header);
        contentText = (TextView) findViewById(R.id.text_content);
    }

    public void setTodoContent(String str) {
        contentText.setText(str);
    }

    /**
     * An empty or null time hides the header's time row.
     */
    public void setTime(String time) {
        if (header != null) {
            header.setTime(time);
        }
    }
}
