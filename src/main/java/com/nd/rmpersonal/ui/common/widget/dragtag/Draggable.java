/*
 * Contract the drag tag group uses on its children: a drag state of 0 or 1, whether dragging is
 * allowed, and marking the child being dragged.
 */
package com.nd.rmpersonal.ui.common.widget.dragtag;

public interface Draggable {

    int getDragState();

    void setDragState(int drag);

    boolean isAllowDrag();

    void setIsDragingTarget(boolean b);

}
