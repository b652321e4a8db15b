/*
 * Reads the system SMS store for a set of phone numbers, in the same way CallLogHelper reads
 * calls. An address IN clause is built from the number list, combined with a date bound and run
 * through the content resolver, either to load messages or to count them. getPhonesByUid looks up
 * a contact's stored numbers through the contact DAO and expands them with and without the +86
 * prefix; its result feeds the uid overload of queryMessageCount. The query methods catch
 * exceptions and close their cursors, returning null or zero when something fails.
 */
package com.nd.rmpersonal.ui.contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony.Sms;
import android.text.TextUtils;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.CommunicationInfoModel;
import com.nd.rmpersonal.ui.contacts.records.MessageModel;
import com.nd.rmpersonal.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class SmsHelper {

	/**
	 * query fills each MessageModel from the date, type, address, body and read columns of this
	 * projection.
	 */
	public static final String[] PROJECTION = { "_id",
			Sms.Inbox.ADDRESS,
			Sms.Inbox.BODY, Sms.Inbox.DATE,
			Sms.Inbox.DATE_SENT, Sms.Inbox.READ,
			Sms.Inbox.TYPE };

	/**
	 * Returns messages to or from any listed address strictly after afterDate, newest first; the
	 * result is null when the list is empty, nothing matches or the query fails.
	 */
	public static List<MessageModel> queryMessagesByPhones(Context context,
			List<String> phones, long afterDate) {
		List<MessageModel> list = null;

		String selection = buildNumberSelection(phones);
		if (!TextUtils.isEmpty(selection)) {
			String finalSelection = appendAnd(" date > " + afterDate,
					"(" + selection + ")");

			list = query(context, getSmsUri(), finalSelection, null, "date desc");
		}

		return list;
	}

	/**
	 * Returns null rather than an empty list when no row is found or the query throws.
	 */
	public static List<MessageModel> query(Context context, Uri uri, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		List<MessageModel> ml = null;

		try {

			cursor = context.getContentResolver().query(uri, PROJECTION,
					selection, selectionArgs, sortOrder);

			if (cursor != null && cursor.moveToFirst()) {
				ml = new ArrayList<MessageModel>();
				do {
					MessageModel message = new MessageModel();

					message.setDate(cursor.getLong(cursor
							.getColumnIndex(Sms.Inbox.DATE)));
					// 类型为1的是收到的短信。类型为2的是发出去的短信
					message.setType(cursor
							.getInt(cursor.getColumnIndex("type")));
					message.setAddress(cursor.getString(cursor
							.getColumnIndex(Sms.Inbox.ADDRESS)));
					message.setContent(cursor.getString(cursor
							.getColumnIndex(Sms.Inbox.BODY)));
					message.setRead(cursor.getInt(cursor
							.getColumnIndex(Sms.Inbox.READ)));
					ml.add(message);

				} while (cursor.moveToNext());

			}

		} catch (Exception e) {
			e.printStackTrace();

			Logger.e(e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ml;
	}

	public static Uri getSmsUri() {
		return Uri.parse("content://sms");
	}

	/**
	 * Has the same shape as CallLogHelper.buildNumberSelection but uses the address column; it
	 * returns an empty string for a null or empty list.
	 */
	public static String buildNumberSelection(List<String> phones) {

		String selection = "";
		if (null != phones && !phones.isEmpty()) {
			StringBuilder sBuilder = new StringBuilder();
			String string = "";
			for (int i = 0; i < phones.size(); i++) {
				// quotes inside a number are doubled so they cannot end the SQL literal
				String phone = String.valueOf(phones.get(i)).replace("'", "''");
				if (i == 0) {
					string = " " + Sms.Inbox.ADDRESS + " in ('" + phone
							+ "' ";
				} else {
					string = " , '" + phone + "' ";
				}
				sBuilder.append(string);
			}
			sBuilder.append(" )");
			selection = sBuilder.toString();
		}
		return selection;
	}

	public static String appendAnd(String q1, String q2) {
		return q1 + " AND " + q2;
	}

	public static String appendOr(String q1, String q2) {
		return q1 + " OR " + q2;
	}

	/**
	 * Resolves the uid to phone numbers first; an empty uid yields a null list, and therefore a
	 * count of 0.
	 */
	public static long queryMessageCount(Context context, String uid, long afterTime) {
		return queryMessageCount(context, getPhonesByUid(context, uid), afterTime);
	}

	public static long queryMessageCount(Context context, List<String> phones,
			long afterTime) {
		Cursor cursor = null;
		long count = 0;
		if (phones != null && !phones.isEmpty()) {
			try {
				Uri sms_uri = Uri.parse("content://sms");
				String phoneIn = buildAddressIn(phones);
				String selection = phoneIn + " AND  date >  " + afterTime;

				// The count(*) projection makes the provider return one row whose first column
				// holds the total, instead of one row per message.
				cursor = context
						.getContentResolver()
						.query(sms_uri,
								new String[] { "count(*)" },
								selection,
								null,
								null);

				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					count = cursor.getInt(0);
				}
			} catch (Exception e) {
				e.printStackTrace();

				Logger.e(e.getMessage());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return count;
	}

	/**
	 * Builds "address in ('a','b')": each literal gets a trailing comma, and the last comma is
	 * deleted before the list is closed. It returns an empty string when there are no numbers.
	 */
	private static String buildAddressIn(List<String> phones) {
		String selection = "";
        if (phones != null && !phones.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            sb.append("(");
            for (String address : phones) {
                // quotes inside an address are doubled so they cannot end the SQL literal
                sb.append("'" + String.valueOf(address).replace("'", "''") + "'" + ",");
            }
            sb.delete(sb.length() - 1, sb.length());
            sb.append(")");
            selection = "address" + " in " + sb.toString();
        }
        return selection;
	}

	/**
	 * Returns null for an empty uid or an unknown contact. Otherwise it returns each phone-type
	 * (mcType 0) value plus one +86 variant: the prefixed form for an 11-digit number without +,
	 * or the stripped form when the value contains +86.
	 */
	public static List<String> getPhonesByUid(Context context, String uid) {
		if (TextUtils.isEmpty(uid)) {
			return null;
		}
		ContactDao contactService = (ContactDao) ServiceFactory
				.getService(context.getApplicationContext(),
						ServiceFactory.SERVICE_CONTACT);
		List<String> list = null;
		BasicInfoModel basic = contactService.getBasicInfoModel(uid);

		if (null != basic) {
			List<CommunicationInfoModel> commInfoList = basic.getPhone();
			list = new ArrayList<String>();
			for (CommunicationInfoModel model : commInfoList) {
				// 0为电话
				if (model.getMcType() == 0
						&& !TextUtils.isEmpty(model.getValue())) {
					list.add(model.getValue());
					if (CallLogHelper.judgeAddPrefix(model.getValue())) {
						list.add(CallLogHelper.PREFIX_AREACODE
								+ model.getValue());

					} else if (!TextUtils.isEmpty(model.getValue()) && model.getValue().contains(CallLogHelper.PREFIX_AREACODE)) {
					    list.add(model.getValue().replace(CallLogHelper.PREFIX_AREACODE, ""));
					}
				}
			}
		}
		return list;
	}
}
