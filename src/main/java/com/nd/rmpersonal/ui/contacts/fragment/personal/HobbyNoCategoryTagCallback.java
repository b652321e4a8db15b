/*
 * Adapter for a string tag group of HobbyInfoFragment. Each deletion passes the tag text to
 * removeHateTag before the base adapter rules on the delete.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.contact.TagView;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;

 class HobbyNoCategoryTagCallback extends StyledTagGroupAdapter<String> {
    final HobbyInfoFragment fragment;

    HobbyNoCategoryTagCallback(HobbyInfoFragment fragment, ExpandableTagGroup tagGroup) {
        super(tagGroup);
        this.fragment = fragment;
    }

    /**
     * Empty body: whenever this hook is invoked, nothing happens for this group.
     */
    protected void onTagSelectIgnored(StatusItemModel<String> tag, TagView tagView) {

    }

    @Override
    public boolean onTagDeleteCheck(StatusItemModel<String> tag) {
        // Removal from the fragment happens even if the base check then refuses the delete.
        fragment.removeHateTag(tag.getItem());
        return super.onTagDeleteCheck(tag);
    }
}
