package com.nd.rmpersonal.ui.event.widget;

import android.view.View;

import com.nd.rmpersonal.alarm.AlarmTodoEnum;
import com.nd.rmpersonal.alarm.model.AlarmExtra;
import com.nd.rmpersonal.dao.model.AlarmInfo;

class ToDoAlarmClickListener implements View.OnClickListener {
    final ToDoView todoView;

    ToDoAlarmClickListener(ToDoView todoView) {
        this.todoView = todoView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.todoView.callback != null) {
            AlarmInfo alarmInfo = this.todoView.toDoModel.getAlarmInfo();
            AlarmExtra alarmExtra = null;
            AlarmTodoEnum todoType = null;
            if (alarmInfo != null) {
                alarmExtra = alarmInfo.getAlarmExtra();
            }
            if (alarmExtra != null) {
                todoType = AlarmTodoEnum.getByType(alarmExtra.getType());
            }
            this.todoView.callback.showAlarmActionSheet(this.todoView, todoType);
        }
    }
}
