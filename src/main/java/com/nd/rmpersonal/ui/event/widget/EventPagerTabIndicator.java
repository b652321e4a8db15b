/*
 * Bottom navigation for a pager with exactly four image tabs. Each tab stacks a normal image under
 * a selected image whose ClipDrawable level, from 0 to 10000, sets how much of the selected image
 * shows. A TabIndicatorDrawable background follows the scroll through setPositionOffset. The host
 * feeds page-scroll offsets into setPositionOffset, calls setPurposePosition before a jump and
 * setPageScrollState on state changes. The next tab's selected image fills in near the end of a
 * drag, while jumps of more than one page set levels directly.
 */
package com.nd.rmpersonal.ui.event.widget;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.event.indicator.TabIndicatorDrawable;

/**
 * <p>Title:ViewPager的下导航</p>
 * <p>Description:只提供固定4个导航的功能</p>
 */
public class EventPagerTabIndicator extends RelativeLayout implements View.OnClickListener {

    /**
     * Index in these arrays is the tab position. Both arrays must stay the same length and in the
     * same order as the layout's images.
     */
    private final int[] imageIds = new int[] {R.id.iv_one, R.id.iv_two, R.id.iv_three, R.id.iv_four};
    private final int[] selectedImageIds = new int[] {R.id.iv_one_on, R.id.iv_two_on, R.id.iv_three_on, R.id.iv_four_on};

    private ImageView[] normalImages;
    private ImageView[] selectedImages;
    private ClipDrawable[] clipDrawables;

    private TabIndicatorDrawable indicatorDrawable;

    private int currentPosition = 0;
    private float lastOffset;


    private boolean skipAnimation = false;

    /**
     * A third of the indicator image's width relative to the width of one tab.
     */
    private float scaleFactor;

    private OnIndicatorSelectedListener listener;

    public EventPagerTabIndicator(Context context) {
        super(context);
        initLayout(context);
    }

    public EventPagerTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public EventPagerTabIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    private void initLayout(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_event_pager_tab_indicator, this);
        bindImageViews(view);

        indicatorDrawable = new TabIndicatorDrawable(context, currentPosition, normalImages.length);
        setBackgroundDrawable(indicatorDrawable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Quarter of the measured width is one tab, and a third of the selected image's intrinsic
        // width is compared to it. For example, a 90 px image in a 1080 px bar gives 30 / 270 ≈
        // 0.111.
        scaleFactor = (float) ((selectedImages[0].getDrawable().getIntrinsicWidth() / 3.0)/ (MeasureSpec.getSize(widthMeasureSpec) / 4.0));
    }

    private void bindImageViews(View view) {
        // Fixed at four to match the id arrays; a fifth tab needs new ids and a bigger size.
        int size = 4;
        normalImages = new ImageView[size];
        selectedImages = new ImageView[size];
        clipDrawables = new ClipDrawable[size];
        for (int i = 0; i < normalImages.length; i++) {
            normalImages[i] = (ImageView) view.findViewById(imageIds[i]);
            normalImages[i].setOnClickListener(this);
            selectedImages[i] = (ImageView) view.findViewById(selectedImageIds[i]);
            selectedImages[i].setOnClickListener(this);
            clipDrawables[i] = (ClipDrawable) selectedImages[i].getDrawable();
        }

        // Tabs up to and including the current one start fully revealed, and later ones start
        // empty.
        for (int i = 0; i <= currentPosition; i++) {
            clipDrawables[i].setLevel(10000);
        }
        for (int i = currentPosition + 1; i < normalImages.length; i++) {
            clipDrawables[i].setLevel(0);
        }
    }

    public void setOnIndicatorSelectedListener(OnIndicatorSelectedListener l) {
        listener = l;
    }

    public void setInitPosition(int position) {
        // Positions outside 0 to 3 are ignored.
        if (position < 0 || position > normalImages.length - 1) {
            return;
        }

        if (indicatorDrawable != null) {
            indicatorDrawable.setPositionOffset(position, 1.0F);
        }

        // Only fills tabs 0 to position; levels of later tabs are left as they are.
        for (int i = 0; i <= position; i++) {
            clipDrawables[i].setLevel(10000);
        }
        currentPosition = position;
    }

    public void setPositionOffset(int position, float positionOffset) {

        if (position < 0 || position > normalImages.length - 1) {
            return;
        }

        if (indicatorDrawable != null) {
            indicatorDrawable.setPositionOffset(position, positionOffset);
        }

        // Dragging from the current page toward the next one. The last tab has no next image to
        // fill.
        if (currentPosition == position && position < clipDrawables.length - 1) {
            // The direction is judged against the previous offset, which is then updated for the
            // next call.
            boolean isScroll2Right = positionOffset > lastOffset;
            float position100Start = 1 - scaleFactor;

            lastOffset = positionOffset;

            if (isScroll2Right && positionOffset > position100Start) {
                // The fill runs from 0 to 10000 over the last scaleFactor part of the drag. For
                // example, with scaleFactor 0.111 the fill starts at offset 0.889, and an offset
                // of 0.95 gives (0.061 / 0.111) × 10000 ≈ 5500.
                float normalSize = (positionOffset - position100Start) * (1 / scaleFactor);
                clipDrawables[position + 1].setLevel((int)(normalSize * 10000));
            } else if (!isScroll2Right && positionOffset >= position100Start) {
                float normalSize = (positionOffset - position100Start) * (1 / scaleFactor);
                clipDrawables[position + 1].setLevel((int)(normalSize * 10000));
            } else if(!isScroll2Right) {
                // Dragging back below the threshold empties the next tab's selected image.
                clipDrawables[position + 1].setLevel(0);
            }

        }else {
            // The page has changed. During a multi-page jump, levels are set straight to full or
            // empty because intermediate offsets are not tracked.
            if (skipAnimation) {
                if (position > currentPosition && position < clipDrawables.length) {
                    clipDrawables[currentPosition + 1].setLevel(10000);
                }else if (position < currentPosition) {
                    clipDrawables[currentPosition].setLevel(0);
                }
            }else {
                // A normal page change keeps the new tab full only if the last drag had passed the
                // halfway point.
                if (lastOffset > 0.5) {
                    clipDrawables[position].setLevel(10000);
                }
            }
            currentPosition = position;
        }

    }

    public void setPurposePosition(int purposePosition) {
        // A target more than one page away turns on skipAnimation; adjacent targets turn it off.
        if (Math.abs(currentPosition - purposePosition) > 1) {
            skipAnimation = true;
        }else {
            skipAnimation = false;
        }
    }

    public void setPageScrollState(int state) {
        // State 0 is the pager's idle state, which ends any jump.
        if (state == 0) {
            skipAnimation = false;
        }
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < imageIds.length; i++) {
            // Either image of a tab counts as a click on that tab. The jump flag is set before the
            // listener can move the pager.
            if (view.getId() == imageIds[i] || view.getId() == selectedImageIds[i]) {
                setPurposePosition(i);
                if (listener != null) {
                    listener.onIndicatorSelected(i);
                }
            }
        }
    }

    public interface OnIndicatorSelectedListener {
        void onIndicatorSelected(int n);
    }

}
