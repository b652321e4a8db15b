/*
 * A variant of the recording dialog with its own layout, full width and no height set, a wave view
 * driven by amplitude events, and time text formatted by DateUtils. It uses a
 * ShortcutRecordEventListener in place of the base listener, registered on show and unregistered
 * on dismiss. Unlike the base, dismissing posts no event.
 */
package com.nd.rmpersonal.ui.audio.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.audio.widget.AudioRecordView;
import com.nd.rmpersonal.ui.audio.widget.WaveView;
import com.nd.rmpersonal.utils.DateUtils;
import com.nd.rmpersonal.utils.DisplayUtils;

public class ShortcutRecordDialog extends AudioRecordDialog {

    /**
     * Assigned from the base constructor through initViews, before this class's field initializers
     * run; it must keep having no initializer, or that value would be overwritten with null.
     */
    WaveView waveView;

    /**
     * Initialized after super() returns, which works because it is first used in onShow.
     */
    private BusEventListener shortcutBusListener = new ShortcutRecordEventListener(this);

    public ShortcutRecordDialog(Context context) {
        super(context);
    }

    @Override
    protected void setDialogLayout() {
        dialog.setContentView(R.layout.shortcut_record_dialog);
    }

    @Override
    protected void initViews() {
        Window window = dialog.getWindow();
        DisplayMetrics metrics = DisplayUtils.getMetrics(context);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = metrics.widthPixels;
        window.setAttributes(wl);
        window.getDecorView().setPadding(0, 0, 0, 0);
        recordView = (AudioRecordView) window.findViewById(R.id.audio_record);
        recordView.setLimitRecordDuration(-1);
        recordView.setStartBgRes(R.drawable.start_record_audio_big_selector);
        timeText = (TextView) window.findViewById(R.id.tv_pop_time);
        stateText = (TextView) window.findViewById(R.id.tv_record_state);
        completeButton = (TextView) window.findViewById(R.id.tv_complete_audio);
        waveView = (WaveView) window.findViewById(R.id.audio_wave_view);
        waveView.setZOrderOnTop(true);
        completeButton.setOnClickListener(this);
        resetState();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        EventBus2.unregisterReceiver(shortcutBusListener);
        resetState();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        EventBus2.registerReceiver(shortcutBusListener);
    }


    @Override
    protected void resetState() {
        timeText.setText(DateUtils.formatTime(0L));
        stateText.setText(context.getString(R.string.stand_ready));
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        completeButton.setVisibility(View.INVISIBLE);
    }
}
