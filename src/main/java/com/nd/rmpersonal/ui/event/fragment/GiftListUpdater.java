/*
 * Runnable that appends the given items to the fragment's image list and refreshes the picker.
 * When the list is null or empty it shows a selection-error toast instead.
 */
package com.nd.rmpersonal.ui.event.fragment;

import com.nd.rmpersonal.utils.ImageUtils;

import java.util.List;

class GiftListUpdater implements Runnable {

    final EventTodoGiftRecordFragment fragment;
    final List gifts;

    GiftListUpdater(EventTodoGiftRecordFragment fragment, List gifts) {
        this.fragment = fragment;
        this.gifts = gifts;
    }

    @Override
    public void run() {
        if (gifts == null || gifts.isEmpty()) {
            ImageUtils.toastSelectError(fragment.getActivity());
        } else {
            fragment.imageList.addAll(gifts);
            fragment.imagePicker.notifyDataSetChanged();
        }

    }
}
