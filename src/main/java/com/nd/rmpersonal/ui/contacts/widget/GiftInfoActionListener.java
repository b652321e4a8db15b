/*
 * Click handler for a GiftInfoView. It acts only when the view's mActionDispatcher is set: it
 * hides the remark input keyboard first, then asks the dispatcher to toggle time selection.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.view.View;

class GiftInfoActionListener implements View.OnClickListener {

    final GiftInfoView giftInfoView;
    GiftInfoActionListener(GiftInfoView giftInfoView){
        this.giftInfoView = giftInfoView;
    }

    @Override
    public void onClick(View v) {
        if(giftInfoView.mActionDispatcher != null){
            // 隐藏备注输入键盘后切换时间选择
            giftInfoView.hideRemarkInputKeyboard();
            giftInfoView.mActionDispatcher.toggleTimeSelect();
        }
    }
}
