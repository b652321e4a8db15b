/*
 * Animator listener for the first view: when the slide ends it calls isBottom if translation Y is
 * exactly zero, and isTop otherwise.
 */
package com.nd.rmpersonal.ui.remind;

import android.animation.Animator;

class FirstSlideEndListener extends SlideAnimationHelper.SlideAnimatorListener {
    final SlideAnimationHelper helper;

    FirstSlideEndListener(SlideAnimationHelper slideAnimationHelper) {
        // The qualified super call is required because SlideAnimatorListener is an inner class
        // that needs an enclosing helper.
        slideAnimationHelper.super();
        helper = slideAnimationHelper;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (helper.firstView.getTranslationY() == 0.0F) {
            helper.firstSlideListener.isBottom();
        }
        else {
            helper.firstSlideListener.isTop();
        }
    }
}
