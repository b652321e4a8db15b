/*
 * The selected moment is kept as dayStart, local midnight of the date, plus a float minute offset
 * into that day. Touch events move the offset through moveBy and feed a VelocityTracker; on
 * release, a fast fling hands over to a TimeLineAnimation, and either path ends in settle, which
 * snaps to 5 minutes and notifies the listener. onDraw centres the offset under a fixed middle
 * line. bindTime and setDate change the state without notifying the listener.
 */
package com.nd.rmpersonal.ui.event.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Animation;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 横向时间轴: 一天 00:00-23:55, 中线所指即选中时间. 拖动或快速滑动改变时间, 松手后对齐到 5 分钟并回调.
 * 日期由 setDate / bindTime 给出, getSelectedTime 返回日期加时间的毫秒数.
 */
public class HorizontalTimeLineView extends View {

    /**
     * 1440; the offset is kept within 0..1435, so the last selectable slot is 23:55.
     */
    private static final int MINUTES_OF_DAY = 24 * 60;
    private static final int STEP_MINUTES = 5;

    /** 快速滑动时由 TimeLineAnimation 读取 */
    VelocityTracker velocityTracker;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per minute, equal to the screen density: at density 2, a 10 px drag moves 5 minutes.
     */
    private float pxPerMinute;
    /**
     * Unsnapped while dragging, e.g. 612.4; it is snapped in settle.
     */
    private float minutes;
    private long dayStart;
    private float lastX;
    private OnTimeSetListener timeSetListener;

    public HorizontalTimeLineView(Context context) {
        this(context, null);
    }

    public HorizontalTimeLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalTimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        pxPerMinute = density;
        tickPaint.setColor(Color.GRAY);
        tickPaint.setStrokeWidth(density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xFF2DA2F0);
        centerPaint.setStrokeWidth(2 * density);
        Calendar now = Calendar.getInstance();
        // Starts at the current time rounded to 5 minutes: 14:37 is 877, which snaps to 875
        // (14:35).
        minutes = snap(now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE));
        dayStart = startOfDay(now.getTimeInMillis());
    }

    public void setTimeSetCallback(OnTimeSetListener listener) {
        this.timeSetListener = listener;
    }

    /**
     * 选中的日期加时间 (毫秒).
     */
    public long getSelectedTime() {
        // Snapping again keeps a mid-drag read on a 5-minute slot, e.g. dayStart plus 875 * 60000
        // ms for 14:35.
        return dayStart + (long) snap(minutes) * 60000L;
    }

    /**
     * 设置日期和时间.
     */
    public void bindTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        dayStart = startOfDay(time);
        // Seconds are dropped and the minutes are not snapped: 09:07 stays 547 until the next
        // settle, though getSelectedTime already reports 09:05.
        minutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        invalidate();
    }

    /**
     * 只换日期, 保留选中的时间.
     */
    public void setDate(long date) {
        // No redraw is requested; onDraw uses only the minutes, which stay the same.
        dayStart = startOfDay(date);
    }

    public static String formatTime(long time) {
        // Formats in the default locale and time zone, with a new formatter on each call.
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * 时间轴随手指右移 dx 像素, 即时间往前.
     */
    void moveBy(float dx) {
        // A finger moving right (dx > 0) lowers the minutes: with pxPerMinute 2, dx 30 moves back
        // 15 minutes, clamped to 0..1435.
        minutes = Math.max(0, Math.min(MINUTES_OF_DAY - STEP_MINUTES, minutes - dx / pxPerMinute));
        invalidate();
    }

    private void settle() {
        minutes = snap(minutes);
        invalidate();
        if (timeSetListener != null) {
            timeSetListener.onTimeSet(getSelectedTime());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling, so the finger takes over from the current
                // offset.
                clearAnimation();
                // One tracker is reused across gestures and cleared on each down.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(event);
                lastX = event.getX();
                // Keeps the parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(event);
                moveBy(event.getX() - lastX);
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.addMovement(event);
                // The velocity is in pixels per second; above 500 either way a 500 ms fling runs,
                // otherwise the time settles at once.
                velocityTracker.computeCurrentVelocity(1000);
                if (Math.abs(velocityTracker.getXVelocity()) > 500) {
                    Animation animation = new TimeLineAnimation(this);
                    animation.setDuration(500);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            settle();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    startAnimation(animation);
                } else {
                    settle();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float height = getHeight();
        // The first tick is the leftmost visible minute rounded down to a quarter hour: centerX
        // 300, pxPerMinute 2 and minutes 610 give 460, then 450.
        int first = (int) Math.max(0, minutes - centerX / pxPerMinute) / 15 * 15;
        // With the same numbers, 610 + 150 = 760, capped at 1440.
        int last = (int) Math.min(MINUTES_OF_DAY, minutes + centerX / pxPerMinute);
        for (int m = first; m <= last; m += 15) {
            float x = centerX + (m - minutes) * pxPerMinute;
            boolean hour = m % 60 == 0;
            canvas.drawLine(x, height, x, height * (hour ? 0.5f : 0.75f), tickPaint);
            if (hour) {
                // The % 24 labels minute 1440 as 00:00 at the right end of the day.
                canvas.drawText(String.format(Locale.US, "%02d:00", (m / 60) % 24), x, height * 0.4f, textPaint);
            }
        }
        canvas.drawLine(centerX, 0, centerX, height, centerPaint);
    }

    private static int snap(float minutes) {
        // Rounds to the nearest 5 and caps at 1435: 1438 rounds to 1440 and is capped to 1435;
        // 12.5 rounds up to 15.
        return Math.min(MINUTES_OF_DAY - STEP_MINUTES, Math.round(minutes / STEP_MINUTES) * STEP_MINUTES);
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Midnight in the default time zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public interface OnTimeSetListener {
        void onTimeSet(long time);
    }
}
