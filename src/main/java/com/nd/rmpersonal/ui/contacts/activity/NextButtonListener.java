/*
 * Moves the editor wizard forward one page per tap. On the last page it saves instead, provided
 * the button shows the complete label.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import android.view.View;

import com.nd.rmpersonal.R;

class NextButtonListener implements View.OnClickListener {
    final ContactsEditorActivity activity;

    NextButtonListener(ContactsEditorActivity aContactsEditorActivity) {
        activity = aContactsEditorActivity;
    }

    @Override
    public void onClick(View view) {
        int position = activity.currentPageIndex + 1;
        if (position <= activity.pagerAdapter.getCount()) {
            activity.viewPager.setCurrentItem(position);
        }

        // With 3 pages and the last one showing, position is 3, which equals the count, so this
        // saves. From page 1, position is 2, so only the page moves.
        if (position == activity.pagerAdapter.getCount() && activity.nextButton.getText().equals(activity.getString(R.string.complete))) {
            // 完成
            activity.validateAndSave();
        }
    }
}
