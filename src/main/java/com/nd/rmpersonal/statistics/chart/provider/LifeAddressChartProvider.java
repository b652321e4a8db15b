/*
 * Builds a chart of contacts' living-address provinces for one month. Contacts created in the
 * month are loaded with their life address, and CommonUtils.getProvince extracts a province from
 * each address. Provinces are tallied into a ChartDataModel with a people unit. Contacts without
 * an address, or whose province comes back empty, are left out, and a null or empty list produces
 * an empty model.
 */
package com.nd.rmpersonal.statistics.chart.provider;

import android.text.TextUtils;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.model.AddressModel;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.ChartDataModel;
import com.nd.rmpersonal.statistics.app.AppContextProvider;
import com.nd.rmpersonal.statistics.chart.ChartDataProvider;
import com.nd.rmpersonal.statistics.chart.ChartQuery;
import com.nd.rmpersonal.utils.CommonUtils;
import com.nd.rmpersonal.utils.DateUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 联系人常住地址图表的数据提供
 */

public class LifeAddressChartProvider extends AppContextProvider implements ChartDataProvider<BasicInfoModel, String> {

    private ContactDao contactDao;

    public LifeAddressChartProvider() {
        contactDao = (ContactDao)ServiceFactory.getService(getAppContext(), ServiceFactory.SERVICE_CONTACT);
    }

    @Override
    public List<BasicInfoModel> getSourceModels(int year, int month) {
        long[] range = DateUtils.getStartAndEndTimeOfMonth(year, month);
        // Requests only the life_address column for the month's creation-time bounds; no ordering
        // column is passed, and only counts are taken from the list.
        return contactDao.getContactsByTime(range[0], range[1], "life_address");
    }

    @Override
    public ChartDataModel<String> computeData(ChartQuery<BasicInfoModel, String> query, int year, int month) {
        List<BasicInfoModel> contactModels = getSourceModels(year, month);

        ChartDataModel<String> dataModel = new ChartDataModel<>();

        if (contactModels != null && !contactModels.isEmpty()) {
            HashMap<String, Integer> dataMap = new HashMap<String, Integer>();
            countProvinces(contactModels, dataMap);

            dataModel.setDataMap(dataMap);
            dataModel.setUnit(getAppContext().getString(R.string.unit_people));

            //排序
            dataModel.sort();
        }
        return dataModel;
    }

    private void countProvinces(List<BasicInfoModel> contactModels, HashMap<String, Integer> dataMap) {
        for (BasicInfoModel basicInfoModel : contactModels) {
            AddressModel addressModel = basicInfoModel.getLifeAddress();
            if (addressModel != null) {
                // Grouping is by the extracted province string alone, so any two addresses that
                // yield the same province add to one key.
                String province = CommonUtils.getProvince(addressModel);
                if (!TextUtils.isEmpty(province)) {
                    if (dataMap.containsKey(province)) {
                        dataMap.put(province, dataMap.get(province) + 1);
                    } else {
                        dataMap.put(province, 1);
                    }
                }
            }
        }
    }

}
