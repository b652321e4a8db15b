/*
 * Requests focus for the owning sheet's list when its handler runs this task.
 */
package com.nd.rmpersonal.ui.common.widget;

class AlarmTodoFocusTask implements Runnable {
    final AlarmTodoSheet outer;

    AlarmTodoFocusTask(AlarmTodoSheet popup) {
        outer = popup;
    }

    @Override
    public void run() {
        outer.listView.requestFocus();
    }
}
