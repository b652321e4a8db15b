/*
 * Single-method check that decides, for a given view, whether to intercept.
 */
package com.nd.rmpersonal.ui.event.alarm;

import android.view.View;

public interface ViewInterceptor {
    boolean shouldInterceptor(View view);
}
