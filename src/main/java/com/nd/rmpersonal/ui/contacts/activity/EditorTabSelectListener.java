/*
 * Keeps the editor's pager in step with its tab bar by turning a tab tap into the pager page at
 * the same index.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import com.nd.rmpersonal.ui.common.widget.viewpagertab.TabBarLayout;

class EditorTabSelectListener implements TabBarLayout.TabSelectedListener {

    final ContactsEditorActivity activity;

    EditorTabSelectListener(ContactsEditorActivity aContactsEditorActivity) {
        activity = aContactsEditorActivity;
    }

    @Override
    public void onTabSelected(int index) {
        activity.viewPager.setCurrentItem(index);
    }
}
