/*
 * Bus listener owned by a GiftInfoView that rebuilds the view's price tags when another gift form
 * reports a custom price change.
 */
package com.nd.rmpersonal.ui.event.widget;

import android.text.TextUtils;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.rmpersonal.dao.model.GiftModel;

class GiftPriceEventReceiver implements BusEventListener {
    final GiftInfoView giftInfoView;

    GiftPriceEventReceiver(GiftInfoView giftInfoView) {
        this.giftInfoView = giftInfoView;
    }

    @Override // com.nd.android.commons.bus.BusEventListener
    public void onEvent(String action, Object message) {
        // Only the price-changed action is handled, and only when the message is a String and the
        // view's tag is a GiftModel.
        if (GiftInfoView.EVENT_GIFT_CUSTOM_PRICE_CHANGED.equals(action) && (message instanceof String) && this.giftInfoView.getTag() != null && (this.giftInfoView.getTag() instanceof GiftModel)) {
            GiftModel gift = (GiftModel) this.giftInfoView.getTag();
            String changedGiftID = (String) message;
            String currentGiftID = gift.getId();
            // Skips the view whose gift id equals the posted id, which is the form that posted the
            // event; a gift with an empty id never refreshes.
            if (!TextUtils.isEmpty(currentGiftID) && !currentGiftID.equals(changedGiftID)) {
                this.giftInfoView.refreshPriceTags(gift);
            }
        }
    }
}
