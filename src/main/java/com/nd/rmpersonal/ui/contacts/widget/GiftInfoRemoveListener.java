/*
 * Forwards clicks to the GiftInfoView's mOnRemoveListener, passing the GiftInfoView itself rather
 * than the clicked child, and does nothing while no listener is set.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.view.View;

// 移除监听器
class GiftInfoRemoveListener implements View.OnClickListener{

    final GiftInfoView giftInfoView;

    GiftInfoRemoveListener(GiftInfoView giftInfoView){
        this.giftInfoView = giftInfoView;
    }


    @Override
    public void onClick(View v) {
        if(giftInfoView.mOnRemoveListener != null){
            giftInfoView.mOnRemoveListener.onClick(giftInfoView);
        }
    }
}
