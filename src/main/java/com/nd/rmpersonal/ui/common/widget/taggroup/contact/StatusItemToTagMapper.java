/*
 * RxJava mapping function that unwraps a StatusItemModel back into the TagModel it holds and drops
 * the status; it runs the reverse direction of TagToStatusItemMapper.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.contact;

import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;

import rx.functions.Func1;

class StatusItemToTagMapper implements Func1<StatusItemModel<TagModel>, TagModel> {
    final NationSelectLayout layout;

    StatusItemToTagMapper(NationSelectLayout nationSelectLayout) {
        this.layout = nationSelectLayout;
    }

    @Override
    public TagModel call(StatusItemModel<TagModel> tagModelStatusItemModel) {
        return tagModelStatusItemModel.getItem();
    }
}
