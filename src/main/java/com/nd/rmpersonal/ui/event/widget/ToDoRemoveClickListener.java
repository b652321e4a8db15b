package com.nd.rmpersonal.ui.event.widget;

import android.view.View;

class ToDoRemoveClickListener implements View.OnClickListener {
    final ToDoView todoView;

    ToDoRemoveClickListener(ToDoView todoView) {
        this.todoView = todoView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.todoView.showDeleteDialog();
    }
}
