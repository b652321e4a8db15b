/*
 * Watches the count-text animation and passes only its end, with the animation itself, to the base
 * fragment's listener. Start and repeat events are ignored, as is the end when the fragment has no
 * listener.
 */
package com.nd.rmpersonal.ui.statistics.statistics.fragment;

import android.view.animation.Animation;

/** 数量文字动画监听器. */
class NumTextAnimationListener implements Animation.AnimationListener {
    final BaseStatisticsFragment fragment;

    NumTextAnimationListener(BaseStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (fragment.listener != null) {
            fragment.listener.onNumTextAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
