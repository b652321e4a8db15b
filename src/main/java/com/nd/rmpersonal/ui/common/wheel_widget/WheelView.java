/*
 * Turns an adapter's items into a touch-driven picker whose position is the pair currentItem plus
 * scrollOffset. A drag goes from the GestureDetector straight into scrollBy. A fling runs the
 * Scroller, and computeScroll feeds the Scroller's moves into the same scrollBy. scrollBy swaps
 * the centre item each time the offset passes half an item, so the offset stays small. settle
 * clears the offset and, through finishScrolling, tells listeners the wheel stopped, pairing each
 * startScrolling call. onDraw paints the rows around currentItem, shifted by scrollOffset, using
 * the single item height shared by measure, scroll and draw.
 */
package com.nd.rmpersonal.ui.common.wheel_widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows visibleItems items of its adapter around the current one, which
 * sits in the middle in the larger selected text size. Dragging or flinging turns it; it always
 * comes to rest on an item. A cyclic wheel wraps around from the last item to the first.
 */
public class WheelView extends View {

    private static final int SELECTED_COLOR = 0xFF333333;
    private static final int NORMAL_COLOR = 0xFF999999;

    private WheelAdapter adapter;
    /**
     * Index of the item in the centre slot; setAdapter, setCurrentItem and scrollBy keep it within
     * 0..count-1 while the adapter has items.
     */
    private int currentItem;
    /**
     * Sets both the measured height and how many rows onDraw paints.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    private float normalTextSize;
    private float selectedTextSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    /** Pixels the items are moved down from their rest position, within one item height. */
    private float scrollOffset;
    /**
     * True from the first drag or fling until settle; it makes startScrolling and finishScrolling
     * fire listeners once each, in turn.
     */
    private boolean scrolling;
    private final Scroller scroller;
    /**
     * Scroller position already passed to scrollBy; computeScroll sends only the difference, so a
     * fling must restart it at 0.
     */
    private int lastScrollerY;
    private final GestureDetector gestureDetector;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        normalTextSize = sp(18);
        selectedTextSize = sp(26);
        paint.setTextAlign(Paint.Align.CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling so a touch grabs the wheel; computeScroll then does
                // nothing and the touch's own ACTION_UP settles the wheel.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous position minus the current one, so it is negated: a
                // finger moving down gives positive dy and moves the items down.
                startScrolling();
                scrollBy(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollerY = 0;
                // Flings from y 0, limited to 50 item heights either way; with an item height of
                // 41 px that is ±2050 px.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -getItemHeight() * 50, getItemHeight() * 50);
                // The redraw runs computeScroll, which starts draining the fling.
                invalidate();
                return true;
            }
        });
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    public void setNormalTextSize(int size) {
        normalTextSize = sp(size);
        // Normal text size does not affect item height, so a redraw is enough; the selected size
        // below sets item height and needs a new layout.
        invalidate();
    }

    public void setSelectedTextSize(int size) {
        selectedTextSize = sp(size);
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = getCount();
        // Keeps the current item valid for a shorter adapter; an empty adapter leaves it at 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Out-of-range indexes wrap on a cyclic wheel and are ignored otherwise. The animated flag is
     * accepted for callers; the wheel always jumps.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps into range: with 10 items, -3 becomes 7 and 23 becomes 3.
            index = ((index % count) + count) % count;
        }
        currentItem = index;
        scrollOffset = 0;
        invalidate();
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        // Row height is 1.6 times the selected text size, so the larger centre text fits in its
        // slot.
        return (int) (selectedTextSize * 1.6f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Exactly visibleItems rows tall plus padding; five rows of 41 px give 205 px.
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            // Iterates a copy, so a listener may add another listener from inside its callback.
            for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                l.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                l.onScrollingFinished(this);
            }
        }
    }

    /**
     * Moves the items by dy pixels (down when positive), stepping the current item whenever a
     * whole item height has passed; a non-cyclic wheel stops at its ends.
     */
    void scrollBy(float dy) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        scrollOffset += dy;
        // Past half an item down, the previous item takes the centre and the offset loses a full
        // item height. With a 40 px item, an offset of 25 becomes -15. The loop handles fling
        // steps that span several items.
        while (scrollOffset > itemHeight / 2f) {
            if (!cyclic && currentItem == 0) {
                // A non-cyclic wheel at its first item stops at half an item, so the user cannot
                // scroll beyond the end.
                scrollOffset = Math.min(scrollOffset, itemHeight / 2f);
                break;
            }
            currentItem = (currentItem - 1 + count) % count;
            scrollOffset -= itemHeight;
        }
        // Same rule upwards: past half an item up, the next item takes the centre; a non-cyclic
        // wheel stops at its last item.
        while (scrollOffset < -itemHeight / 2f) {
            if (!cyclic && currentItem == count - 1) {
                scrollOffset = Math.max(scrollOffset, -itemHeight / 2f);
                break;
            }
            currentItem = (currentItem + 1) % count;
            scrollOffset += itemHeight;
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel does not consume touches.
        if (!isEnabled() || getCount() == 0) {
            return false;
        }
        if (getParent() != null) {
            // Keeps a scrolling parent from taking over vertical drags on the wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // The detector handles ACTION_UP first and may start a fling. Settling happens here only
        // when no fling is running; otherwise computeScroll settles when the fling ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollBy(y - lastScrollerY);
            lastScrollerY = y;
            // At the end of a fling the wheel settles; until then, each animation frame asks for
            // the next step.
            if (scroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    /**
     * Drops the partial offset so the wheel rests on the current item.
     */
    private void settle() {
        // scrollBy keeps the offset within half an item, so the current item is always the nearest
        // one and dropping the offset snaps to it.
        scrollOffset = 0;
        invalidate();
        finishScrolling();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        // Vertical middle of the area inside the padding, where the centre slot sits.
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getWidth() / 2f;
        // One extra row on each side, so rows sliding in are drawn while partly visible; five
        // visible items paint slots -3..3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                // A non-cyclic wheel leaves the slots beyond its ends empty.
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            // The styling follows the centre slot, not the row's drawn position, so the row moving
            // away keeps the large text until the item changes.
            boolean selected = i == 0;
            paint.setTextSize(selected ? selectedTextSize : normalTextSize);
            paint.setColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            float y = centerY + i * itemHeight + scrollOffset;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // ascent is negative and descent positive, so subtracting half their sum puts the
            // middle of the glyphs on y.
            canvas.drawText(text, centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
        paint.setColor(Color.LTGRAY);
        // Lines half an item above and below the centre mark out the selected slot.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
    }
}
