/*
 * Stand-in for AndroidProgressLayout (com.github.androidprogresslayout.ProgressLayout), which is not on Maven Central.
 * Same contract as the library: child 0 is the progress view (a ProgressBar on a RelativeLayout), then a TextView tagged
 * "ProgressLayout.TAG_ERROR" for the error text; the children from XML are the content, hidden while progress or
 * error show. Only the members the app calls.
 */
package com.github.androidprogresslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ProgressLayout extends RelativeLayout {

    private static final String TAG_PROGRESS = "ProgressLayout.TAG_PROGRESS";
    private static final String TAG_ERROR = "ProgressLayout.TAG_ERROR";

    private final RelativeLayout progressView;
    private final TextView errorView;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        progressView = new RelativeLayout(context);
        progressView.setTag(TAG_PROGRESS);
        ProgressBar bar = new ProgressBar(context);
        LayoutParams barParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(CENTER_IN_PARENT);
        progressView.addView(bar, barParams);
        progressView.setVisibility(GONE);
        addView(progressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        errorView = new TextView(context);
        errorView.setTag(TAG_ERROR);
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(GONE);
        LayoutParams errorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        errorParams.addRule(CENTER_IN_PARENT);
        addView(errorView, errorParams);
    }

    public void showProgress() {
        show(progressView);
    }

    public void showErrorText(String text) {
        errorView.setText(text);
        show(errorView);
    }

    public void showContent() {
        show(null);
    }

    /** Shows the given state view (or, for null, the content children) and hides the rest. */
    private void show(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isState = child == progressView || child == errorView;
            child.setVisibility(state == null ? (isState ? GONE : VISIBLE) : (child == state ? VISIBLE : GONE));
        }
    }
}
