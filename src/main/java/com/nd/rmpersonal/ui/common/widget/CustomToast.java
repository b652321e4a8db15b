package com.nd.rmpersonal.ui.common.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;

/**
 * Toast shown by adding a view directly to the WindowManager, so the caller controls position and
 * duration. Showing and hiding run as tasks on the handler of the thread that built the toast.
 */
public class CustomToast {
	private ImageView iconView;
	private TextView textView;
	public final static int WINDOW_MANAGER_PARAM_HEIGHT = 400;
	/**
	 * Durations are in milliseconds.
	 */
	public static final int LENGTH_LONG = 3000;
	public static final int LENGTH_SHORT = 2000;

	/**
	 * new Handler() binds to the calling thread's Looper, so build this toast on a thread that has
	 * one, normally the UI thread.
	 */
	private final Handler handler = new Handler();
	private final Runnable showRunnable = new ShowToastTask(this);

	private final Runnable hideRunnable = new HideToastTask(this);
    private View currentView;
    private View nextView;
    private int duration = LENGTH_SHORT;
    private int gravity = Gravity.CENTER;
    private int xOffset;
    private int yOffset;
    private float horizontalMargin;
    private float verticalMargin;

    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

    private WindowManager windowManager;

    public CustomToast(Context context) {
        initParams(context);
    }

    /**
     * 创建带图标的toast
     *
     * @return CustomToast
     */
    public static CustomToast makeText(Context context, int imgRes_id,
                                       CharSequence text, int duration) {
        // Builds the icon-plus-text layout. Only toasts made here have textView and iconView set,
        // and setText and setIcon depend on them.
        CustomToast customToast = new CustomToast(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService("layout_inflater");
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.custom_img_tip, null);
        customToast.textView = (TextView) layout
                .findViewById(R.id.tip_content_tv);
        customToast.iconView = (ImageView) layout
                .findViewById(R.id.tip_content_iv);
        customToast.iconView.setImageResource(imgRes_id);
        customToast.textView.setText(text);
        customToast.nextView = layout;
        customToast.duration = duration;
        return customToast;
    }

    /**
     * Sets the view to show instead of the default one.
     *
     * @param view the view to show.
     */
    public void setView(View view) {
        this.nextView = view;
    }

    /**
     * Gets The default or user set view.
     *
     * @return the toast view.
     */
    public View getView() {
        return this.nextView;
    }

    /**
     * Sets how long to show the view for.
     *
     * @param duration duration in milliseconds
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Gets how long to show the view for.
     *
     * @return duration in milliseconds
     */
    public int getDuration() {
        return this.duration;
    }

    /**
     * Sets the margins on the window where the view is shown.
     *
     * @param horizontal Horizontal margin in percentage of the container width between 0
     *                   and 1.
     * @param vertical   Vertical margin in percentage of the container height between 0
     *                   and 1.
     */
    public void setMargin(float horizontal, float vertical) {
        this.horizontalMargin = horizontal;
        this.verticalMargin = vertical;
    }

    /**
     * Gets the horizontal margin.
     *
     * @return horizontal margin percentage
     */
    public float getHorizontalMargin() {
        return this.horizontalMargin;
    }

    /**
     * Gets the vertical margin.
     *
     * @return vertical margin percentage
     */
    public float getVerticalMargin() {
        return this.verticalMargin;
    }

    /**
     * Sets the location at which the notification should appear on the screen.
     *
     * @param gravity  gravity
     * @param xOffset  the number of pixels to shift the view in the x-axis
     * @param yOffset  the number of pixels to shift the view in the y-axis
     * @see Gravity
     * @see #getGravity()
     */
    public void setGravity(int gravity, int xOffset, int yOffset) {
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    /**
     * Gets the location at which the notification should appear on the screen.
     *
     * @return gravity
     * @see Gravity
     * @see #setGravity
     */
    public int getGravity() {
        return this.gravity;
    }

    /**
     * Return the X offset in pixels to apply to the gravity's location.
     */
    public int getXOffset() {
        return this.xOffset;
    }

    /**
     * Return the Y offset in pixels to apply to the gravity's location.
     */
    public int getYOffset() {
        return this.yOffset;
    }

    /**
     * Show the view for the specified duration.
     */
    public void show() {
        // The show and the timed hide are queued in that order; for example, LENGTH_SHORT hides
        // the view 2000 ms after show. A duration of 0 or less leaves it up until hide() is
        // called.
        handler.removeCallbacks(hideRunnable);
        handler.post(showRunnable);
        if (duration > 0)
            handler.postDelayed(hideRunnable, duration);
    }

    /**
     * Close the view if it's showing, or don't show it if it isn't showing yet.
     */
    public void hide() {
        // Does not cancel a pending timed hide. A later handleHide with nothing showing does
        // nothing.
        handler.post(hideRunnable);
    }


    private void initParams(Context context) {
        final WindowManager.LayoutParams params = this.params;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        // The window takes no focus and no touches, so input passes to the window beneath. The
        // screen stays on while it is shown.
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = android.R.style.Animation_Toast;

        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.setTitle("Toast");
        windowManager = (WindowManager) context.getApplicationContext()
                .getSystemService("window");
    }

    final void handleShow() {
        // Showing the same view again is a no-op. A new view first removes the old one.
        if (currentView != nextView) {
            // remove the old view if necessary
            handleHide();
            currentView = nextView;
            params.gravity = gravity;
            // Fill gravity needs a weight of 1.0 on that axis for the window to stretch.
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
                params.horizontalWeight = 1.0f;
            }
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
                params.verticalWeight = 1.0f;
            }
            params.x = xOffset;
            params.y = yOffset;
            params.verticalMargin = verticalMargin;
            params.horizontalMargin = horizontalMargin;

            // A view that still has a parent is removed first, because WindowManager.addView
            // rejects a view that is already attached.
            if (currentView.getParent() != null) {
                windowManager.removeView(currentView);
            }
            windowManager.addView(currentView, params);
        }
    }

    final void handleHide() {
        // currentView is cleared even if the view was never attached, so the next show adds
        // nextView afresh.
        if (currentView != null) {
            // note: checking parent() just to make sure the view has
            // been added
            if (currentView.getParent() != null) {
                windowManager.removeView(currentView);
            }
            currentView = null;
        }
    }

    /**
     * 设置文字
     */
    public void setText(CharSequence text) {
        this.textView.setText(text);
    }

    /**
     * 设置图标
     */
    public void setIcon(int iconRes) {
        this.iconView.setImageResource(iconRes);
    }
}
