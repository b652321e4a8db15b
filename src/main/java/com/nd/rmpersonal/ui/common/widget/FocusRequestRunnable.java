/*
 * When run, moves focus to the given AlarmOptionPopup's list, reading it through the
 * package-visible listView field.
 */
package com.nd.rmpersonal.ui.common.widget;

class FocusRequestRunnable implements Runnable {
    final AlarmOptionPopup popup;

    FocusRequestRunnable(AlarmOptionPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        this.popup.listView.requestFocus();
    }
}
