/*
 * Text view that shows a target number through a NumberAnimation started on itself, after
 * resetting the text to 0. The duration is given by the caller or chosen from the size of the
 * number.
 */
package com.nd.rmpersonal.ui.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.TextView;

public class AnimationNumTextView extends TextView {
    /**
     * -1 means no explicit duration, in which case startNumAnimation picks one from the number.
     */
    private long durationMillis = -1;
    int number;
    private Animation animation;
    private Animation.AnimationListener animationListener;

    public AnimationNumTextView(Context context) {
        super(context);
        initView(context);
    }

    public AnimationNumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AnimationNumTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context ctx) {
    }

    /**
     * 设置数字动画
     */
    public void setNum(int num) {
        setNum(num, -1, null);
    }

    /**
     * 设置数字动画
     */
    public void setNum(int num, Animation.AnimationListener animationListener) {
        setNum(num, -1, animationListener);
    }

    /**
     * Every call overwrites the stored duration and listener, so a value set earlier through
     * setDurationMillis is replaced; passing -1 selects the automatic duration.
     */
    public void setNum(int num, long durationMillis, Animation.AnimationListener animationListener) {
        this.number = num;
        this.animationListener = animationListener;
        this.durationMillis = durationMillis;
        startNumAnimation();
    }

    /**
     * 设置动画执行时间
     *
     * @param durationMillis 执行时间
     */
    public void setDurationMillis(int durationMillis) {
        // Zero or negative values are ignored and the previous duration is kept.
        if (durationMillis > 0) {
            this.durationMillis = durationMillis;
        }
    }

    private void startNumAnimation() {
        setText(String.valueOf(0));
        // The animation and its interpolator are created once and reused by later calls.
        if (animation == null) {
            animation = new NumberAnimation(this);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        if (!animation.hasStarted()) {
            animation.cancel();
        }

        long duration = durationMillis;
        // Automatic durations step with the number: 7 gives 1000 ms, 42 gives 2000 ms, and 100 or
        // more gives 3000 ms; negative numbers take the first branch.
        if (duration == -1) {
            if (this.number < 10) {
                duration = (long) 1000;
            } else if (this.number < 100) {
                duration = (long) 2000;
            } else {
                duration = (long) 3000;
            }
        }
        animation.setDuration(duration);
        // A null listener leaves any listener attached by an earlier call in place.
        if (animationListener != null) {
            animation.setAnimationListener(animationListener);
        }
        startAnimation(animation);
    }
}
