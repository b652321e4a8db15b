/*
 * Counts the birthday records whose birthday falls in the given year and month. It loads every
 * birthday record and filters them in memory. Each birthday is split into year, month and day by
 * BirthdayUtils, and only exact year-and-month matches are counted. The count goes into a
 * StatisticsRecordModel tagged with the caller's type and date.
 */
package com.nd.rmpersonal.statistics.compute.impl;

import com.nd.rmpersonal.dao.model.BirthdayInfoModel;
import com.nd.rmpersonal.dao.model.BirthdayModel;
import com.nd.rmpersonal.dao.model.StatisticsRecordModel;
import com.nd.rmpersonal.dao.repository.table.BirthdayInfoDao;
import com.nd.rmpersonal.statistics.app.AppContextProvider;
import com.nd.rmpersonal.statistics.compute.StatisticsComputer;
import com.nd.rmpersonal.utils.BirthdayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 生日统计
 */
public class BirthdayStatistics extends AppContextProvider implements StatisticsComputer {

    @Override
    public StatisticsRecordModel computeData(int statType, int year, int month) {
        BirthdayInfoDao birthdayInfoDao = new BirthdayInfoDao(getAppContext());
        List<BirthdayInfoModel> allBirthdayInfoModel = birthdayInfoDao.getAllBirthdayInfoModel();
        ArrayList<Object> contactIdList = new ArrayList<>();
        for (BirthdayInfoModel birthdayInfo: allBirthdayInfoModel) {
            BirthdayModel birthdayModel = birthdayInfo.getBirthday();
            // Records without a birthday are skipped rather than counted, and so are records whose
            // birthday cannot be split into date parts.
            if (birthdayModel == null) {
                continue;
            }
            int[] dateArray = BirthdayUtils.getYmdFormBirthdayModel(birthdayModel);
            if (dateArray == null) {
                continue;
            }
            // The month from the array must use the same numbering as the month passed in; a
            // birthday in the same month of another year is not counted.
            if (dateArray[0] == year
                    && dateArray[1] == month) {
                contactIdList.add(birthdayInfo.getId());
            }
        }
        // The ids are gathered only to be counted, so the model keeps the number of matching
        // records and not the ids themselves.
        return new StatisticsRecordModel.Builder()
                .setType(statType)
                .setDate(year, month)
                .setCount(contactIdList.size())
                .build();
    }

}
