package com.nd.rmpersonal.ui.event.widget;

class DelayedTimeSetter implements Runnable {
    final ToDoView owner;
    final long selectTime;

    DelayedTimeSetter(ToDoView owner, long selectTime) {
        this.owner = owner;
        this.selectTime = selectTime;
    }

    @Override
    public void run() {
        this.owner.datePicker.setCurrentTime(this.selectTime);
    }
}
