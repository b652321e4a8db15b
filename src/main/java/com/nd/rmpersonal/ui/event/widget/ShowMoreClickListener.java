/*
 * Click handler that reveals a GiftInfoView's extra section: the clicked view is hidden and the
 * view's moreLayout is made visible.
 */
package com.nd.rmpersonal.ui.event.widget;

import android.view.View;

class ShowMoreClickListener implements View.OnClickListener {
    final GiftInfoView giftInfoView;

    ShowMoreClickListener(GiftInfoView giftInfoView) {
        this.giftInfoView = giftInfoView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        v.setVisibility(View.GONE);
        this.giftInfoView.moreLayout.setVisibility(View.VISIBLE);
    }
}
