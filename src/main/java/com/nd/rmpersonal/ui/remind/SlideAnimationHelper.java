package com.nd.rmpersonal.ui.remind;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the list (first view) up over the month calendar (second view) and back. Dragging the list
 * up by up to bottomHeight moves the calendar up by up to the given offset, so the selected row
 * ends at the top. On release both slide to the nearer end; the listeners then hear isTop (list
 * up, week mode) or isBottom (list down, month mode). Starting a drag down from the top first
 * reports transToDir(false).
 */
public class SlideAnimationHelper {

    private static final long DURATION = 200;

    final View firstView;
    final View secondView;
    TransitionListener firstSlideListener;
    TransitionListener secondSlideListener;

    private float downY;
    private float startTranslation;
    private boolean dragging;

    public SlideAnimationHelper(View list, View monthPager) {
        this.firstView = list;
        this.secondView = monthPager;
    }

    public void setMainViewTransListener(TransitionListener listener) {
        firstSlideListener = listener;
        secondSlideListener = listener;
    }

    /**
     * @param bottomHeight how far the list can move up
     * @param offset how far the calendar moves up when the list is at the top
     * @return true while the gesture moves the views
     */
    public boolean onTouchEvent(MotionEvent event, float bottomHeight, int offset) {
        if (bottomHeight <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                startTranslation = firstView.getTranslationY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getRawY() - downY;
                if (!dragging) {
                    boolean atBottom = startTranslation == 0;
                    boolean listAtTop = !firstView.canScrollVertically(-1);
                    if ((atBottom && dy < 0) || (!atBottom && dy > 0 && listAtTop)) {
                        dragging = true;
                        if (!atBottom && firstSlideListener != null) {
                            firstSlideListener.transToDir(false);
                        }
                    } else {
                        return false;
                    }
                }
                float translation = Math.max(-bottomHeight, Math.min(0, startTranslation + dy));
                move(translation, bottomHeight, offset);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                boolean toTop = firstView.getTranslationY() < -bottomHeight / 2;
                slideTo(toTop ? -bottomHeight : 0, toTop ? -offset : 0);
                return true;
        }
        return false;
    }

    private void move(float translation, float bottomHeight, int offset) {
        firstView.setTranslationY(translation);
        secondView.setTranslationY(offset * translation / bottomHeight);
    }

    private void slideTo(float first, float second) {
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(firstView, "translationY", first);
        firstAnimator.setDuration(DURATION);
        firstAnimator.addListener(new FirstSlideEndListener(this));
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(secondView, "translationY", second);
        secondAnimator.setDuration(DURATION);
        // The first row's offset is 0: the calendar stays at 0 and its end would read as the bottom
        // although the list reached the top, so only the list's end is reported then.
        if (first == 0 || second != 0) {
            secondAnimator.addListener(new SecondSlideEndListener(this));
        }
        firstAnimator.start();
        secondAnimator.start();
    }

    public interface TransitionListener {
        void transToDir(boolean isSelect);

        void isTop();

        void isBottom();
    }

    /**
     * End-of-slide hook; only onAnimationEnd is of interest.
     */
    abstract class SlideAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
