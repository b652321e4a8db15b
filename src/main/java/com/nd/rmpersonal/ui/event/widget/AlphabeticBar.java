/*
 * Side index bar drawn along the right edge of a RelativeLayout. Its 28 entries, a search drawable
 * first and text letters after, take equal slices of the content height and are drawn in onDraw,
 * with the entry under the finger drawn pressed. A touch that starts inside the right barWidth
 * strip selects the entry under the finger, moves a floating label to that height and notifies the
 * TouchingLetterListener; on release the label hides. On first layout it finds an ancestor
 * ScrollableLayout, so that a touch on the strip can ask it not to intercept.
 */
package com.nd.rmpersonal.ui.event.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.DisplayUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @ 名称说明 右边滑动导航条
 */
public class AlphabeticBar extends RelativeLayout {

    /**
     * Label view that follows the finger; initView adds its view as a child of this layout.
     */
    private FloatingIndicator floatingIndicator;

    /**
     * contentPaddingTop is set to 26dp in initView, while contentPaddingBottom keeps its default
     * of 0 because nothing here assigns it.
     */
    private int contentPaddingTop;
    private int contentPaddingBottom;
    /**
     * -1 means no entry is selected; it goes back to -1 when a strip gesture ends.
     */
    private int selectedIndex = -1;
    private SidebarItem[] items;
    /**
     * One Paint is shared by all items: onMeasure sets its text size, and each item changes its
     * colour, style and alignment as it draws.
     */
    private Paint paint = new Paint();

    // 画布的宽度
    private int barWidth;

    /**
     * True only for a gesture whose down event fell inside the strip, and it is also the value
     * dispatchTouchEvent returns.
     */
    private boolean scrolling;// 是否在触摸
    private boolean pressed = false;// 是否处于按下状态
    private ScrollableLayout scrollableLayout;// 滑动控件
    /**
     * Makes onLayout run the ancestor search only once.
     */
    private boolean laidOut = false;

    /**
     * Entry titles from top to bottom. Index 0 becomes the drawable item and the rest become text
     * items, and a title is the string passed to the listener.
     */
    private static final String[] LETTERS =
            {"最", "#", "A", "B",
                    "C", "D", "E", "F",
                    "G", "H", "I", "J",
                    "K", "L", "M", "N",
                    "O", "P", "Q", "R",
                    "S", "T", "U", "V",
                    "W", "X", "Y", "Z"};
    TouchingLetterListener listener;

    /**
     * onTouchingLetterChanged gets the title of a newly selected entry. onChangeIsTouch gets true
     * on a down inside the strip and false when that gesture ends.
     */
    public interface TouchingLetterListener {
        void onTouchingLetterChanged(String s);

        void onChangeIsTouch(boolean isTouch);
    }

    /**
     * Contract for one entry: updateRect receives its slice in view coordinates during measure,
     * and onDraw then calls drawNormal or drawOnPress.
     */
    public static interface SidebarItem {

        CharSequence getTitle();

        void drawNormal(Canvas canvas, Paint paint);

        void drawOnPress(Canvas canvas, Paint paint);

        void updateRect(int left, int top, int right, int bottom);
    }

    /**
     * Draws the same drawable pressed or not, inside a square centred in its slice and inset by
     * padding.
     */
    public static class DrawableSidebarItem implements SidebarItem {

        private Drawable drawable;
        private String title;
        private Rect bounds = new Rect();
        private int padding;

        public DrawableSidebarItem(Drawable drawable, String title) {
            this.drawable = drawable;
            this.title = title;
            padding = 5;
        }

        @Override
        public CharSequence getTitle() {
            return title;
        }

        @Override
        public void drawNormal(Canvas canvas, Paint paint) {
            drawable.setBounds(bounds);
            drawable.draw(canvas);

        }

        @Override
        public void drawOnPress(Canvas canvas, Paint paint) {
            drawable.setBounds(bounds);
            drawable.draw(canvas);
        }

        @Override
        public void updateRect(int left, int top, int right, int bottom) {
            // Half the shorter slice side minus padding gives the square's half size; e.g. slice
            // (0,0,90,40): padd = 40/2 - 5 = 15, centre (45,20), bounds (30,5,60,35).
            int padd = Math.min(right - left, bottom - top) / 2 - padding;
            int centerX = (left + right) / 2, centerY = (top + bottom) / 2;
            if (bounds == null) {
                bounds = new Rect(centerX - padd, centerY - padd, centerX + padd, centerY + padd);
            } else {
                bounds.set(centerX - padd, centerY - padd, centerX + padd, centerY + padd);
            }
        }
    }

    /**
     * Draws its title centred on the slice centre; the pressed state adds a filled circle of
     * radius textSize/2 + 2 behind white text.
     */
    public static class TextSidebarItem implements SidebarItem {

        private int centerX, centerY;
        private int radius;
        private String title;

        public TextSidebarItem(String title) {
            this.title = title;
            radius = 2;
        }

        @Override
        public CharSequence getTitle() {
            return title;
        }

        @Override
        public void drawNormal(Canvas canvas, Paint paint) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.parseColor("#b5b5b5"));
            // ascent is negative, so subtracting half of descent+ascent moves the baseline down to
            // centre the glyphs; e.g. ascent -30, descent 8 puts the baseline at centerY + 11.
            canvas.drawText(title, centerX, centerY - (paint.getFontMetrics().descent + paint.getFontMetrics().ascent) / 2, paint);

        }

        @Override
        public void drawOnPress(Canvas canvas, Paint paint) {
            paint.setColor(AppContextUtils.getContext().getResources().getColor(R.color.base_blue_bg));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX, centerY, paint.getTextSize() / 2 + radius, paint);

            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.WHITE);
            canvas.drawText(title, centerX, centerY - (paint.getFontMetrics().descent + paint.getFontMetrics().ascent) / 2, paint);
        }

        @Override
        public void updateRect(int left, int top, int right, int bottom) {
            centerX = (left + right) / 2;
            centerY = (top + bottom) / 2;
        }
    }

    public AlphabeticBar(Context context) {
        super(context);
        initView();
    }

    public AlphabeticBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AlphabeticBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // A ViewGroup skips onDraw by default; clearing this flag lets the bar paint its items.
        setWillNotDraw(false);
        // 字母区域的上边距
        contentPaddingTop = (int) DisplayUtils.dp2px(getContext(), 26);
        // 右边的画布的宽度
        barWidth = (int) DisplayUtils.dp2px(getContext(), 30);
        paint.setColor(getResources().getColor(R.color.text_color_gray));
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);

        items = new SidebarItem[LETTERS.length];

        // Entry 0 gets the search drawable; all other entries are plain text.
        for (int i = 0; i < LETTERS.length; i++) {
            if (i == 0) {
                // 放大镜的导标
                items[i] = new DrawableSidebarItem(getResources().getDrawable(R.drawable.sidebar_ico_search), LETTERS[i]);
            } else {
                items[i] = new TextSidebarItem(LETTERS[i]);
            }
        }

        // 浮动显示当前选中的字母
        floatingIndicator = new FloatingIndicator(getContext());

        // 滑动时的小标
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Aligned top-right inside the padded area, the label sits just left of the strip, and its
        // vertical position comes only from translationY.
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(ALIGN_PARENT_RIGHT);

        // Right padding of barWidth keeps children, including the floating label, out of the strip
        // where the items are drawn.
        setPadding(0, 0, barWidth, 0);
        addView(floatingIndicator.getFloatingView(), params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < items.length; i++) {
            // An entry is drawn pressed only while a strip gesture is active and it is the
            // selected one.
            if (i == selectedIndex && pressed == true) {
                items[i].drawOnPress(canvas, paint);
            } else {
                items[i].drawNormal(canvas, paint);
            }
        }
    }

    public int getContentPaddingTop() {
        return contentPaddingTop;
    }

    public int getContentPaddingBottom() {
        return contentPaddingBottom;
    }

    private int getContentHeight() {
        return getMeasuredHeight() - getContentPaddingTop() - getContentPaddingBottom();
    }

    private int getContentTop() {
        return getContentPaddingTop();
    }

    private int getContentBottom() {
        return getMeasuredHeight() - getContentPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first, so the measured height and the floating child's measured
        // size, read below for text size and label clamping, are current.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 字体大小
        int size = (int) (getMeasuredHeight() * 0.8 / items.length);
        // Text size is 80% of the full measured height split over 28 entries; e.g. a height of
        // 1120 gives 1120 * 0.8 / 28 = 32px.
        paint.setTextSize(size);

        // 滑动时小标的顶点
        floatingIndicator.setRect(0, getMeasuredHeight());

        // Entry i gets slice i of the content height in the rightmost barWidth columns.
        // Multiplying before dividing keeps the slices contiguous; e.g. top 78, height 1042: entry
        // 2 spans 78+74=152 to 78+111=189.
        for (int i = 0; i < items.length; i++) {
            items[i].updateRect(getMeasuredWidth() - barWidth, getContentTop() + getContentHeight() * i / items.length,
                    getMeasuredWidth(), getContentTop() + getContentHeight() * (i + 1) / items.length);
        }

        // Redraws with the new item positions and text size.
        postInvalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (laidOut)
            return;

        findScrollableLayout(this);
        laidOut = true;
    }

    /**
     * Walks up the parent chain and keeps the first ScrollableLayout found. Each step resets the
     * field before recursing, so it ends null when no such ancestor exists.
     */
    private void findScrollableLayout(View cur) {
        scrollableLayout = null;
        if (cur == null)
            return;
        ViewParent parent = cur.getParent();
        if (parent == null)
            return;

        if (parent instanceof ScrollableLayout) {
            scrollableLayout = (ScrollableLayout) parent;
        } else if (parent instanceof View) {
            findScrollableLayout((View) parent);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // The action is compared unmasked, so multi-touch pointer actions fall to the default case
        // and are ignored.
        final int action = event.getAction();

        final float y = event.getY();
        final float x = event.getX();
        final int oldSelectedIndex = selectedIndex;
        final TouchingLetterListener touchingListener = listener;
        // The index is computed for every event, before the switch, from the event's y.
        final int newSelectedIndex = indexForY(y);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only a down inside the strip starts a gesture. Because super.dispatchTouchEvent
                // is never called, child views receive no touch events at all.
                if (x > getMeasuredWidth() - barWidth) {
                    scrolling = true;
                    pressed = true;
                    if (touchingListener != null) {
                        touchingListener.onChangeIsTouch(true);
                    }
                    // The selection changes only to a new in-range index; the floating label and
                    // the letter callback update only when a listener is set.
                    if (oldSelectedIndex != newSelectedIndex && (newSelectedIndex > -1 && newSelectedIndex < items.length)) {
                        if (touchingListener != null) {
                            floatingIndicator.showPosition((int) y, items[newSelectedIndex].getTitle().toString());
                            touchingListener.onTouchingLetterChanged(items[newSelectedIndex].getTitle().toString());
                        }
                        selectedIndex = newSelectedIndex;
                        invalidate();// 重绘
                    }

                    if (scrolling) {
                        if (scrollableLayout != null) {
                            // Asks the scrollable ancestor not to take over the gesture while the
                            // finger is on the strip.
                            scrollableLayout.requestScrollableLayoutDisallowInterceptTouchEvent(true);
                        }
                    }
                } else {
                    scrolling = false;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up or cancel resets state only for a gesture that began inside the strip.
                if (scrolling) {
                    floatingIndicator.hide();
                    pressed = false;
                    selectedIndex = -1;
                    invalidate();
                    if (touchingListener != null) {
                        touchingListener.onChangeIsTouch(false);
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (scrolling) {
                    pressed = true;
                    if (oldSelectedIndex != newSelectedIndex && (newSelectedIndex > -1 && newSelectedIndex < items.length)) {
                        if (touchingListener != null) {
                            floatingIndicator.showPosition((int) y, items[newSelectedIndex].getTitle().toString());
                            touchingListener.onTouchingLetterChanged(items[newSelectedIndex].getTitle().toString());
                        }
                        selectedIndex = newSelectedIndex;
                        invalidate();// 重绘
                    }
                }
                break;
            default:
                break;
        }

        // Returning true claims the rest of a strip gesture; false on a down outside the strip
        // means this view gets no further events from that gesture.
        return scrolling;
    }

    /**
     * Maps y to an index by its share of the content height; e.g. top 78, height 1042, y 600: 522
     * / 1042 * 28 = 14.03, giving 14. Points above the content give -1. The upper check is against
     * getContentBottom, so y below the last slice can give 28 or more, which the callers' range
     * checks drop.
     */
    private int indexForY(float y) {
        float contentY = y - getContentTop();
        if (contentY < 0 || contentY > getContentBottom()) {
            return -1;
        } else {
            float yInDay = contentY;
            return (int) (yInDay / getContentHeight() * items.length);
        }
    }

    public void setOnTouchingLetterChangedListener(TouchingLetterListener mListener) {
        listener = mListener;
    }

    /**
     * Label that follows the finger: showPosition turns a touch y into a clamped translationY,
     * sets the title and makes the label visible, and hide sets it GONE. It starts INVISIBLE.
     */
    public static class FloatingIndicator {

        private View floatingView;
        private TextView titleView;
        private int minY;
        private int maxY;
        private int floatingWidth;
        private int floatingHeight;
        private int gravity = Gravity.TOP;
        private AtomicBoolean visible = new AtomicBoolean(false);

        public FloatingIndicator(Context context) {

            floatingView = LayoutInflater.from(context).inflate(R.layout.alphabetic_bar_floating_layout, null);
            titleView = (TextView) floatingView.findViewById(R.id.textView);

            floatingView.setVisibility(View.INVISIBLE);
        }

        /**
         * With the default TOP gravity the label's bottom edge sits at the finger, and CENTER
         * centres it there. The result is clamped to [minY, maxY - floatingHeight]; e.g. maxY
         * 1200, label 150: y 100 gives -50, clamped to 0, and y 1300 gives 1150, clamped to 1050.
         */
        public int getFixY(int y) {

            if (gravity == Gravity.CENTER) {
                y = y - floatingHeight / 2;
            } else if (gravity == Gravity.TOP) {
                y = y - floatingHeight;
            }

            if (y < minY) {
                y = minY;
            } else if (y > maxY - floatingHeight) {
                y = maxY - floatingHeight;
            }

            return y;
        }

        public void setRect(int minY, int maxY) {
            this.minY = minY;
            this.maxY = maxY;
            floatingWidth = floatingView.getMeasuredWidth();
            floatingHeight = floatingView.getMeasuredHeight();
        }

        public void showPosition(int y, String title) {

            int fixY = getFixY(y);
            floatingView.setTranslationY(fixY);

            setTitle(title);
            show();
        }

        public void setTitle(String string) {
            titleView.setText(string);
        }

        private void hide() {
            visible.set(false);
            floatingView.setVisibility(View.GONE);
        }

        private void show() {
            visible.set(true);
            floatingView.setVisibility(View.VISIBLE);
        }

        public View getFloatingView() {
            return floatingView;
        }
    }

}
