package com.nd.rmpersonal.ui.common.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * Highlights the tapped row without closing the sheet or calling the callback.
 */
class AlarmTodoItemClickListener implements AdapterView.OnItemClickListener {
    final AlarmTodoSheet outer;

    AlarmTodoItemClickListener(AlarmTodoSheet popup) {
        outer = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        outer.tagAdapter.toggleSelectedTag(outer.tagAdapter.getItem(position));
    }
}
