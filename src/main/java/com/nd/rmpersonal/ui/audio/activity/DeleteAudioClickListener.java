/*
 * Carries out the delete chosen in the confirm dialog for one list position. It checks the
 * adapter, the list and the position, refuses system audios with a toast, and otherwise deletes
 * the record, drops the row and posts audio_record_update.
 */
package com.nd.rmpersonal.ui.audio.activity;

import android.content.DialogInterface;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.audio.AudioUtils;
import com.nd.rmpersonal.ui.audio.model.AudioListItemEntity;
import com.nd.rmpersonal.utils.ToastUtil;

import java.util.List;

class DeleteAudioClickListener implements DialogInterface.OnClickListener {
    final AudioListActivity activity;
    final int position;

    DeleteAudioClickListener(AudioListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (null != activity.adapter) {
            List<AudioListItemEntity> audios = activity.adapter.getData();
            // A position past the end, as position 3 in a list of 3, skips the delete and only
            // closes the dialog.
            if (audios != null && audios.size() > position) {
                AudioListItemEntity entity = audios.get(position);
                if (entity.getType() == AudioUtils.SYS_AUDIO_TYPE) {
                    ToastUtil.toastCenter(activity.context.getString(R.string.local_sys_audios_cannot_delete));
                } else {
                    activity.audioRecordDao.delete(entity.getAudioModel().getId());
                    audios.remove(position);
                    activity.adapter.notifyDataSetChanged();
                    // The same event name that AudioEventListener answers by calling bindEvents.
                    EventBus2.postEvent("audio_record_update");
                }
            }

        }

        dialog.dismiss();
    }
}
