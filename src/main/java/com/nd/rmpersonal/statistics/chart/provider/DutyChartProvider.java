/*
 * Builds a contact-duty chart for one month. Contacts created in that month are loaded with their
 * duty data, and each duty category is tallied. The tally is wrapped in a ChartDataModel with a
 * people unit and a time-range string. computeData drives the flow through getSourceModels and
 * countDuties, and a null or empty source list yields an empty model.
 */
package com.nd.rmpersonal.statistics.chart.provider;

import android.text.TextUtils;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.CategoryTagsModel;
import com.nd.rmpersonal.dao.model.ChartDataModel;
import com.nd.rmpersonal.dao.schema.Table;
import com.nd.rmpersonal.statistics.app.AppContextProvider;
import com.nd.rmpersonal.statistics.chart.ChartDataProvider;
import com.nd.rmpersonal.statistics.chart.ChartQuery;
import com.nd.rmpersonal.utils.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人职业图表的数据提供
 */

public class DutyChartProvider extends AppContextProvider implements ChartDataProvider<BasicInfoModel, String> {

    /**
     * Obtained once in the constructor through ServiceFactory using the app context; every query
     * in this class goes through it.
     */
    private ContactDao contactDao;

    public DutyChartProvider() {
        contactDao = (ContactDao)ServiceFactory.getService(getAppContext(), ServiceFactory.SERVICE_CONTACT);
    }

    @Override
    public List<BasicInfoModel> getSourceModels(int year, int month) {
        // range[0] and range[1] are the month's start and end bounds, passed straight to the
        // contact query together with the duty column and ordering by creation time.
        long[] range = DateUtils.getStartAndEndTimeOfMonth(year, month);
        String orderBy = Table.CREATE_TIME;
        return contactDao.getContactsByTime(range[0], range[1], "duty", orderBy);
    }

    @Override
    public ChartDataModel<String> computeData(ChartQuery<BasicInfoModel, String> query, int year, int month) {
        List<BasicInfoModel> contactModels = getSourceModels(year, month);

        ChartDataModel<String> dataModel = new ChartDataModel<>();

        if (contactModels != null && !contactModels.isEmpty()) {
            HashMap<String, Integer> dataMap = new HashMap<String, Integer>();
            countDuties(contactModels, dataMap);
            //统计时间区间：[statisticStartTime]-[statisticEndTime]
            long statisticStartTime = contactModels.get(0).getCreateTime();
            // The first and last entries of the creation-time-ordered list bound the range; with a
            // single contact both ends are the same time, e.g. "1000 1000".
            long statisticEndTime = contactModels.get(contactModels.size() - 1).getCreateTime();
            String extraInfo = String.valueOf(statisticStartTime) + " " + String.valueOf(statisticEndTime);

            dataModel.setDataMap(dataMap);
            dataModel.setUnit(getAppContext().getString(R.string.unit_people));
            dataModel.setExtraInfo(extraInfo);

            //排序
            dataModel.sort();
        }
        return dataModel;
    }

    /**
     * Each non-empty tag category adds one, so a contact tagged "teacher" and "writer" increments
     * both keys, and two tags with the same category count that contact twice.
     */
    private void countDuties(List<BasicInfoModel> contactModels, Map<String, Integer> dataMap) {
        for (BasicInfoModel basicInfoModel : contactModels) {
            List<CategoryTagsModel> dutyTags = basicInfoModel.getDuty();
            if (dutyTags != null && !dutyTags.isEmpty()) {
                for (CategoryTagsModel dutyTag : dutyTags) {
                    String duty = dutyTag.getCategory();
                    if (!TextUtils.isEmpty(duty)) {
                        if (dataMap.containsKey(duty)) {
                            dataMap.put(duty, dataMap.get(duty) + 1);
                        } else {
                            dataMap.put(duty, 1);
                        }
                    }
                }
            }
        }
    }

}
