/*
 * Callback that receives an integer progress value.
 */
package com.nd.rmpersonal.ui.event.alarm;

public interface ProgressListener {
    void publishProgress(int progress);
}
