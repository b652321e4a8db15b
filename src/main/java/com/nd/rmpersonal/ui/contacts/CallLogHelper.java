/*
 * Reads the Android call log for a set of phone numbers. transPhones expands a contact's stored
 * numbers into the forms the log may hold, and buildNumberSelection turns that list into a `number
 * in (...)` clause. The query and count methods then combine that clause with date or duration
 * conditions and run it through the content resolver. getMonthBeforeTime and getWeeksBeforeTime
 * compute the millisecond cut-offs that the date conditions take. Each query method catches its
 * exceptions and closes its cursor, so a failure comes back as a null list or a zero count rather
 * than as a thrown error.
 */
package com.nd.rmpersonal.ui.contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.text.TextUtils;

import com.nd.rmpersonal.dao.model.CommunicationInfoModel;
import com.nd.rmpersonal.ui.contacts.records.CallRecordEntity;
import com.nd.rmpersonal.utils.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CallLogHelper {
    /**
     * Counting only needs to know which rows match, so queryCount asks for the id column alone.
     */
    private static String[] ID_PROJECTION = { "_id" };
    
    private static String[] DATE_PROJECTION = { "date" };

    /**
     * query reads each of these names back with getColumnIndex, so any column it reads must appear
     * in this list.
     */
    private static String[] CALL_PROJECTION = { "_id", "number", "date", "duration", "type", "name", "numbertype",
            "countryiso", "is_read", "lookup_uri", "photo_id" };

    /**
     * transPhones and SmsHelper.getPhonesByUid add this country prefix to a number or strip it, so
     * that both stored forms can match log entries.
     */
    public static final String PREFIX_AREACODE = "+86";

    /**
     * Returns 0 when the phone list is empty, nothing matches or the query throws.
     */
    public static long queryLastCallTimeByPhones(Context context, List<String> phones) {
        Cursor cursor = null;
        String selection = buildNumberSelection(phones);
        long date = 0;
        if (TextUtils.isEmpty(selection)) {
            return date;
        }
        try {
            // The limit rides on the sort order because the resolver query has no separate limit
            // argument; newest first with limit 1 yields the latest call date.
            cursor = context.getContentResolver().query(getCallUri(), DATE_PROJECTION, selection, null,
                    "date desc limit 1");
            if (cursor != null && cursor.moveToFirst()) {
                date = cursor.getLong(cursor
                        .getColumnIndex(CallLog.Calls.DATE));

            }
        } catch (Exception e) {
            e.printStackTrace();

            Logger.e(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return date;
    }

    /**
     * Returns calls to any listed number strictly after afterDate, newest first; the result is
     * null when the list is empty, no row matches or the query fails.
     */
    public static List<CallRecordEntity> queryCallsByPhones(Context context, List<String> phones, long afterDate) {

        List<CallRecordEntity> list = null;

        String selection = buildNumberSelection(phones);

        if (!TextUtils.isEmpty(selection)) {
            // The parentheses keep the date bound applying to the whole IN clause, e.g. afterDate
            // 1000 gives " date > 1000 AND ( number in ('a'  , 'b'  ))".
            String finalSelection = appendAnd(" date > " + afterDate, "(" + selection + ")");

            list = query(context, getCallUri(), finalSelection, null, "date desc");
        }

        return list;
    }

    /**
     * Pages backwards through older calls. A beforeDate of zero or less drops the date bound and
     * fetches the newest count calls; otherwise only calls strictly older than beforeDate are
     * taken.
     */
    public static List<CallRecordEntity> queryMoreCallsByPhones(Context context, List<String> phones, int count,
            long beforeDate) {
        List<CallRecordEntity> list = null;

        String selection = buildNumberSelection(phones);
        if (!TextUtils.isEmpty(selection)) {

            if (beforeDate > 0) {
                selection = appendAnd(" date < " + beforeDate, "(" + selection + ") ");
            }

            // With count 20 the sort order becomes "date desc  limit 20", which caps the page
            // size.
            list = query(context, getCallUri(), selection, null, "date desc " + " limit " + count);
        }

        return list;
    }

    /**
     * Counts every logged call to the numbers, with no date or type filter, and returns 0 for an
     * empty list.
     */
    public static long queryCountByPhones(Context context, List<String> phones) {
        long count = 0;
        String selection = buildNumberSelection(phones);
        if (!TextUtils.isEmpty(selection)) {
            count = queryCount(context, getCallUri(), selection, null);
        }
        return count;
    }

    public static long queryCallCountByPhones(Context context, List<String> phones, long afterTime) {
        long count = 0;
        String selection = buildNumberSelection(phones);
        if (!TextUtils.isEmpty(selection)) {
            // The number clause is a single IN term, so the appended AND conditions need no extra
            // parentheses; calls with a nonzero duration after afterTime are counted.
            selection = selection + " and duration>0 and date>" + afterTime + " ";
            count = queryCount(context, getCallUri(), selection, null);
        }
        return count;
    }

    public static long queryMissCallCountByPhones(Context context, List<String> phones, long afterTime) {
        long count = 0;
        String selection = buildNumberSelection(phones);
        if (!TextUtils.isEmpty(selection)) {
            // Same as queryCallCountByPhones, but it counts the zero-duration calls after
            // afterTime.
            selection = selection + " and duration=0 and date>" + afterTime + " ";
            count = queryCount(context, getCallUri(), selection, null);
        }
        return count;
    }

    /**
     * Builds " number in ('a'  , 'b'  )" from the list, or an empty string for a null or empty
     * list; every caller treats the empty string as "query nothing".
     */
    public static String buildNumberSelection(List<String> phones) {

        String selection = "";
        if (null != phones && !phones.isEmpty()) {
            StringBuilder sBuilder = new StringBuilder();
            String string = "";
            // Each element becomes one quoted literal, and a null element is rendered by
            // String.valueOf as the text null; the first literal opens the IN list and the closing
            // parenthesis is appended after the loop.
            for (int i = 0; i < phones.size(); i++) {
                // quotes inside a number are doubled so they cannot end the SQL literal
                String phone = String.valueOf(phones.get(i)).replace("'", "''");
                if (i == 0) {
                    string = " number in ('" + phone + "' ";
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

    /**
     * Returns null for a null input and an empty list when no entry is a non-empty phone-type
     * (mcType 0) value.
     */
    public static List<String> transPhones(List<CommunicationInfoModel> comminfo) {
        List<String> list = null;
        if (null != comminfo) {
            list = new ArrayList<String>();
            for (CommunicationInfoModel model : comminfo) {
                // 0为电话
                if (model.getMcType() == 0 && !TextUtils.isEmpty(model.getValue())) {
                    list.add(model.getValue());
                    // An 11-digit number without a leading + also gets a prefixed copy, e.g.
                    // 12345678901 adds +8612345678901; any other value is added again with every
                    // "+86" removed.
                    if (judgeAddPrefix(model.getValue())) {
                        list.add(PREFIX_AREACODE + model.getValue());

                    } else {
                        list.add(model.getValue().replace(PREFIX_AREACODE, ""));
                    }
                }
            }
        }
        return list;
    }

    /**
     * True only for a non-empty value of exactly 11 characters that does not start with +.
     */
    public static boolean judgeAddPrefix(String phone) {
        if (!TextUtils.isEmpty(phone) && !phone.startsWith("+") && phone.length() == 11) {
            return true;
        }
        return false;
    }

    public static Uri getCallUri() {
        return CallLog.Calls.CONTENT_URI;
    }

    /**
     * Moves the current time back by the given number of calendar months, keeping the day and time
     * of day. Whole years come off the year first and the remainder off the month; a negative
     * month then borrows one year. For example, in March (month 2), months 14 gives the previous
     * year's January, and months 5 gives month -3, which becomes 9 of the previous year.
     */
    public static long getMonthBeforeTime(int months) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        if (months / 12 > 0) {
            year -= months / 12;
            month -= (months % 12);
        } else {
            month -= months;
        }

        if (month < 0) {
            month = month + 12;
            year = year - 1;
        }

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);

        return calendar.getTimeInMillis();
    }

    public static long getWeeksBeforeTime(int weeks) {
        // The seconds product is computed in int before 1000L widens it to long, so weeks must
        // stay below about 3550 to avoid wrapping.
        return System.currentTimeMillis() - weeks * 7 * 24 * 60 * 60 * 1000L;
    }

    /**
     * Maps each row, in cursor order, to a CallRecordEntity. It returns null rather than an empty
     * list when the cursor is null, has no rows or the query throws, so callers must null-check
     * the result.
     */
    public static List<CallRecordEntity> query(Context context, Uri uri, String selection, String[] selectionArgs,
            String sortOrder) {
        Logger.e("query calls log " + selection);
        Cursor cursor = null;
        List<CallRecordEntity> callRecords = null;

        try {

            cursor = context.getContentResolver().query(uri, CALL_PROJECTION, selection, selectionArgs, sortOrder);

            if (cursor != null && cursor.moveToFirst()) {
                StringBuilder sb = new StringBuilder();
                callRecords = new ArrayList<CallRecordEntity>();
                do {
                    CallRecordEntity callRecord = new CallRecordEntity();

                    long _id = cursor.getLong(cursor.getColumnIndex("_id"));
                    String number = cursor.getString(cursor.getColumnIndex("number"));
                    long date = cursor.getLong(cursor.getColumnIndex("date"));
                    long duration = cursor.getLong(cursor.getColumnIndex("duration"));
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    int numbertype = cursor.getInt(cursor.getColumnIndex("numbertype"));
                    String countryiso = cursor.getString(cursor.getColumnIndex("countryiso"));
                    int isread = cursor.getInt(cursor.getColumnIndex("is_read"));
                    String lookup_uri = cursor.getString(cursor.getColumnIndex("lookup_uri"));
                    long photo_id = cursor.getLong(cursor.getColumnIndex("photo_id"));

                    callRecord.set_id(_id);
                    callRecord.setNumber(number);
                    callRecord.setDate(date);
                    callRecord.setDuration(duration);
                    callRecord.setType(type);
                    callRecord.setName(name);
                    callRecord.setNumbertype(numbertype);
                    callRecord.setCountryiso(countryiso);
                    callRecord.setIs_read(isread);
                    callRecord.setLookup_uri(lookup_uri);
                    callRecord.setPhoto_id(photo_id);

                    callRecords.add(callRecord);
                    sb.append(callRecord.toString());

                } while (cursor.moveToNext());

            }

        } catch (Exception e) {
            e.printStackTrace();

            Logger.e(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            Logger.e("query over ");
        }
        return callRecords;
    }

    /**
     * Counts matching rows by fetching their ids and taking the cursor size; the result is 0 when
     * nothing matches or the query fails.
     */
    public static long queryCount(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        long count = 0;
        try {
            cursor = context.getContentResolver().query(uri, ID_PROJECTION, selection, selectionArgs, null);

            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getCount();
            }

        } catch (Exception e) {
            e.printStackTrace();

            Logger.e(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Joins two clauses without adding parentheses, so callers must wrap any clause that has its
     * own OR or AND.
     */
    public static String appendAnd(String q1, String q2) {
        return q1 + " AND " + q2;
    }

    public static String appendOr(String q1, String q2) {
        return q1 + " OR " + q2;
    }

}
