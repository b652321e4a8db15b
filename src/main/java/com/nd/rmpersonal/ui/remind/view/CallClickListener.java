/*
 * Click handler for the phone icon. It passes the owner's bless phone, type 1 and the bound row
 * position to the owner's listener.
 */
package com.nd.rmpersonal.ui.remind.view;

import android.view.View;

class CallClickListener implements View.OnClickListener{

	final GroupBlessItemView owner;
	final int position;
	CallClickListener(GroupBlessItemView owner,int position)
	{
		this.owner=owner;
		this.position=position;
	}
    @Override
    public void onClick(View v) {
       owner.listener.onCommunicationEvent(owner.model.getBlessPhone(),1,position);
    }
}
