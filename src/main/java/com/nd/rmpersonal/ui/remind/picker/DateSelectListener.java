/*
 * Callback that receives a picked date and hour together with a view.
 */
package com.nd.rmpersonal.ui.remind.picker;

import android.view.View;

public interface DateSelectListener {
    void doSelectDate(View v, int year, int month, int day, int hour);
}
