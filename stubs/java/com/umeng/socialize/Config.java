/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize, 6.x), which is not on Maven Central.
 */
package com.umeng.socialize;

import android.app.ProgressDialog;

public class Config {
    /** Dialog the SDK shows while a share is handed over; set by the app before each share. */
    public static ProgressDialog dialog;
}
