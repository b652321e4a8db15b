/*
 * Tag group whose tags can be reordered by dragging. A long click on a tag turns on drag mode for
 * the whole group and switches every Draggable child into state 1; a click on the group turns it
 * off again. Touch handling records the down point in onInterceptTouchEvent and flags touches that
 * miss the tags or land on a delete view or a type-2 tag. onTouchEvent handles the gesture only
 * when getDragMode() reports true: it lifts a bitmap copy of the touched tag into a floating
 * window, hides the original, moves the copy with the finger and moves the tag to a new child
 * index when the finger enters the slot before another tag. resetDragView must run on up or cancel
 * so the floating window is removed and the hidden tag is shown again.
 */
package com.nd.rmpersonal.ui.common.widget.dragtag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nd.rmpersonal.ui.common.widget.CommonTagGroup;
import com.nd.rmpersonal.ui.common.widget.TagView;
import com.nd.rmpersonal.utils.InputMethodUtils;
import com.nd.rmpersonal.utils.Logger;

public class DragTagGroup extends CommonTagGroup {

    /**
     * Down point in this group's coordinates; startDragMode(View) uses it to find the pressed
     * child.
     */
    private int downX;

    private int downY;

    private int touchSlop2;

    /**
     * Down point in screen coordinates; the floating copy starts centred on it.
     */
    private int downRawX;

    private int downRawY;

    /**
     * Floating bitmap copy of the dragged tag, added through the window manager; null when no copy
     * is shown.
     */
    private ImageView dragView;

    /**
     * Half the dragged tag's width and height, subtracted from raw finger positions so the copy
     * stays centred under the finger.
     */
    private int dragOffsetX;

    private int dragOffsetY;

    /**
     * Finger position at the last reorder, or at the down event; a reorder needs movement of at
     * least touchSlop from here.
     */
    private int lastMoveX;

    private int lastMoveY;

    private WindowManager windowManager = null;

    private WindowManager.LayoutParams dragParams = null;

    private float dragScale = 1.0f;

    /**
     * Set on down when the touch hits no visible child, or hits a TagView but none of its inner
     * views.
     */
    private boolean touchOutside;

    /**
     * Set on down when the touch lands on a tag's delete view or on any inner view of a type-2
     * tag; while set, the base class decides about interception.
     */
    private boolean dragBlocked;

    /**
     * Child currently being dragged; tryExchangeView updates its index in place after each move.
     */
    ViewPosition dragSource = null;

    /**
     * Group-wide drag mode, kept in step with deleteMode by startDragMode() and endDragMode().
     */
    boolean dragMode = false;

    @Override
    protected TagView createTag(CharSequence text) {
        return createDragTagItem(text);
    }

    public DragTagGroup(Context context) {
        super(context);
    }

    public DragTagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragTagGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Clicking the group background hides the soft keyboard, then leaves drag mode if it is on,
     * and otherwise calls submitInputTag.
     */
    @Override
    public void onTagGroupClick(View v) {
        Logger.e("onclick---");
        InputMethodUtils.hideSoftInput(getContext(), v);
        if (dragMode) {
            endDragMode();
        } else {
            submitInputTag();
        }
    }

    /**
     * New tags take the group's current mode, so a tag added during drag mode appears already in
     * drag state.
     */
    protected DragTagItem createDragTagItem(CharSequence text) {
        DragTagItem tag = new DragTagItem(context);
        // drag state: 0 normal, 1 drag
        tag.setDragState(!dragMode ? 0 : 1);
        tag.setText(text);
        return tag;
    }

    /**
     * Returns the first visible child whose hit rectangle contains the point, with its child
     * index, or null. Children that are not VISIBLE are skipped, so the hidden tag being dragged
     * is never found here.
     */
    public ViewPosition getViewPosition(int x, int y) {
        ViewPosition result = null;
        Rect rect = new Rect();
        int count = getChildCount();
        View child;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(rect);
                if (rect.contains(x, y)) {
                    result = new ViewPosition(i, child);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Hit test against one child's hit rectangle that returns false for null; unlike
     * getViewPosition it ignores visibility, so it works for the hidden drag source.
     */
    public boolean contains(View child, int x, int y) {
        if (child == null) {
            return false;
        }
        Rect rect = new Rect();
        child.getHitRect(rect);
        return rect.contains(x, y);
    }

    public ViewPosition getDragingView() {
        return dragSource;
    }

    /**
     * Places the floating copy at screen coordinates; does nothing until startDragMode(View) has
     * created it.
     */
    public void moveTo(int x, int y) {
        if (dragView != null) {
            dragParams.alpha = 0.6f;
            dragParams.x = x;
            dragParams.y = y;
            windowManager.updateViewLayout(dragView, dragParams);
        }
    }

    /**
     * Moves the child at from.index to to.index by removing and re-adding it, then updates
     * from.index so later moves start from the new slot. Example: children A,B,C,D with from=1 and
     * to=3 become A,C,D,B, and from.index becomes 3. Null positions and indexes outside
     * 0..childCount-1 are ignored.
     */
    public void tryExchangeView(ViewPosition from, ViewPosition to) {
        int lastIndex = getChildCount() - 1;
        if (from == null || to == null) {
            return;
        }
        if (from.index < 0 || to.index < 0 || from.index > lastIndex || to.index > lastIndex) {
            return;
        }
        View child = getChildAt(from.index);
        if (child != null) {
            // Stops any slide animation the tag is still running before it is moved.
            child.clearAnimation();
            removeView(child);
            addView(child, to.index);
            from.index = to.index;
        }
    }

    /**
     * Starts dragging the child under the recorded down point: any earlier floating copy is
     * removed first, the child is hidden and marked as drag target, and an ImageView holding a
     * copy of its drawing cache is added to the window centred on the raw down point.
     */
    public void startDragMode(View childView) {
        dragSource = getViewPosition(downX, downY);
        if (dragSource == null || dragSource.view == null) {
            return;
        }
        resetDragView();
        childView.setVisibility(View.INVISIBLE);
        if (childView instanceof Draggable) {
            ((Draggable) childView).setIsDragingTarget(true);
        }

        Logger.e(":" + dragSource.view.isDrawingCacheEnabled());
        // Copies the view's drawing cache; DragTagItem turns the cache on in each of its
        // constructors, which this call relies on.
        Bitmap bitmap = Bitmap.createBitmap(dragSource.view.getDrawingCache());

        if (bitmap == null) {
            dragView = null;
            return;
        }

        dragParams = new WindowManager.LayoutParams();
        dragParams.gravity = Gravity.TOP | Gravity.LEFT;

        // Example: a 120x60 tag pressed at raw (400, 900) gives offsets 60 and 30 and a window
        // origin of (340, 870).
        dragOffsetX = childView.getWidth() / 2;
        dragOffsetY = childView.getHeight() / 2;
        dragParams.x = downRawX - dragOffsetX;
        dragParams.y = downRawY - dragOffsetY;

        dragParams.width = (int) (dragScale * bitmap.getWidth());
        dragParams.height = (int) (dragScale * bitmap.getHeight());

        // The copy takes neither focus nor touches, so events keep reaching this group while the
        // finger moves over it.
        dragParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dragParams.format = PixelFormat.TRANSLUCENT;
        dragParams.alpha = 0.6f;
        dragParams.windowAnimations = 0;

        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(bitmap);
        // The window manager is kept in a field so moveTo and resetDragView update and remove the
        // same view.
        windowManager =
                (WindowManager) getContext().getSystemService(
                        Context.WINDOW_SERVICE);
        windowManager.addView(iv, dragParams);
        dragView = iv;
    }

    /**
     * Long-clicking any tag switches the whole group into drag mode and consumes the click; a
     * deletable tag is then put into state 1 again.
     */
    @Override
    public boolean onTagLongClick(View tag) {
        DragTagItem tagItem = (DragTagItem) tag;
        startDragMode();
        if (tagItem.isDeleteAble()) {
            tagItem.setDragState(1);
        }
        return true;
    }

    /**
     * Undoes startDragMode(View): shows the drag source again, clears its target mark and removes
     * the floating copy. Each step is skipped when its field is null, so it can run when no drag
     * is in progress.
     */
    private void resetDragView() {
        if (dragSource != null) {
            dragSource.view.setVisibility(View.VISIBLE);
            if (dragSource.view instanceof Draggable) {
                ((Draggable) dragSource.view).setIsDragingTarget(false);
            }
        }
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    /**
     * Enters drag and delete mode together and sets every Draggable child to state 1; a call while
     * already in drag mode returns at once.
     */
    public void startDragMode() {
        if (!dragMode) {
            deleteMode = true;
            dragMode = true;
        } else {
            return;
        }

        View child;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            if (child instanceof Draggable) {
                ((Draggable) child).setDragState(1);
            }
        }
    }

    /**
     * Leaves both modes and returns every Draggable child to state 0; does nothing when drag mode
     * is already off.
     */
    public void endDragMode() {
        if (dragMode) {
            deleteMode = false;
            dragMode = false;
        } else {
            return;
        }

        View child;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            if (child instanceof Draggable) {
                ((Draggable) child).setDragState(0);
            }
        }
    }

    public boolean getDragMode() {
        return false;
    }

    /**
     * Only the down event is classified here; later events reuse its flags. Interception is taken,
     * and ancestors told not to intercept, only when dragBlocked is false and getDragMode() is
     * true.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ViewPosition pointedChild;
        boolean intercepted;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOutside = false;
                dragBlocked = false;
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                downRawX = (int) ev.getRawX();
                downRawY = (int) ev.getRawY();
                // Pointer index used by the later getX(pointerIndex) and getY(pointerIndex) calls.
                pointerIndex = ev.getActionIndex();
                pointedChild = getViewPosition(downX, downY);
                if (pointedChild != null) {
                    Logger.e(pointedChild.toString());
                    if (pointedChild.view instanceof TagView) {
                        // The tag's own lookup expects coordinates relative to the tag, hence
                        // subtracting its left and top.
                        ViewPosition pointedGrandson =
                                ((TagView) pointedChild.view).getViewPosition(
                                        downX - pointedChild.view.getLeft(), downY - pointedChild.view.getTop());
                        if (pointedGrandson != null) {
                            Logger.e(pointedGrandson.toString());
                            if (((TagView) pointedChild.view).isDeleteView(pointedGrandson.view)) {
                                dragBlocked = true;
                            } else {
                                if (((TagView) pointedChild.view).getType() == 2) {
                                    dragBlocked = true;
                                }
                            }
                        } else {
                            touchOutside = true;
                        }
                    }
                } else {
                    touchOutside = true;
                }
                break;
        }


        boolean isDragMode = getDragMode();
        if (!dragBlocked && isDragMode) {
            intercepted = true;
            if (null != getParent()) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else {
            intercepted = super.onInterceptTouchEvent(ev);
        }
        return intercepted;
    }

    /**
     * The drag handling below runs only when getDragMode() is true; otherwise the base class gets
     * the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDragMode() == false) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pointerIndex = event.getActionIndex();
                dragSource = getViewPosition((int) event.getX(pointerIndex), (int) event.getY(pointerIndex));
                downX = (int) event.getX();
                downY = (int) event.getY();
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                lastMoveX = (int) event.getX(pointerIndex);
                lastMoveY = (int) event.getY(pointerIndex);

                Logger.i("dragview " + downX + "," + downY + "   " + touchSlop2 + "," + downRawX);

                // A touch outside every tag still goes to the base class but is claimed, so later
                // events of the same gesture arrive here.
                if (touchOutside) {
                    super.onTouchEvent(event);
                    return true;
                }

                // Only a child that reports isAllowDrag() starts a drag; returning false otherwise
                // gives up the rest of the gesture.
                if (dragSource != null && dragSource.view instanceof Draggable &&
                        ((Draggable) dragSource.view).isAllowDrag()) {
                    startDragMode(dragSource.view);
                    return true;
                } else {
                    return false;
                }
            case MotionEvent.ACTION_MOVE:
                // Movement is measured from the last reorder point, not from the previous move
                // event.
                int x = (int) event.getX(pointerIndex);
                int y = (int) event.getY(pointerIndex);
                int absMoveX = Math.abs(x - lastMoveX);
                int absMoveY = Math.abs(y - lastMoveY);

                // For an outside touch, jitter within touchSlop falls through to the base class
                // and a larger move gives up the event.
                if (touchOutside) {
                    if (Math.max(absMoveX, absMoveY) <= touchSlop) {
                        break;
                    } else {
                        return false;
                    }
                }

                // The floating copy follows the finger in screen coordinates, centred by the
                // stored offsets.
                moveTo((int) event.getRawX() - dragOffsetX,
                        (int) event.getRawY() - dragOffsetY);

                // A reorder is considered once the finger has moved at least touchSlop since the
                // last one and has left the dragged tag's own hit rectangle.
                if (dragSource != null && Math.max(absMoveX, absMoveY) >= touchSlop) {
                    if (!contains(dragSource.view, x, y)) {
                        ViewPosition pointedChild = getViewPosition(x, y);
                        if (pointedChild != null && pointedChild.view != null) {
                            if (pointedChild.view instanceof DragTagItem) {
                                Logger.e("toView:" + ((DragTagItem) pointedChild.view).getText());
                            }
                            if (((Draggable) pointedChild.view).isAllowDrag()) {
                                Rect rect;
                                // The drop zone is a source-sized rectangle starting at the right
                                // edge of the tag before the target, or at the target's own left
                                // edge when the target is first. Example: a left neighbour ending
                                // at x=200, a 100x40 source and a target top of 300 give left 200,
                                // right 300 and bottom 340.
                                int leftEdge = pointedChild.index - 1;
                                if (leftEdge >= 0) {
                                    View leftView = getChildAt(leftEdge);
                                    rect =
                                            new Rect(leftView.getRight(), leftView.getTop(),
                                                    leftView.getRight() + dragSource.view.getWidth(),
                                                    pointedChild.view.getTop() + dragSource.view.getHeight());
                                } else {
                                    rect =
                                            new Rect(pointedChild.view.getLeft(), pointedChild.view
                                                    .getTop(), pointedChild.view.getLeft()
                                                    + dragSource.view.getWidth(), pointedChild.view
                                                    .getTop() + dragSource.view.getHeight());
                                }
                                // Resetting the last move point means the next exchange needs
                                // another touchSlop of movement.
                                if (rect.contains(x, y)) {
                                    lastMoveX = x;
                                    lastMoveY = y;
                                    tryExchangeView(dragSource, pointedChild);
                                    return true;
                                }
                            }
                        }
                    }
                }
                break;
            // Up or cancel ends only the visual drag; drag mode itself stays on until
            // endDragMode().
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetDragView();
                break;
        }
        return super.onTouchEvent(event);
    }
}
