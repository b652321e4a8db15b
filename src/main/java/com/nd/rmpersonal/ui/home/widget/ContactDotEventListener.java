/*
 * Bus listener that reacts only to the "event_contact_dot" action. It asks the contact service how
 * many contacts are in data state 1, shows the tab strip's contact dot when that count is above
 * zero, and hides it otherwise, so a count of zero clears a dot shown earlier.
 */
package com.nd.rmpersonal.ui.home.widget;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.rmpersonal.ui.event.alarm.ContactServiceCache;
import com.nd.rmpersonal.utils.Logger;

  final class ContactDotEventListener implements BusEventListener<Object> {
    final HomeTabStrip tabStrip;
    
    ContactDotEventListener(HomeTabStrip tabStrip) {
        this.tabStrip = tabStrip;
    }

    @Override
    public void onEvent(String action, Object args) {
        if ("event_contact_dot".equals(action)) {
            int count = ContactServiceCache.getContactService().getContactsCountByDataState(1);
            Logger.i("contactsCountByDataState:"+count);
            if(count >0){
                tabStrip.showContactDotView();
            }else{
                tabStrip.hideContactDotView();
            }
        }
    }
}
