/*
 * Shows the gift part of an event detail: a pink corner tag labelled with the gift string, above a
 * title and a content line, on a white background. Constructors inflate the layout and configure
 * the tag once; callers then only set the two texts.
 */
package com.nd.rmpersonal.ui.event.widget.detail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.DisplayUtils;

/**
 *         展示事件中所送礼物
 */
public class EventGiftView extends RelativeLayout {

    private EventTagView tagView;
    private TextView titleText;
    private TextView contentText;

    public EventGiftView(Context context) {
        super(context);
        initView(context);
    }

    public EventGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EventGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundColor(Color.WHITE);
        setupViews(context);
    }

    private void setupViews(Context context) {
        // Clears children so the inflated gift layout is the only content.
        removeAllViews();
        inflate(context, R.layout.view_event_detail_gift, this);
        Resources res = getResources();

        tagView = (EventTagView) findViewById(R.id.tagview);
        // Colour and label come from resources, and the text size is 12dp converted to pixels for
        // the tag's paint.
        tagView.setup(res.getColor(R.color.pink),
                res.getString(R.string.gift),
                (int) DisplayUtils.dp2px(context, 12));

        titleText = (TextView) findViewById(R.id.text_title);
        contentText = (TextView) findViewById(R.id.text_content);
    }

    public void setGiftTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Overload for styled text, so spans such as coloured or bold parts of the title are kept.
     */
    public void setGiftTitle(Spanned title) {
        titleText.setText(title);
    }

    public void setGiftContent(String content) {
        contentText.setText(content);
    }
}
