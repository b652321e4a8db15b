/*
 * Tag view that can take part in drag reordering. It keeps its drawing cache on so the group can
 * copy it into a floating image, turns its delete state on in drag state 1 when it is deletable,
 * and slides from its old position whenever a relayout moves it while in drag state. Dragging is
 * allowed only in drag state 1, for type 0, with statable false.
 */
package com.nd.rmpersonal.ui.common.widget.dragtag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;

import com.nd.rmpersonal.ui.common.widget.TagView;

public class DragTagItem extends TagView implements Draggable {

    /**
     * Position from the previous layout; -1 marks that no layout has happened yet, so the first
     * layout only records it.
     */
    private int lastLeft = -1;

    private int lastTop = -1;

    private TranslateAnimation slideAnimation;

    private boolean dragging;

    // drag state: 0 normal, 1 drag
    protected int dragState = 0;

    public DragTagItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDrawingCacheEnabled(true);
    }

    public DragTagItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDrawingCacheEnabled(true);
    }

    public DragTagItem(Context context) {
        super(context);
        setDrawingCacheEnabled(true);
    }

    @Override
    public int getDragState() {
        return dragState;
    }

    @Override
    public void setDragState(int drag) {
        // Non-deletable tags always have their delete state cleared, whatever state is set.
        if (isDeleteAble()) {
            this.setDeleteState(drag == 1);
        } else {
            setDeleteState(false);
        }
        this.dragState = drag;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (lastLeft == -1 && lastTop == -1) {
            lastLeft = left;
            lastTop = top;
        } else {
            // The hidden tag being dragged is excluded via dragging. Example: moving from left 200
            // to left 80 starts a slide from x offset 120 back to 0, so the tag appears to glide
            // from where it was.
            if ((lastLeft != left || lastTop != top) && dragState == 1
                    && dragging == false && statable == false) {
                slideAnimation = createSlideAnimation(
                        lastLeft - left, lastTop - top);
                startAnimation(slideAnimation);
            }
            lastLeft = left;
            lastTop = top;
        }
    }

    private TranslateAnimation createSlideAnimation(int fromX, int fromY) {
        TranslateAnimation animation =
                new TranslateAnimation(TranslateAnimation.ABSOLUTE, fromX,
                        TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, fromY,
                        TranslateAnimation.ABSOLUTE, 0);
        // Fill-before shows the tag at the old offset from the start; with fill-after off it rests
        // at its real position once the 500 ms slide ends.
        animation.setFillBefore(true);
        animation.setFillAfter(false);
        animation.setDuration(500);
        return animation;
    }

    @Override
    public void setIsDragingTarget(boolean d) {
        dragging = d;
    }

    @Override
    public boolean isAllowDrag() {
        return statable == false && dragState == 1 && type == 0;
    }
}
