/*
 * Adapter for a contact's communication history, where one ContactRecord list mixes call rows, SMS
 * rows and SMS counter rows. Record type 3 maps to view type 1, a ContactFrequencyCountView filled
 * from the record's CallCounter. Every other record type maps to view type 0, a
 * ContactFrequencyItemView that bindItem fills for calls (type 1) or messages (type 2). The list
 * is held by reference, and neither setModels nor addMoreModels calls notifyDataSetChanged.
 */
package com.nd.rmpersonal.ui.contacts.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.contacts.records.CallCounter;
import com.nd.rmpersonal.ui.contacts.records.CallRecordEntity;
import com.nd.rmpersonal.ui.contacts.records.ContactRecord;
import com.nd.rmpersonal.ui.contacts.records.MessageModel;
import com.nd.rmpersonal.ui.contacts.widget.ContactFrequencyCountView;
import com.nd.rmpersonal.ui.contacts.widget.ContactFrequencyItemView;
import com.nd.rmpersonal.utils.DateUtils;

import java.util.List;

public class ContactRecordAdapter extends ModelListAdapter<ContactRecord> {

	private List<ContactRecord> items;
	private String name;

	public ContactRecordAdapter(List<ContactRecord> items, String name) {
		this.items = items;
		this.name = name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int getViewTypeCount() {
		// This must match the 0..1 range of getItemViewType, so a recycled convertView always has
		// the class its row expects.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getType() == 3 ? 1 : 0;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public ContactRecord getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		int viewType = getItemViewType(position);

		if (viewType == 0) {
			if (view == null) {
				// A recycled view arrives only for the same view type, which is why the casts
				// below hold.
				view = new ContactFrequencyItemView(parent.getContext());
			}
			bindItem(getItem(position), (ContactFrequencyItemView) view);
		} else if (viewType == 1) {
			if (view == null) {
				view = new ContactFrequencyCountView(parent.getContext());
			}
			bindMessageCounter(getItem(position).getMessageCounterModel(), (ContactFrequencyCountView) view);
		}

		return view;
	}

	private void bindMessageCounter(CallCounter counter, ContactFrequencyCountView view) {
		view.setPhone(counter.getNumber());
		view.setReceiveCount(counter.getReceiveCount());
		view.setSendCount(counter.getSendCount());
	}

	private void bindItem(ContactRecord item, ContactFrequencyItemView view) {
		if (item.getType() == 1) {
			CallRecordEntity callRecord = item.getCallRecordEntity();
			// Call type 2 gets the message_icon_call icon and any other type gets becall. A
			// duration of 0 shows 未接听 in red; otherwise the formatted duration is shown in gray.
			if (callRecord.getType() == 2) {
				view.setIcon(R.drawable.message_icon_call);
			} else {
				view.setIcon(R.drawable.message_icon_becall);
			}
			if (callRecord.getDuration() == 0) {
				view.setDuration("未接听");
				view.setDurationRedColor();
			} else {
				view.setDuration(DateUtils.getDurationStr(callRecord.getDuration()));
				view.setDurationGrayColor();
			}
			view.setDate(callRecord.getDate());
			view.setPhone(callRecord.getNumber());
		} else if (item.getType() == 2) {
			MessageModel messageRecord = item.getMessageModel();

			// Message type 1 shows read state: read == 1 gives gray 已查看, anything else gives red
			// 未查看. Any other message type shows 已发出.
			if (messageRecord.getType() == 1) {
				if (messageRecord.getRead() == 1) {
					view.setIcon(R.drawable.ico_message);
					view.setDuration("已查看");
					view.setDurationGrayColor();
				} else {
					view.setIcon(R.drawable.ico_message2);
					view.setDuration("未查看");
					view.setDurationRedColor();
				}
			} else {
				view.setDuration("已发出");
				view.setDurationGrayColor();
				view.setIcon(R.drawable.ico_message1);
			}

			view.setDate(messageRecord.getDate());
			// The phone is cleared because a recycled view may still show a call's number.
			view.setPhone("");
		}
	}

	@Override
	public List<ContactRecord> getModels() {
		return items;
	}

	@Override
	public void setModels(List<ContactRecord> models) {
		this.items = models;
	}

	public void addMoreModels(List<ContactRecord> models) {
		// With no list held, the given list is adopted as it is, so later appends also change the
		// caller's list. Otherwise its entries are appended, and a null argument is ignored.
		if (items == null) {
			items = models;
		} else {
			if (models != null)
				items.addAll(models);
		}
	}
}
