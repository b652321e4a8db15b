/*
 * RxJava mapping that wraps a TagModel in a StatusItemModel and gives it a sort key taken from the
 * pinyin of the tag name, the key StatusCodeComparator reads.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.contact;

import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.utils.StringUtils;
import com.nd.smartcan.commons.util.code.HanziToPinyin;

import rx.functions.Func1;

class TagToStatusItemMapper implements Func1<TagModel, StatusItemModel<TagModel>> {
    final NationSelectLayout layout;

    TagToStatusItemMapper(NationSelectLayout nationSelectLayout) {
        this.layout = nationSelectLayout;
    }

    @Override
    public StatusItemModel<TagModel> call(TagModel tagModel) {
        StatusItemModel<TagModel> result = new StatusItemModel<TagModel>(tagModel);
        String codeStr = HanziToPinyin.getInstance().getPinYin(tagModel.getTagName());
        // A pinyin starting with a char that fails StringUtils.isAbc is replaced by "1", so the
        // code becomes the char '1' and the info "1"; otherwise the code is the first pinyin char
        // and the info the full pinyin.
        if (!StringUtils.isAbc(codeStr.charAt(0))) {
            codeStr = String.valueOf(1);
        }
        result.getStatus().setStatusCode(codeStr.charAt(0));
        result.getStatus().setInfo(codeStr);
        return result;
    }
}
