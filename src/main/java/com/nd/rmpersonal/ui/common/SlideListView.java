package com.nd.rmpersonal.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;

import com.nd.android.commons.bus.EventBus2;

/**
 * List whose rows are SlideItemViews: a row dragged to the left slides open and shows its hidden
 * view (e.g. a delete button) on the right.
 */
public class SlideListView extends ListView {

    public SlideListView(Context context) {
        super(context);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Row made of a content view and, to its right and out of sight, a hidden view. Dragging left
     * by more than half the hidden width opens the row, anything else shrinks it back. Opening
     * and shrinking are posted on the bus as "slide_view_open" / "slide_view_shrink" so that
     * the side menu does not take the drag.
     */
    public static class SlideItemView extends LinearLayout {

        private static final int ANIMATION_MILLIS = 200;

        /** When true, a horizontal drag keeps the parent from intercepting the touch. */
        protected boolean blockParentTouch;
        private final Scroller scroller;
        private final int touchSlop;
        private View hiddenView;
        private boolean slideEnabled = true;
        private boolean opened;
        private float downX;
        private float downY;
        private float lastX;
        private boolean dragging;

        public SlideItemView(Context context) {
            this(context, null);
        }

        public SlideItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(HORIZONTAL);
            scroller = new Scroller(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        public void setContentView(View view) {
            addView(view, 0);
        }

        public void setHidderView(View view, LinearLayout.LayoutParams params) {
            if (hiddenView != null) {
                removeView(hiddenView);
            }
            hiddenView = view;
            addView(view, params);
        }

        public void enableSlide(boolean enable) {
            slideEnabled = enable;
            if (!enable) {
                shrinkNow();
            }
        }

        private int hiddenWidth() {
            if (hiddenView == null) {
                return 0;
            }
            int width = hiddenView.getWidth();
            return width > 0 ? width : hiddenView.getLayoutParams().width;
        }

        /**
         * Closes the row with an animation.
         */
        public void shrink() {
            if (getScrollX() != 0) {
                smoothScrollTo(0, 0);
            }
            setOpened(false);
        }

        /**
         * Closes the row at once.
         */
        public void shrinkNow() {
            scroller.forceFinished(true);
            scrollTo(0, 0);
            setOpened(false);
        }

        /**
         * Scrolls the content to (destX, destY); destX equal to the hidden width shows the hidden
         * view fully.
         */
        public void smoothScrollTo(int destX, int destY) {
            int dx = destX - getScrollX();
            int dy = destY - getScrollY();
            scroller.startScroll(getScrollX(), getScrollY(), dx, dy, ANIMATION_MILLIS);
            invalidate();
            if (destX > 0) {
                setOpened(true);
            }
        }

        private void setOpened(boolean open) {
            if (opened != open) {
                opened = open;
                EventBus2.postEvent(open ? "slide_view_open" : "slide_view_shrink");
            }
        }

        @Override
        public void computeScroll() {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
                postInvalidate();
            }
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!slideEnabled) {
                return super.onInterceptTouchEvent(ev);
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startTouch(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(ev.getX() - downX) > touchSlop && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                        dragging = true;
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!slideEnabled) {
                return super.onTouchEvent(event);
            }
            onRequireTouchEvent(event);
            return true;
        }

        /**
         * Slide handling of a touch on the row or one of its children.
         */
        public void onRequireTouchEvent(MotionEvent event) {
            if (!slideEnabled) {
                return;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startTouch(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = lastX - event.getX();
                    lastX = event.getX();
                    if (!dragging && Math.abs(event.getX() - downX) > touchSlop
                            && Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY)) {
                        dragging = true;
                    }
                    if (dragging) {
                        if (blockParentTouch && getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        int x = (int) Math.max(0, Math.min(hiddenWidth(), getScrollX() + dx));
                        scrollTo(x, 0);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        if (getScrollX() > hiddenWidth() / 2) {
                            smoothScrollTo(hiddenWidth(), 0);
                        } else {
                            shrink();
                        }
                    }
                    dragging = false;
                    break;
                default:
                    break;
            }
        }

        private void startTouch(MotionEvent event) {
            scroller.forceFinished(true);
            downX = lastX = event.getX();
            downY = event.getY();
            dragging = false;
        }
    }
}
