/*
 * Fling deceleration for HorizontalTimeLineView: each frame moves the view by a step that shrinks
 * to zero as the animation ends.
 */
package com.nd.rmpersonal.ui.event.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.nd.rmpersonal.utils.Logger;

class TimeLineAnimation extends Animation {
    final HorizontalTimeLineView owner;

    TimeLineAnimation(HorizontalTimeLineView view) {
        this.owner = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The velocity is read every frame. Example: an X velocity of 2000 gives a speed of 20, so
        // at interpolated time 0.25 the step is 15.
        float speed = this.owner.velocityTracker.getXVelocity() / 100.0f;
        Logger.d("@@@@@", "speed = " + speed + "       dx=" + ((1.0f - interpolatedTime) * speed));
        this.owner.moveBy(speed * (1.0f - interpolatedTime));
    }
}
