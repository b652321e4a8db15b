/*
 * Routes event-bus messages to the playback and list methods of AudioListActivity. Playback events
 * carry the audio path, or an AudioClip for progress, toast events carry the text, and the two
 * record events make the activity rebuild its list through bindEvents.
 */
package com.nd.rmpersonal.ui.audio.activity;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.rmpersonal.ui.audio.model.AudioClip;
import com.nd.rmpersonal.utils.ToastUtil;

class AudioEventListener implements BusEventListener<Object> {
    final AudioListActivity activity;

    AudioEventListener(AudioListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(String eventName, Object obj) {

        // eventName must be non-null, since equals is called on it; unknown names fall through and
        // do nothing.
        if(eventName.equals("audio_play_time")){
            if( null != obj ){
                AudioClip audioClip = (AudioClip)obj;
                activity.onTimeMill(audioClip.getAudioPath(),audioClip.getTimeMill());
            }
        }else if(eventName.equals("audio_play_start")){
            if( null != obj ){
                activity.onStart(obj.toString());
            }
        }else if(eventName.equals("audio_play_pause")){
            if( null != obj ){
                activity.onPause(obj.toString());
            }
        }else if(eventName.equals("audio_play_stop")){
            if( null != obj ){
                activity.onStop(obj.toString());
            }
        }
        else if(eventName.equals("audio_toast")){
            if( null != obj ){
                ToastUtil.toastCenter(obj.toString());
            }
        }else if(eventName.equals("audio_record_update")||eventName.equals("audio_record_success")){
            // The payload is not read here, so these two events act even when obj is null.
            activity.bindEvents();
        }
    }
}
