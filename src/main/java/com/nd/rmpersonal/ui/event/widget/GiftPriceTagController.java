/*
 * Price tag adapter for GiftInfoView that works on custom price labels through the view's TagDao.
 * After each successful add or delete, it posts the view's gift id on the event bus so other
 * attached gift forms rebuild their price tags.
 */
package com.nd.rmpersonal.ui.event.widget;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.dao.label.GiftCustomLabelCache;
import com.nd.rmpersonal.dao.model.GiftModel;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;
import com.nd.rmpersonal.utils.TagUtil;

import java.util.List;

class GiftPriceTagController extends StyledTagGroupAdapter<TagModel> {
    final GiftInfoView giftView;

    GiftPriceTagController(GiftInfoView giftView, ExpandableTagGroup tagGroup) {
        super(tagGroup);
        this.giftView = giftView;
    }

    @Override
    public boolean onCustomSubmitCheck(CharSequence labelText) {
        String category = "\u793c\u7269\u4ef7\u683c";
        List<TagModel> tags = GiftCustomLabelCache.getInstance().get(category);
        // giftView.priceTagHandler is this same controller, assigned in GiftInfoView.initViews.
        boolean succeed = TagUtil.beforeSubmitCheck(labelText.toString(), this.giftView.priceTagHandler.getTagGroupTitle(), "", tags, this.giftView.priceTagHandler, this.giftView.getTagService());
        if (succeed && this.giftView.getTag() != null && (this.giftView.getTag() instanceof GiftModel)) {
            EventBus2.postEvent(GiftInfoView.EVENT_GIFT_CUSTOM_PRICE_CHANGED, ((GiftModel) this.giftView.getTag()).getId());
        }
        return succeed;
    }


    @Override
    public boolean onTagDeleteCheck(StatusItemModel<TagModel> tagModelStatusItemModel) {
        // The label is removed from TagDao and the event is posted before the superclass decides,
        // so the stored label is deleted whatever onTagDeleteCheck returns.
        String id = tagModelStatusItemModel.getItem().getId();
        this.giftView.getTagService().deleteTagByID(id);
        if (this.giftView.getTag() instanceof GiftModel) {
            EventBus2.postEvent(GiftInfoView.EVENT_GIFT_CUSTOM_PRICE_CHANGED, ((GiftModel) this.giftView.getTag()).getId());
        }
        return super.onTagDeleteCheck(tagModelStatusItemModel);
    }
}
