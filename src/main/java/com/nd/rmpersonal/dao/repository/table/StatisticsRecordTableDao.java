/*
 * Table dao bound to t_statistics_record that stores StatisticsRecordModel rows, using only the
 * inherited operations.
 */
package com.nd.rmpersonal.dao.repository.table;

import android.content.Context;

import com.nd.rmpersonal.dao.base.BaseEntityDao;
import com.nd.rmpersonal.dao.model.StatisticsRecordModel;

public class StatisticsRecordTableDao extends BaseEntityDao<StatisticsRecordModel> {
    public StatisticsRecordTableDao(Context context) {
        super(context, StatisticsRecordModel.class, "t_statistics_record");
    }
}
