/*
 * Run by ActionSheetPopup.showAtBottom 200ms after showing, it moves focus to the popup's list.
 */
package com.nd.rmpersonal.ui.common.widget;

class PopupFocusRunnable implements Runnable {
    final ActionSheetPopup popup;

    PopupFocusRunnable(ActionSheetPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        this.popup.listView.requestFocus();
    }
}
