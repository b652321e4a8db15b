/*
 * Runnable posted by ConfirmDialogListener that reaches the activity through that listener and
 * calls its checkAndCommit.
 */
package com.nd.rmpersonal.ui.login.activity;

class DialogConfirmTask implements Runnable {
    final ConfirmDialogListener listener;
    DialogConfirmTask(ConfirmDialogListener confirmDialogListener){listener=confirmDialogListener;}

    @Override
    public void run()
    {
        listener.activity.checkAndCommit();
    }
}
