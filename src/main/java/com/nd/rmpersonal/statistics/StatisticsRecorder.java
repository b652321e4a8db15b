/*
 * Accumulates statistics items into rows keyed by type, year and month through
 * StatisticsRecordDao. recordData looks up the row for the item's type in the current month. It
 * creates the row starting at the item's count, or adds the count to the existing row. Then it
 * appends any extra text and saves. The async methods wrap the same work in RecordListTask or
 * RecordSingleTask and hand it to AsyncExecutor.
 */
package com.nd.rmpersonal.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.nd.rmpersonal.dao.alarm.StatisticsRecordDao;
import com.nd.rmpersonal.dao.model.StatisticsRecordModel;
import com.nd.rmpersonal.utils.AsyncExecutor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StatisticsRecorder {
    private StatisticsRecordDao recordDao;

    public StatisticsRecorder(Context context) {
        recordDao = new StatisticsRecordDao(context);
    }

    public void recordDataAsync(List<StatisticsItem> statisticsItems) {
        AsyncExecutor.executeMore(new RecordListTask(this,statisticsItems));
    }

    public void recordDataAsync(StatisticsItem item) {
        AsyncExecutor.executeMore(new RecordSingleTask(this,item));
    }

    public void recordData(StatisticsItem item) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int type = item.type;
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12; an item recorded in March goes
        // into row (year, 3).
        int month = calendar.get(Calendar.MONTH) + 1;
        // Types listed as ignoring time use -1 for both year and month, so every item of such a
        // type accumulates in one all-time row.
        if (StatisticsDataHelper.isTypeIgnoreTime(type))
            year = month = -1;
        StatisticsRecordModel statisticsRecordModel = recordDao.getRecordByTypeAndTime(type, year, month);
        if (statisticsRecordModel == null) {
            ArrayList<String> extraInfo = new ArrayList<>();
            statisticsRecordModel = new StatisticsRecordModel.Builder()
                    .setType(type)
                    .setCount(item.count)
                    .setDate(year, month)
                    .setExtraInfo(extraInfo)
                    .build();

            if (!TextUtils.isEmpty(item.extraData)) {
                extraInfo.add(item.extraData);
            }
        } else {
            statisticsRecordModel.setCount(statisticsRecordModel.getCount() + item.count);
            // Empty or null extra text is skipped, so only real values are appended.
            if (!TextUtils.isEmpty(item.extraData)) {
                List<String> extraInfo = statisticsRecordModel.getExtraInfo();
                extraInfo.add(item.extraData);
            }
        }
        recordDao.saveOrUpdate(statisticsRecordModel);
    }
}
