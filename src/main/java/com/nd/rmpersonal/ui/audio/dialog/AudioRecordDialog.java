/*
 * Shows a full-width recording dialog around an AudioRecordView and keeps its time text, state
 * text and complete button in step with bus events. The constructor builds the dialog, sets the
 * layout and then binds the views, in that order, because the view lookups need the content view.
 * Showing the dialog registers an AudioRecordEventListener. Dismissing it posts
 * "audio_record_success", unregisters the listener and resets the labels.
 */
package com.nd.rmpersonal.ui.audio.dialog;

import android.app.Dialog;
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
import com.nd.rmpersonal.ui.audio.AudioUtils;
import com.nd.rmpersonal.ui.audio.widget.AudioRecordView;
import com.nd.rmpersonal.ui.event.entities.EventDetailModels;
import com.nd.rmpersonal.utils.DisplayUtils;

/**
 * 音频录制对话框
 */
public class AudioRecordDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener {
    protected TextView timeText, stateText, completeButton;

    protected AudioRecordView recordView;

    protected Dialog dialog;

    /**
     * Created by the field initializers before the constructor body runs, so it exists by the time
     * onShow registers it.
     */
    private BusEventListener busListener = new AudioRecordEventListener(this);

    protected Context context;

    public AudioRecordDialog(Context context) {
        this.context = context;
        createDialog();
        setDialogLayout();
        initViews();
    }

    protected void initViews() {
        Window window = dialog.getWindow();
        DisplayMetrics metrics = DisplayUtils.getMetrics(context);
        WindowManager.LayoutParams wl = window.getAttributes();
        // The height comes from the screen width, not the height: on a 1080 px wide screen the
        // dialog is 1080 by 540 px.
        wl.height = (int) (metrics.widthPixels * 0.5);
        wl.width = metrics.widthPixels;
        window.setAttributes(wl);
        // Zero decor padding lets the full width set above reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        recordView = (AudioRecordView) window.findViewById(R.id.audio_record);
        // 录音时长上限：180 秒
        recordView.setLimitRecordDuration(180000);
        timeText = (TextView) window.findViewById(R.id.tv_pop_title);
        stateText = (TextView) window.findViewById(R.id.tv_record_state);
        completeButton = (TextView) window.findViewById(R.id.tv_complete_audio);
        completeButton.setOnClickListener(this);
        // resetState reads all three text views, so it must come after they are bound; a subclass
        // that overrides initViews has to keep this order.
        resetState();
    }

    private void createDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnDismissListener(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnShowListener(this);
    }

    /**
     * Overridable so a subclass can swap the layout; it runs before initViews, which looks up
     * views in whatever layout is set here.
     */
    protected void setDialogLayout() {
        dialog.setContentView(R.layout.audio_record_dialog);
    }

    public void show() {
        dialog.show();
    }

    /**
     * These three setters pass straight to recordView, so they work only after the constructor has
     * bound it.
     */
    public void setEventId(String eventId) {
        recordView.setEventId(eventId);
    }

    public void setEventDetailModels(EventDetailModels detailModels) {
        recordView.setEventDetailModels(detailModels);
    }

    public void setRelationType(int type) {
        recordView.setRelationType(type);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        EventBus2.postEvent("audio_record_success");
        EventBus2.unregisterReceiver(busListener);
        resetState();
    }

    @Override
    public void onClick(View v) {
        // The complete button does not dismiss directly: it posts the success event, the
        // registered listener turns that into dismiss, and dismiss in turn reaches onDismiss.
        if (v == completeButton) {
            EventBus2.postEvent("audio_record_success");
        }
    }

    protected void resetState() {
        timeText.setText(AudioUtils.formatToAudioTime(0L));
        stateText.setText(context.getString(R.string.stand_ready));
        completeButton.setVisibility(View.GONE);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Registration lasts only while the dialog is shown; onDismiss undoes it.
        EventBus2.registerReceiver(busListener);
    }
}
