/*
 * Routes taps on the card photo grid. The trailing add tile opens the album multi-select with the
 * current cards and a limit of three, under the request code that onTakePhotoResultProxy later
 * matches. A photo tile opens the full-screen viewer at that index. Positions map straight to
 * cards because the add tile is always last.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.view.View;
import android.widget.AdapterView;

import com.nd.android.sdp.im.common.lib.imagechooser.LocalAlbumMultiSelect;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.activity.BigImageActivity;

class ImageGridClickListener implements AdapterView.OnItemClickListener {

    final AddContactDialog owner;

    ImageGridClickListener(AddContactDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (owner.imageAdapter.getItem(position) == null) {
            // 跳转到多选界面
            LocalAlbumMultiSelect.startLocalAlbumMultiSelect(owner.activity, AddContactDialog.TAKE_CARD_PHOTO, owner.cards, AddContactDialog.LIMIT_COUNT,R.color.base_main_bg,0);//本地相册
        } else {
            BigImageActivity.launch(owner.activity, owner.cards, position, true);
        }

    }
}
