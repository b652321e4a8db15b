/*
 * Click handler for a GiftInfoView's delete image that passes the view and the GiftModel in its
 * tag to the view's GiftActionListener, and does nothing while no delegate is set.
 */
package com.nd.rmpersonal.ui.event.widget;

import android.view.View;

import com.nd.rmpersonal.dao.model.GiftModel;

class DeleteGiftClickListener implements View.OnClickListener {
    final GiftInfoView giftInfoView;

    DeleteGiftClickListener(GiftInfoView giftInfoView) {
        this.giftInfoView = giftInfoView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.giftInfoView.actionDelegate != null) {
            GiftModel gift = (GiftModel) this.giftInfoView.getTag();
            this.giftInfoView.actionDelegate.onGiftDelete(this.giftInfoView, gift);
        }
    }
}
