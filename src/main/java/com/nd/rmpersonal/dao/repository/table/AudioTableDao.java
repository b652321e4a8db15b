/*
 * Table dao bound to t_audio that stores AudioModel recordings, using only the inherited
 * operations.
 */
package com.nd.rmpersonal.dao.repository.table;

import android.content.Context;

import com.nd.rmpersonal.dao.base.BaseEntityDao;
import com.nd.rmpersonal.ui.audio.model.AudioModel;

/**
 * 语音录音
 *
 */
public class AudioTableDao extends BaseEntityDao<AudioModel> {

    public AudioTableDao(Context context) {
        super(context, AudioModel.class, "t_audio");
    }

}
