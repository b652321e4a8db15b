/*
 * Rolls back the list items' selected flags to their saved states when the popup is dismissed
 * without a change. It then sets the flag so later dismissals skip the rollback.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.widget.PopupWindow;

class HeaderDismissListener implements PopupWindow.OnDismissListener {
    @Override
    public void onDismiss() {
      // restore the saved selection states when the popup closes without a change
      if(!header.selectionChanged){
          // selectionStates is read by the same index as items, so it needs an entry for every
          // item.
          for(int index=0; index<header.adapter.items.size(); index++){
              header.adapter.items.get(index).selected=(Boolean)header.selectionStates.get(index);
          }
          header.selectionChanged=true;
      }
    }

    HeaderDismissListener(AlarmOptionPopup header){
        this.header=header;
    }
    final AlarmOptionPopup header;
}
