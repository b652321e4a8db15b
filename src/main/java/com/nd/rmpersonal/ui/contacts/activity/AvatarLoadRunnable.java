/*
 * Shows the first URL of a picked list in the detail activity's avatar view, then flags the
 * activity as needing a sync.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import java.util.List;

class AvatarLoadRunnable implements Runnable {
    final List urls;
    final ContactsDetailActivity activity;

    AvatarLoadRunnable(ContactsDetailActivity aContactsDetailActivity, List someUrls) {
        activity = aContactsDetailActivity;
        urls = someUrls;
    }

    @Override
    public void run() {
        // urls must hold at least one String; an empty list throws here, before needsSync is set.
        activity.avatarView.loadAvatar((String) urls.get(0));
        activity.needsSync = true;
    }
}
