/*
 * Builds the body of an event detail screen as a white vertical stack inflated from a layout: a
 * header row, a text block, a photo grid and an audio list. Every constructor runs initView, which
 * fixes orientation and background and then inflates and looks up the child views, so the setters
 * below can be called right after construction. Time, theme and location are forwarded to the
 * header, which decides whether each row is shown; content, photos and an event id go to the local
 * children.
 */
package com.nd.rmpersonal.ui.event.widget.detail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.audio.widget.AudioListView;
import com.nd.rmpersonal.ui.common.widget.imagegrid.PhotoGridAdapter;

/**
 *         事件详情中的内容部分, 包括以下内容:
 *         1,事件详情的头部(EventDetailHeadView)
 *         2,事件内容
 *         3,九宫格图片
 *         4,语音条
 */
import java.util.List;

public class EventDetailContentView extends LinearLayout {

    private EventDetailHeadView header;
    private TextView contentText;
    private ImageView contentImage;
    private GridView photoGrid;
    private PhotoGridAdapter photoAdapter;
    private AudioListView audioList;
    private String emptyText = "";

    public EventDetailContentView(Context context) {
        super(context);
        initView(context);
    }

    public EventDetailContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EventDetailContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setupViews(context);
    }

    /**
     * Clears any existing children before inflating so the layout's views are the only ones
     * present; inflate attaches them to this view directly.
     */
    private void setupViews(Context context) {
        removeAllViews();
        Resources res = getResources();
        emptyText = res.getString(R.string.none);

        inflate(context, R.layout.view_event_detail_content, this);

        header = (EventDetailHeadView) findViewById(R.id.header);
        // Replaces the header's default red tag with the detail label on the green colour from
        // resources.
        header.setTagText(res.getString(R.string.detail));
        header.setTagColor(res.getColor(R.color.event_detail_head_green));
        contentText = (TextView) findViewById(R.id.text_event_content);
        contentImage = (ImageView) findViewById(R.id.iv_event_content);
        photoGrid = (GridView) findViewById(R.id.grid_photos);
        photoGrid.setSelector(R.color.transparent);
        // The grid stays hidden until setGridPhotos receives at least one path.
        photoGrid.setVisibility(GONE);
        photoAdapter = new PhotoGridAdapter(context, 3, photoGrid);
        audioList = (AudioListView) findViewById(R.id.list_audio);
    }

    public void setIconTag(String flag) {
    }

    public void setTime(String time) {
        if (header != null) {
            header.setTime(time);
        }
    }

    public void setTheme(String theme) {
        if (header != null) {
            header.setTheme(theme);
        }
    }

    public void setLocation(String location) {
        if (header != null) {
            header.setLocation(location);
        }
    }

    public void setEventContent(String content) {
        if (contentText != null) {
            // TextUtils.isEmpty treats null and the empty string alike, so either one hides both
            // the text and the image.
            if (TextUtils.isEmpty(content)) {
                contentImage.setVisibility(GONE);
                contentText.setVisibility(GONE);
            } else {
                contentText.setText(content);
            }
        }
    }

    public void setGridPhotos(List<String> photos) {
        if (photoGrid != null) {
            // Null and empty lists both hide the grid; otherwise the paths are added to the
            // adapter's image list and the grid is told to redraw.
            if (photos == null || photos.isEmpty()) {
                photoGrid.setVisibility(GONE);
            } else {
                photoGrid.setVisibility(VISIBLE);
                photoAdapter.getImages().addAll(photos);
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setAudioGrid(String eventId) {
        if (audioList != null) {
            // Only the id is passed on; what the list shows for it is decided inside
            // AudioListView.
            audioList.setEventId(eventId);
        }
    }
}
