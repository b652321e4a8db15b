/*
 * Binds a NestedTagGroupController over TagModel items to an expandable tag group and keeps the
 * owning CigarettesWineInfoFragment in a field; it overrides nothing.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.NestedTagGroupController;

class WineTagGroupBaseCallback extends NestedTagGroupController<TagModel> {

    final CigarettesWineInfoFragment fragment;

    WineTagGroupBaseCallback(CigarettesWineInfoFragment fragment, ExpandableTagGroup expandableTagGroup) {
        super(expandableTagGroup);
        this.fragment = fragment;
    }
}
