/*
 * Receives a loaded list of audio entries as an RxJava Action1, stores it on the AudioListView,
 * hands the same list to the adapter and then refreshes the view.
 */
package com.nd.rmpersonal.ui.audio.widget;

import com.nd.rmpersonal.ui.audio.model.AudioListItemEntity;

import java.util.List;

import rx.functions.Action1;

class AudioListLoadAction implements Action1<List<AudioListItemEntity>>
{
    final AudioListView listView;

    AudioListLoadAction(AudioListView listView)
    {
        this.listView = listView;
    }

    @Override
    public void call(final List<AudioListItemEntity> audioListItemEntities)
    {
        // The field is set before refreshViews runs, so the refresh sees the new list.
        listView.itemEntities = audioListItemEntities;
        listView.adapter.setmAudioList(listView.itemEntities);
        listView.refreshViews();
    }
}
