/*
 * Turns vertical drags over its first child into a pull offset, pullY, and a state that together
 * drive the on-screen result. dispatchTouchEvent reads each move before the children see it,
 * updates pullY and the state, and then lets the event through, turned into a cancel while
 * pulling. changeState sets the indicator labels and requests a layout; onLayout then shifts the
 * content by pullY, with the head just above it and the foot just below. A release beyond the
 * threshold holds the layout open and calls the listener. finish shows the result and closes the
 * layout after a short delay.
 */
package com.nd.rmpersonal.ui.common.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.pulltorefresh.pullableview.Pullable;
import com.nd.rmpersonal.utils.DisplayUtils;

/**
 * Holds one Pullable content view. Pulling it down past the head height and releasing starts a
 * refresh (OnRefreshListener.onRefresh), pulling it up past the foot height starts a load
 * (onLoadMore). The layout stays open with the head or foot showing until refreshFinish or
 * loadmoreFinish is called with SUCCEED or FAIL.
 */
public class PullToRefreshLayout extends RelativeLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * Results for refreshFinish and loadmoreFinish; any value other than SUCCEED shows the failure
     * text.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    static final int INIT = 0;
    static final int RELEASE_TO_REFRESH = 1;
    static final int REFRESHING = 2;
    static final int RELEASE_TO_LOAD = 3;
    static final int LOADING = 4;
    /**
     * Shows the result text until the delayed close returns to INIT.
     */
    static final int DONE = 5;

    /** Finger travel per pixel of pull. */
    private static final float RATIO = 2f;
    private static final long RESULT_SHOW_MILLIS = 500;

    private OnRefreshListener refreshListener;
    private int state = INIT;
    private float lastY;
    /** Current offset of the content: positive when pulled down, negative when pulled up. */
    private float pullY;
    /**
     * Whether the current gesture has moved the pull offset.
     */
    private boolean pulling;
    /**
     * 60 dp, used as the indicator height, the pull needed to trigger, and the offset held while
     * refreshing or loading.
     */
    private final int triggerDistance;
    private TextView headView;
    private TextView footView;
    private View contentView;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        triggerDistance = (int) DisplayUtils.dp2px(context, 60);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Adds the head and foot above and below the first child, the content.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureViews();
    }

    private void ensureViews() {
        // Runs once. It is also called from touch and finish because onFinishInflate runs only for
        // views inflated from XML; the content is whichever child is first at that moment.
        if (headView != null) {
            return;
        }
        contentView = getChildCount() > 0 ? getChildAt(0) : null;
        headView = createIndicator();
        footView = createIndicator();
        addView(headView);
        addView(footView);
    }

    private TextView createIndicator() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        // The indicator is as tall as the trigger distance, so it is fully shown just when a
        // release would trigger.
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, triggerDistance));
        view.setVisibility(INVISIBLE);
        return view;
    }

    int getState() {
        return state;
    }

    public void refreshFinish(int refreshResult) {
        // Both finish methods pick the text that is shown in the open indicator before the layout
        // closes.
        finish(refreshResult == SUCCEED ? R.string.ptr_refresh_succeed : R.string.ptr_refresh_fail);
    }

    public void loadmoreFinish(int refreshResult) {
        finish(refreshResult == SUCCEED ? R.string.ptr_load_succeed : R.string.ptr_load_fail);
    }

    private void finish(int textRes) {
        ensureViews();
        // If nothing is pulled open, the layout simply returns to INIT with no result text.
        if (pullY == 0) {
            changeState(INIT);
            return;
        }
        changeState(DONE);
        (pullY > 0 ? headView : footView).setText(textRes);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                pullY = 0;
                changeState(INIT);
            }
        }, RESULT_SHOW_MILLIS);
    }

    protected boolean canPullDown() {
        // Content that is not Pullable can always be pulled; this and canPullUp are overridable.
        return !(contentView instanceof Pullable) || ((Pullable) contentView).canPullDown();
    }

    protected boolean canPullUp() {
        return !(contentView instanceof Pullable) || ((Pullable) contentView).canPullUp();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ensureViews();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Halves finger travel, so a 100 px move pulls 50 px.
                float dy = (ev.getY() - lastY) / RATIO;
                lastY = ev.getY();
                // Drags do nothing while refreshing, loading or showing a result.
                if (state == INIT || state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD) {
                    // An open pull-down follows the finger both ways. A new one starts only at
                    // rest, moving down, when the content allows it. Clamping at 0 stops a single
                    // gesture from crossing into a pull-up.
                    if (pullY > 0 || (pullY == 0 && dy > 0 && canPullDown())) {
                        pullY = Math.max(0, pullY + dy);
                        pulling = true;
                        // At 60 dp on a density-2 screen, 120 px: pulling past it arms a refresh,
                        // and pulling back under it disarms it.
                        changeState(pullY >= triggerDistance ? RELEASE_TO_REFRESH : INIT);
                    } else if (pullY < 0 || (pullY == 0 && dy < 0 && canPullUp())) {
                        pullY = Math.min(0, pullY + dy);
                        pulling = true;
                        changeState(-pullY >= triggerDistance ? RELEASE_TO_LOAD : INIT);
                    }
                }
                if (pulling && pullY != 0) {
                    requestLayout();
                    // The content must not scroll while it is being pulled.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RELEASE_TO_REFRESH) {
                    // Snaps to exactly the indicator height, so the head stays fully shown during
                    // the refresh.
                    pullY = triggerDistance;
                    changeState(REFRESHING);
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    pullY = -triggerDistance;
                    changeState(LOADING);
                    if (refreshListener != null) {
                        refreshListener.onLoadMore(this);
                    }
                } else if (state == INIT) {
                    // An unarmed release closes the pull. In REFRESHING, LOADING or DONE the
                    // offset is left as it is.
                    pullY = 0;
                    requestLayout();
                }
                pulling = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void changeState(int newState) {
        state = newState;
        // DONE sets no text here; finish writes the result text after this call.
        switch (newState) {
            case RELEASE_TO_REFRESH:
                headView.setText(R.string.ptr_release_to_refresh);
                break;
            case REFRESHING:
                headView.setText(R.string.ptr_refreshing);
                break;
            case RELEASE_TO_LOAD:
                footView.setText(R.string.ptr_release_to_load);
                break;
            case LOADING:
                footView.setText(R.string.ptr_loading);
                break;
            case INIT:
                headView.setText(R.string.ptr_pull_to_refresh);
                footView.setText(R.string.ptr_pull_up_to_load);
                break;
            default:
                break;
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // RelativeLayout first places every child by its own rules; the content, head and foot are
        // then moved to follow the pull offset.
        super.onLayout(changed, l, t, r, b);
        if (contentView == null) {
            return;
        }
        int offset = (int) pullY;
        int width = r - l;
        int height = b - t;
        // Moving the content keeps its size, so pulling shifts it rather than squeezing it.
        contentView.layout(0, offset, width, offset + height);
        headView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        footView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        headView.layout(0, offset - headView.getMeasuredHeight(), width, offset);
        // The head ends at the content's top edge and the foot starts at its bottom edge, so each
        // one slides in with the pull.
        footView.layout(0, height + offset, width, height + offset + footView.getMeasuredHeight());
    }
}
