/*
 * Animator listener for the second view: when the slide ends it calls isBottom if translation Y is
 * exactly zero, and isTop otherwise.
 */
package com.nd.rmpersonal.ui.remind;

import android.animation.Animator;

class SecondSlideEndListener extends SlideAnimationHelper.SlideAnimatorListener {
    final SlideAnimationHelper helper;

    SecondSlideEndListener(SlideAnimationHelper slideAnimationHelper) {
        // The qualified super call is required because SlideAnimatorListener is an inner class
        // that needs an enclosing helper.
        slideAnimationHelper.super();
        helper = slideAnimationHelper;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (helper.secondView.getTranslationY() == 0.0F) {
            helper.secondSlideListener.isBottom();
        }
        else {
            helper.secondSlideListener.isTop();
        }
    }
}
