package com.nd.rmpersonal.ui.event.widget;

import android.view.ViewManager;
import android.view.ViewParent;

import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;

class ToDoDeleteConfirmListener implements ConfirmDialog.CommonDialogListener {
    final ToDoView todoView;

    ToDoDeleteConfirmListener(ToDoView todoView) {
        this.todoView = todoView;
    }

    @Override // com.nd.rmpersonal.ui.common.widget.ConfirmDialog.CommonDialogListener
    public void onLeftBtnClicked() {
    }

    @Override // com.nd.rmpersonal.ui.common.widget.ConfirmDialog.CommonDialogListener
    public void onRightBtnClicked() {
        ViewParent parentView = this.todoView.getParent();
        // Removal and the callback both happen only when the parent is a ViewManager, so a view
        // without such a parent is neither removed nor reported.
        if (parentView instanceof ViewManager) {
            ((ViewManager) parentView).removeView(this.todoView);
            if (this.todoView.callback != null) {
                this.todoView.callback.deleteTodo(this.todoView.toDoModel);
            }
        }
    }
}
