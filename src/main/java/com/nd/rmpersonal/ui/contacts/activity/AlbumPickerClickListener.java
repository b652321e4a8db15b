/*
 * Opens the local album picker when its view is clicked. The detail activity is the host, and
 * ContactsDetailActivity.ALBUM_PICKED_WITH_DATA is the request code, which lets the activity match
 * the picker's reply.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import android.view.View;

import com.nd.android.sdp.im.common.lib.imagechooser.LocalAlbumMultiSelect;
import com.nd.rmpersonal.R;

class AlbumPickerClickListener implements View.OnClickListener {
    final ContactsDetailActivity activity;

    AlbumPickerClickListener(ContactsDetailActivity aContactsDetailActivity) {
        activity = aContactsDetailActivity;
    }

    @Override
    public void onClick(View v) {
        LocalAlbumMultiSelect.startLocalAlbumMultiSelect(activity, ContactsDetailActivity.ALBUM_PICKED_WITH_DATA, null, 1, R.color.title_bar_bg, 0);
    }
}
