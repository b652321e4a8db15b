package com.nd.rmpersonal.ui.event.widget;

import android.view.View;

/**
 * Tapping the time row opens, or reuses, the date picker.
 */
class ToDoDateClickListener implements View.OnClickListener {
    final ToDoView todoView;

    ToDoDateClickListener(ToDoView todoView) {
        this.todoView = todoView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.todoView.showDatePicker();
    }
}
