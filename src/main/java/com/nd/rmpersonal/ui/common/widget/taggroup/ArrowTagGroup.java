/*
 * Draws a filled background with an upward triangle under a screen x coordinate given by
 * setArrowPosition, and reports taps on that triangle through ReturnDrawableCallBack. Every
 * constructor calls init, which reads the triangle size from a drawable, reserves padding for it
 * and turns on drawing. onDraw converts the screen position to local coordinates, and drawArrow
 * paints the shape and stores the triangle's rectangle in bounds. Touches go to a
 * GestureDetectorCompat: onDown accepts a gesture only inside bounds, so onSingleTapUp reaches the
 * callback only for taps that start on the arrow. Nothing is drawn until setBackgroundColor has
 * created the paint.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.DisplayUtils;

/**
 * 带向上指针的{@link ExpandableTagGroup}<br>
 * 当点击到<strong>指针</strong>区域，调用{@link #callBack}<br>
 * 具体做法是在指针坐标处画一个带箭头的背景
 */
public class ArrowTagGroup extends ExpandableTagGroup implements GestureDetector.OnGestureListener {
    /**
     * 指针点击回调
     */
    public interface ReturnDrawableCallBack {
        /**
         * 指针点击回调
         *
         * @param tagGroup
         */
        void onReturnDrawableClick(View tagGroup);
    }

    /**
     * 指针点击回调实例
     */
    private ReturnDrawableCallBack callBack;
    /**
     * 指针宽度
     */
    private int arrowWidth;
    /**
     * 指针高度
     */
    private int arrowHeight;
    /**
     * 指针坐标
     */
    private int[] arrowPosition;

    public void setCallBack(ReturnDrawableCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Only element 0 (a screen x) is used for drawing; a null array makes onDraw skip the arrow
     * entirely.
     */
    public void setArrowPosition(int[] arrowPosition) {
        this.arrowPosition = arrowPosition;
    }

    public ArrowTagGroup(Context context) {
        super(context);
        init();
    }

    public ArrowTagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ArrowTagGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private GestureDetectorCompat gestureDetector;
    private Rect bounds;
    /**
     * 垂直偏移，指针的顶部坐标位于0点处
     */
    private int verticalOffset;
    private int strokeWidth;

    public void init() {
        Drawable drawable = getResources().getDrawable(R.drawable.add_window_tri);
        // The intrinsic size of the triangle drawable sets both the painted triangle and the tap
        // area, so changing the drawable resizes both.
        arrowWidth = drawable.getIntrinsicWidth();
        arrowHeight = drawable.getIntrinsicHeight();
        strokeWidth = (int) DisplayUtils.dp2px(getContext(), 1);
        // Each inner padding below is 14dp plus the arrow height, so tags never overlap the
        // triangle drawn in the top padding band.
        int offset = (int) DisplayUtils.dp2px(getContext(), 14);
        //内部间距
        setTagGroupPadding(-1, offset + arrowHeight, -1, offset + arrowHeight + verticalOffset);
        //外部间距
        setPadding(0, 0, 0, arrowHeight);
        // A ViewGroup skips onDraw unless this flag is cleared, and without onDraw no arrow would
        // appear.
        setWillNotDraw(false);
        gestureDetector = new GestureDetectorCompat(getContext(), this);
    }

    private Paint paint;

    @Override
    public void setBackgroundColor(int color) {
        // The paint is created lazily here, so this call is required before anything draws. It
        // does not call super, so the view's own background is left as it is. drawArrow replaces
        // the color and the STROKE style with FILL and a resource color before each draw.
        if (paint == null) {
            paint = new Paint();
        }
        paint.setStrokeWidth(strokeWidth);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing needs both the paint from setBackgroundColor and a position from
        // setArrowPosition.
        if (paint == null || arrowPosition == null) {
            return;
        }
        int[] posi = new int[2];
        // Screen to local conversion. For example, with arrowPosition x at 300 and this view at
        // screen x 40, the apex is drawn at local x 260.
        getLocationOnScreen(posi);
        posi[0] = arrowPosition[0] - posi[0];
        posi[1] = arrowPosition[1] - posi[1];
        drawArrow(posi[0], canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector, and its result comes from onDown. A touch outside the
        // arrow returns false, so this view gets no further events of that gesture.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * 绘制指针
     * @param x 指针顶部x坐标
     * @param canvas
     */
    private void drawArrow(int x, Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.base_gray_bg));
        // The path starts at the apex (x, paddingTop) and goes down right to the triangle base at
        // arrowHeight below it. It then runs to the right edge past the right padding, down to the
        // bottom padding, left to the left padding, up to the base line, and back through the
        // triangle's left base corner to the apex. The result is one filled shape: a rectangle
        // with the triangle on top.
        Path path = new Path();
        path.moveTo(x, getPaddingTop());
        path.lineTo(x + arrowWidth / 2, arrowHeight + getPaddingTop());
        path.lineTo(getMeasuredWidth() + getPaddingRight(), arrowHeight + getPaddingTop());
        path.lineTo(getMeasuredWidth() + getPaddingRight(), getMeasuredHeight() - getPaddingBottom());
        path.lineTo(getPaddingLeft(), getMeasuredHeight() - getPaddingBottom());
        path.lineTo(getPaddingLeft(), arrowHeight + getPaddingTop());
        path.lineTo(x - arrowWidth / 2, arrowHeight + getPaddingTop());
        path.lineTo(x, getPaddingTop());
        path.close();
        canvas.drawPath(path, paint);
        // This is rebuilt on every draw, so the tap area follows the arrow. It spans arrowWidth
        // centred on x and arrowHeight down from the top padding.
        bounds = new Rect(x - arrowWidth / 2, getPaddingTop(), x + arrowWidth / 2, arrowHeight + getPaddingTop());
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Before the first draw bounds is null, so every touch is rejected until the arrow has
        // been painted.
        return bounds != null && bounds.contains((int) e.getX(), (int) e.getY());
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // The tap counts as handled only when a callback is set; otherwise false lets the event go
        // on.
        if (callBack != null) {
            callBack.onReturnDrawableClick(this);
            return true;
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
