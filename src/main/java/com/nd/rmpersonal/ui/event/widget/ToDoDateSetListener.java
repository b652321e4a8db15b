package com.nd.rmpersonal.ui.event.widget;

import com.nd.rmpersonal.ui.common.widget.datepicker.DateTimePickerDialog;
import com.nd.rmpersonal.utils.DateUtils;

class ToDoDateSetListener implements DateTimePickerDialog.DateTimeSetListener {
    final ToDoView todoView;

    ToDoDateSetListener(ToDoView todoView) {
        this.todoView = todoView;
    }

    @Override // com.nd.rmpersonal.ui.common.widget.datepicker.DateTimePickerDialog.DateTimeSetListener
    public void onDateSet(int year, int month, int day, int hour, int minute) {
        // The text is the only place the selection is kept; getSelectTime parses it back, so both
        // must use the same pattern.
        this.todoView.selectTimeText.setText(DateUtils.formatDate(DateUtils.getTimestamp(year, month, day, hour, minute, 0), "yyyy-MM-dd HH:mm"));
    }
}
