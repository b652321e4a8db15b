/*
 * Routes event-bus messages to an AudioListView by event name. A playback-time event passes its
 * AudioClip to the list for progress. A record success or update reloads the list. Start, pause
 * and stop events pass the data's string form to the matching item method, and toast events show
 * that string centered. In every branch except the reload, a null payload is ignored.
 */
package com.nd.rmpersonal.ui.audio.widget;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.rmpersonal.ui.audio.model.AudioClip;
import com.nd.rmpersonal.utils.ToastUtil;

class AudioEventListener implements BusEventListener<Object>
{
    final AudioListView listView;

    AudioEventListener(AudioListView listView)
    {
        this.listView = listView;
    }

    @Override
    public void onEvent(String s, Object data)
    {
        if (s.equals("audio_play_time"))
        {
            if (data != null)
            {
                // The payload must be an AudioClip; any other type throws ClassCastException here.
                AudioClip audioClip = (AudioClip) data;
                listView.onAudioProgress(audioClip);
            }
        }
        else if (s.equals("audio_record_success")
                || s.equals("audio_record_update"))
        {
            // The payload is ignored here. A rename in BaseAudioItemView posts
            // "audio_record_update", which lands in this branch.
            listView.loadAudios();
        }
        else if (s.equals("audio_play_start"))
        {
            if (data != null)
            {
                listView.startItem(data.toString());
            }
        }
        else if (s.equals("audio_play_pause"))
        {
            if (data != null)
            {
                listView.pauseItem(data.toString());
            }
        }
        else if (s.equals("audio_play_stop"))
        {
            if (data != null)
            {
                listView.stopItem(data.toString());
            }
        }
        else if (s.equals("audio_toast"))
        {
            if (data != null)
            {
                ToastUtil.toastCenter(data.toString());
            }
        }
    }
}
