/*
 * Touching the keyword field clears and re-requests its focus, then calls
 * CommonUtils.handlerKeyboard with true. Returning true consumes the touch, so the field's own
 * touch handling does not run.
 */
package com.nd.rmpersonal.ui.home.activity;

import android.view.MotionEvent;
import android.view.View;

import com.nd.rmpersonal.utils.CommonUtils;

class KeywordTouchListener implements View.OnTouchListener {
    final SearchResultActvity activity;

    KeywordTouchListener(SearchResultActvity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        activity.header.mEtKeyword.clearFocus();
        activity.header.mEtKeyword.requestFocus();
        CommonUtils.handlerKeyboard(activity.header.mEtKeyword, true);
        return true;
    }
}
