/*
 * Round ImageButton that draws its own pressed and normal oval background and sizes itself from a
 * dimension resource chosen by its type. Hiding slides it down below its bottom edge and showing
 * slides it back; show and hide both go through updateVisibility, and the visible flag holds the
 * last requested state. attachToListView makes a ListViewScrollDetector the list's scroll
 * listener. The detector's onScrollUp and onScrollDown hide or show the button, then notify the
 * optional callback.
 */
package com.nd.rmpersonal.ui.common.floatingactionbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageButton;

import com.nd.rmpersonal.R;

/**
 * Round action button. Attached to a list, it hides when the list scrolls up (content moves
 * up) and shows again when it scrolls down.
 */
public class FloatingActionButton extends ImageButton {

    /**
     * Only TYPE_NORMAL is compared in onMeasure, so any other fab_type value, not just 1, gets the
     * mini size.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_MINI = 1;

    /** TYPE_NORMAL or TYPE_MINI. */
    int sizeType = TYPE_NORMAL;
    /**
     * Set before a deferred move runs, so a second call with the same state returns early even
     * while the first is still waiting for layout.
     */
    private boolean visible = true;
    private int colorNormal;
    private int colorPressed;
    private final int scrollThreshold;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default normal color is the blue text color, and the default pressed color is that
        // color darkened. Style attributes can override both.
        colorNormal = getResources().getColor(R.color.common_text_color_blue);
        colorPressed = darken(colorNormal);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatingActionButton);
            colorNormal = a.getColor(R.styleable.FloatingActionButton_fab_colorNormal, colorNormal);
            // The pressed default is derived from the normal color just read, so overriding only
            // fab_colorNormal still gives a matching pressed shade.
            colorPressed = a.getColor(R.styleable.FloatingActionButton_fab_colorPressed, darken(colorNormal));
            sizeType = a.getInt(R.styleable.FloatingActionButton_fab_type, TYPE_NORMAL);
            a.recycle();
        }
        scrollThreshold = getResources().getDimensionPixelOffset(R.dimen.fab_scroll_threshold);
        updateBackground();
    }

    /**
     * Scales red, green and blue by 0.8, truncating, and keeps alpha. For example, 0xFF3366CC
     * gives r 51→40, g 102→81, b 204→163, which is 0xFF2851A3.
     */
    private static int darken(int color) {
        int r = (int) (((color >> 16) & 0xFF) * 0.8f);
        int g = (int) (((color >> 8) & 0xFF) * 0.8f);
        int b = (int) ((color & 0xFF) * 0.8f);
        return (color & 0xFF000000) | (r << 16) | (g << 8) | b;
    }

    int getDimension(int res) {
        return getResources().getDimensionPixelSize(res);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored. The button is always a square of the type's size, which
        // is what turns the oval background into a circle.
        int size = getDimension(sizeType == TYPE_NORMAL ? R.dimen.fab_size_normal : R.dimen.fab_size_mini);
        setMeasuredDimension(size, size);
    }

    private void updateBackground() {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so the empty set, which matches
        // everything, has to come after the pressed entry.
        drawable.addState(new int[]{android.R.attr.state_pressed}, circle(colorPressed));
        drawable.addState(new int[]{}, circle(colorNormal));
        setBackgroundDrawable(drawable);
        // From Lollipop on, the button gets an elevation of 6 dp (density × 6 px) and is clipped
        // to an outline. Older versions get only the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(getResources().getDisplayMetrics().density * 6);
            setOutlineProvider(new FabOutlineProvider(this));
            setClipToOutline(true);
        }
    }

    private static Drawable circle(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void show() {
        show(true);
    }

    public void hide() {
        hide(true);
    }

    public void show(boolean animate) {
        updateVisibility(true, animate, false);
    }

    public void hide(boolean animate) {
        updateVisibility(false, animate, false);
    }

    /**
     * Slides the button below the bottom edge (hidden) or back to its place. Before the first
     * layout the height is unknown, so the move waits for the first pre-draw.
     */
    void updateVisibility(boolean visible, boolean animate, boolean force) {
        // With force set, the same-state check and the zero-height deferral are both skipped.
        if (this.visible == visible && !force) {
            return;
        }
        this.visible = visible;
        int height = getHeight();
        // Before the first layout the height is 0. The move is then handed to a pre-draw listener
        // with the same target and animate flag. If the observer is no longer alive, the code
        // falls through and uses height 0.
        if (height == 0 && !force) {
            ViewTreeObserver vto = getViewTreeObserver();
            if (vto.isAlive()) {
                vto.addOnPreDrawListener(new FabPreDrawListener(this, visible, animate));
                return;
            }
        }
        int bottomMargin = 0;
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            bottomMargin = ((ViewGroup.MarginLayoutParams) getLayoutParams()).bottomMargin;
        }
        // Hidden means shifted by height plus bottom margin. For example, height 56 and margin 16
        // give 72 px, which moves the button fully below the edge; shown means 0.
        float translationY = visible ? 0 : height + bottomMargin;
        if (animate) {
            // A 200 ms translation animation, the same length as the immediate setTranslationY but
            // animated.
            animate().setDuration(200).translationY(translationY);
        } else {
            setTranslationY(translationY);
        }
        // Hidden, it must not take clicks.
        setClickable(visible);
    }

    /**
     * Makes the button follow listView's scrolling. callback (may be null) hears each direction
     * change; onScrollListener (may be null) still receives the list's scroll events, since this
     * replaces the list's scroll listener.
     */
    public void attachToListView(AbsListView listView, ScrollDirectionCallback callback,
                                 AbsListView.OnScrollListener onScrollListener) {
        // This replaces whatever scroll listener the list had. Only the onScrollListener passed
        // here keeps receiving events, through the detector.
        ListViewScrollDetector detector = new ListViewScrollDetector(callback, onScrollListener);
        detector.setListView(listView);
        detector.setScrollThreshold(scrollThreshold);
        listView.setOnScrollListener(detector);
    }

    /**
     * Turns the base detector's direction changes into hide or show, then informs the optional
     * callback.
     */
    private class ListViewScrollDetector extends ListScrollDetector {
        private final ScrollDirectionCallback callback;
        private final AbsListView.OnScrollListener onScrollListener;

        ListViewScrollDetector(ScrollDirectionCallback callback, AbsListView.OnScrollListener onScrollListener) {
            this.callback = callback;
            this.onScrollListener = onScrollListener;
        }

        @Override
        void onScrollDown() {
            show();
            if (callback != null) {
                callback.onScrollDown();
            }
        }

        @Override
        void onScrollUp() {
            hide();
            if (callback != null) {
                callback.onScrollUp();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (onScrollListener != null) {
                onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(view, scrollState);
            }
            super.onScrollStateChanged(view, scrollState);
        }
    }
}
