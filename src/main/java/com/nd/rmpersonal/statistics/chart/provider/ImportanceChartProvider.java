/*
 * Builds a contact-importance chart for one month. Contacts created in the month are loaded with
 * their importance field, and each numeric importance is mapped through AlarmImportanceEnum to its
 * title. The titles are tallied into a ChartDataModel with a people unit. No time-range extra info
 * is set, and a null or empty contact list yields an empty model.
 */
package com.nd.rmpersonal.statistics.chart.provider;

import android.text.TextUtils;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.alarm.AlarmImportanceEnum;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.ChartDataModel;
import com.nd.rmpersonal.statistics.app.AppContextProvider;
import com.nd.rmpersonal.statistics.chart.ChartDataProvider;
import com.nd.rmpersonal.statistics.chart.ChartQuery;
import com.nd.rmpersonal.utils.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人重要程度图表的数据提供
 */

public class ImportanceChartProvider extends AppContextProvider implements ChartDataProvider<BasicInfoModel, String> {

    private ContactDao contactDao;

    public ImportanceChartProvider() {
        contactDao = (ContactDao)ServiceFactory.getService(getAppContext(), ServiceFactory.SERVICE_CONTACT);
    }

    @Override
    public List<BasicInfoModel> getSourceModels(int year, int month) {
        long[] range = DateUtils.getStartAndEndTimeOfMonth(year, month);
        // No ordering column is passed; nothing below depends on list order.
        return contactDao.getContactsByTime(range[0], range[1], "importance");
    }

    @Override
    public ChartDataModel<String> computeData(ChartQuery<BasicInfoModel, String> query, int year, int month) {
        List<BasicInfoModel> contactModels = getSourceModels(year, month);

        ChartDataModel<String> dataModel = new ChartDataModel<>();

        if (contactModels != null && !contactModels.isEmpty()) {
            HashMap<String, Integer> dataMap = new HashMap<String, Integer>();
            countImportance(contactModels, dataMap);

            dataModel.setDataMap(dataMap);
            dataModel.setUnit(getAppContext().getString(R.string.unit_people));

            //排序
            dataModel.sort();
        }
        return dataModel;
    }

    private void countImportance(List<BasicInfoModel> contactModels, Map<String, Integer> dataMap) {
        for (BasicInfoModel basicInfoModel : contactModels) {
            String importanceStr = basicInfoModel.getImportance();
            if (!TextUtils.isEmpty(importanceStr)) {
                // The stored string is parsed as an int type code; contacts whose code maps to no
                // enum value, or to an empty title, are skipped rather than counted.
                AlarmImportanceEnum importanceEnum = AlarmImportanceEnum.getByType(Integer.parseInt(importanceStr));
                if (importanceEnum != null && !TextUtils.isEmpty(importanceEnum.title)) {
                    String importance = importanceEnum.title;
                    // Keys are enum titles, so codes that share a title merge into one bar.
                    if (dataMap.containsKey(importance)) {
                        dataMap.put(importance, dataMap.get(importance) + 1);
                    } else {
                        dataMap.put(importance, 1);
                    }
                }
            }
        }
    }

}
