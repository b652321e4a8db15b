/*
 * Reads and updates the current user's profile over REST at one URL, and caches it in a local
 * table through PersonalInfoDao. The cache is treated as holding a single row. getDataFromNet
 * parses the response with PersonalInfoConverter, while postDataToNet sends the model as JSON and
 * maps the reply to PersonalInfoModel.
 */
package com.nd.rmpersonal.ui.userinfo.data;

import android.content.Context;
import android.text.TextUtils;

import com.nd.rmpersonal.constant.Server;
import com.nd.rmpersonal.dao.alarm.PersonalInfoDao;
import com.nd.rmpersonal.dao.model.PersonalInfoModel;
import com.nd.rmpersonal.utils.FastJsonUtils;
import com.nd.rmpersonal.utils.RestHelper;
import com.nd.smartcan.core.restful.IJsonConverter;

import java.util.List;

public class PersonalInfoRepository {

    private static final String CURRENT_USER_URL = Server.CURRENT_CONTACTS_SERVER_HOST + "/v0.1/rmuser/current_user";

    private static final PersonalInfoConverter CONVERTER = new PersonalInfoConverter();

    /**
     * 从网络获取当前用户信息
     */
    public static PersonalInfoModel getDataFromNet() {
        // The cast is needed because RestHelper.get returns whatever the converter produced, which
        // is a PersonalInfoModel or null.
        return (PersonalInfoModel) RestHelper.get(CURRENT_USER_URL, CONVERTER, new ProfileNetworkHandler());
    }

    /**
     * 向远程post修改信息
     */
    public static PersonalInfoModel postDataToNet(PersonalInfoModel personalInfoModel) {
        return RestHelper.post(CURRENT_USER_URL,FastJsonUtils.toJson(personalInfoModel),PersonalInfoModel.class);
    }

    public static PersonalInfoModel getDataFromDB(Context context) {
        PersonalInfoDao personalInfoDao = new PersonalInfoDao(context);
        List<PersonalInfoModel> personalInfoModelList = personalInfoDao.getEntity();
        // A null or empty table gives null; otherwise only the first row is returned.
        return personalInfoModelList == null || personalInfoModelList.size() == 0 ? null : personalInfoModelList.get(0);
    }

    public static void saveDataToDB(Context context, PersonalInfoModel personalInfoModel) {
        PersonalInfoDao personalInfoDao = new PersonalInfoDao(context);
        // The model is saved when the table is empty and updated otherwise, which keeps the cache
        // at one row.
        if ( personalInfoDao.getEntity().size() == 0 ) {
            personalInfoDao.save(personalInfoModel);
        } else {
            personalInfoDao.updata(personalInfoModel);
        }
    }


    private static class PersonalInfoConverter implements IJsonConverter {
        @Override
        public String toJson(Object pojo) {
            return FastJsonUtils.toJson(pojo);
        }

        @Override
        public Object toObject(String string) {
            // A null or empty body yields null instead of being parsed.
            return !TextUtils.isEmpty(string) ? FastJsonUtils.parseObj(string, PersonalInfoModel.class) : null;
        }
    }
}
