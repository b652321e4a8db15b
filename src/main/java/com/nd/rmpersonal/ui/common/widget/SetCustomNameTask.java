/*
 * Posted by setCustomName so the custom button's label is replaced later on the message queue; it
 * skips a null button.
 */
package com.nd.rmpersonal.ui.common.widget;

class SetCustomNameTask implements Runnable {

    final CommonTagGroup group;

    final String customName;

    SetCustomNameTask(CommonTagGroup group, String customName) {
        this.group = group;
        this.customName = customName;
    }

    @Override
    public void run() {
        if (group.customTagView != null) {
            group.customTagView.setText(customName);
        }
    }
}
