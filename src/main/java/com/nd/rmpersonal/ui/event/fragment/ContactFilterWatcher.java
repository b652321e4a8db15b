/*
 * Filters contacts as the search text changes. Input is capped at 20 characters. An empty field
 * restores the header and the full list. Any other text starts a filter of the presenter's items
 * on the computation scheduler, and FilterContactsSubscriber receives the result on the main
 * thread.
 */
package com.nd.rmpersonal.ui.event.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.nd.rmpersonal.ui.event.alarm.ContactOperations;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class ContactFilterWatcher implements TextWatcher {
	final EventReceptionFragment fragment;

	ContactFilterWatcher(EventReceptionFragment fragment) {
        this.fragment = fragment;
    }
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

	@Override
	public void afterTextChanged(Editable s) {
		// For example, 25 characters are cut to 20. The delete fires this watcher again with the
		// trimmed text, and this call still goes on to filter.
		if (s.length() > 20) {
			s.delete(20, s.length());
		} else if (s.toString().isEmpty()) {
			this.fragment.headerView.show();
			this.fragment.presenter.showAllData();
			return;
        }
		this.fragment.newSubscription("filterContact", ContactOperations.filterContacts(s.toString(), this.fragment.presenter.getItemModel()).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FilterContactsSubscriber(this)));
    }
}
