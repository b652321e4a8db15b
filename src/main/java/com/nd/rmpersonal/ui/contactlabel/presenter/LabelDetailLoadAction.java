/*
 * Takes the loaded tag and pushes the presenter's tag name and member list into the view. It reads
 * the presenter's fields, filled by LabelDetailLoader, not its argument, and a null tag binds a
 * null name.
 */
package com.nd.rmpersonal.ui.contactlabel.presenter;

import com.nd.rmpersonal.dao.contact_tag.model.ContactTagModel;

import rx.functions.Action1;

class LabelDetailLoadAction implements Action1<ContactTagModel> {
    final LabelDetailPresenterImpl presenter;

    LabelDetailLoadAction(LabelDetailPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(ContactTagModel tag) {
        presenter.view.bindLabelName(presenter.tag == null ? null : presenter.tag.getTagName());
        presenter.view.bindLabelMembers(presenter.members);
    }
}
