/*
 * A horizontal layout whose children act as a single-choice set, with the selected child tracked
 * by its view id. Every child added gets an id if it lacks one and this layout as its click
 * handler, and the first child added becomes the selection. Clicking a different child, or
 * choosing one with setSelection, clears the old child's selected state, moves the old id into
 * lastId and calls the outer click listener. Choosing the current child again does nothing.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 可持久化选择项的线性选择布局
 *
 */
public class SelectionLinearLayout extends LinearLayout implements View.OnClickListener, ViewGroup.OnHierarchyChangeListener {
    /**
     * Outer listener kept here instead of on the layout itself, since child clicks come to onClick
     * and are passed on only when the selection changes.
     */
    private View.OnClickListener clickListener;
    // 当前选中项
    private int currentId = -1;
    /**
     * Previous selection id; -1 until the selection has changed at least once after the first
     * child.
     */
    private int lastId = -1;

    public SelectionLinearLayout(Context context) {
        super(context);
        init();
    }

    public SelectionLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectionLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SelectionLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    protected void init() {
        setOrientation(HORIZONTAL);
        // The layout listens to its own child additions; a later outside call to
        // setOnHierarchyChangeListener would replace this and stop the wiring of new children.
        super.setOnHierarchyChangeListener(this);
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        int useId = child.getId();
        // Selection is tracked by id, so a child without one gets a generated id to tell it apart.
        if (useId == View.NO_ID) {
            useId = View.generateViewId();
            child.setId(useId);
        }
        // 如果不存在选中项，将自己设定为选中项
        if (currentId == -1) {
            // Only the first child added while nothing is selected is chosen; later children start
            // unselected, and the outer listener is not called for this first pick.
            setCurrentId(useId);
            child.setSelected(true);
        }

        // Replaces any click listener the child already had, so its clicks go only through onClick
        // here.
        child.setOnClickListener(this);
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        // Only the listener is cleared; if the removed child was the selection, currentId still
        // holds its id.
        child.setOnClickListener(null);
    }


    @Override
    public void onClick(View v) {
        int useId = v.getId();
        // A click on the child already selected is dropped and the outer listener is not called.
        if (currentId != useId) {
            // 取消之前的选中项
            View curItem = findViewById(currentId);
            // findViewById returns null for -1, which is View.NO_ID, and for ids no longer in the
            // tree; the null check covers both.
            if (curItem != null)
                curItem.setSelected(false);
            // 手动切换为自己
            setCurrentId(useId);
            v.setSelected(true);
            // 触发回调
            if (clickListener != null)
                clickListener.onClick(v);
        }
    }

    /**
     * Index form: an out-of-range index makes getChildAt return null, and the exception from getId
     * is caught and printed, leaving the selection as it was.
     */
    public void setSelection(int index) {
        try {
            View theView = getChildAt(index);
            if (currentId != theView.getId()) {
                // 取消之前的选中项
                View curItem = findViewById(currentId);
                if (curItem != null)
                    curItem.setSelected(false);
                // 手动切换为自己
                theView.setSelected(true);
                setCurrentId(theView.getId());
                // 触发回调
                if (clickListener != null)
                    clickListener.onClick(theView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as setSelection(int) for a view already in hand; a null view is caught and
     * printed the same way.
     */
    public void setSelection(View theView) {
        try {
            if (currentId != theView.getId()) {
                // 取消之前的选中项
                View curItem = findViewById(currentId);
                if (curItem != null)
                    curItem.setSelected(false);
                // 手动切换为自己
                theView.setSelected(true);
                setCurrentId(theView.getId());
                // 触发回调
                if (clickListener != null)
                    clickListener.onClick(theView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    /**
     * 更新当前选中项，并记住上一次的选中项
     *
     * @param currentId
     */
    private void setCurrentId(int currentId) {
        // Example: selection moves from child A to child B, so lastId becomes A and currentId
        // becomes B; the first pick leaves lastId at -1.
        this.lastId = this.currentId;
        this.currentId = currentId;
    }

    /**
     * -1 until the first child is added.
     */
    public int getSelectionId(){ return currentId;}

    public int getLastSelectionId(){
        return lastId;
    }
}
