/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, 2.1.x), which is only
 * published as an apklib. Wraps a scrollable view; dragging past its start or end edge (as the
 * mode allows) shows the pull/release label, and letting go beyond the threshold calls the
 * listener until onRefreshComplete.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Nothing slides: the content stays in place and only a header or footer line of text appears,
 * with none of the library's image or spinner. While refreshing, every touch goes straight to the
 * wrapped view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements ILoadingLayout {

    /**
     * Only two of the library's modes. The library also has DISABLED, BOTH and
     * manual-refresh-only, so pulling from both edges cannot be set here.
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView headerLabel;
    private final TextView footerLabel;
    private final int touchSlop;
    private final int threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> refreshListener;
    private CharSequence pullLabel = "Pull to refresh";
    private CharSequence releaseLabel = "Release to refresh";
    private float downY;
    private boolean pulling;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (48 * getResources().getDisplayMetrics().density);
        headerLabel = createLabel(context);
        footerLabel = createLabel(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footerLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView createLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setVisibility(GONE);
        return label;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return this;
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        pulling = false;
        headerLabel.setVisibility(GONE);
        footerLabel.setVisibility(GONE);
    }

    private boolean atEdge() {
        return mode == Mode.PULL_FROM_END ? !refreshableView.canScrollVertically(1)
                : !refreshableView.canScrollVertically(-1);
    }

    /** Positive while dragging away from the edge the mode pulls from. */
    private float pullDistance(MotionEvent event) {
        float dy = event.getY() - downY;
        return mode == Mode.PULL_FROM_END ? -dy : dy;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                pulling = atEdge() && pullDistance(event) > touchSlop;
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return super.onTouchEvent(event);
        }
        TextView label = mode == Mode.PULL_FROM_END ? footerLabel : headerLabel;
        float distance = pullDistance(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                label.setVisibility(distance > 0 ? VISIBLE : GONE);
                label.setText(distance >= threshold ? releaseLabel : pullLabel);
                return true;
            case MotionEvent.ACTION_UP:
                pulling = false;
                if (distance >= threshold && refreshListener != null) {
                    // The label keeps the release text for the whole refresh; the library switches
                    // to its refreshing label.
                    refreshing = true;
                    if (mode == Mode.PULL_FROM_END) {
                        refreshListener.onPullUpToRefresh(this);
                    } else {
                        refreshListener.onPullDownToRefresh(this);
                    }
                } else {
                    label.setVisibility(GONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                label.setVisibility(GONE);
                return true;
            default:
                return true;
        }
    }
}
