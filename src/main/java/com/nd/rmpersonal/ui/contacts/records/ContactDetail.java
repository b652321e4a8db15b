/*
 * Groups one contact's profile sections in public fields: basic, family, character, diet, smoking
 * and drinking, hobbies, birthday and gift records, plus the contact id. On top of the inherited
 * deleteIDMap it adds alarm-deletion tracking. IDs appended under one fixed key collect in a set
 * that callers read back later.
 */
package com.nd.rmpersonal.ui.contacts.records;

import android.text.TextUtils;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.BirthdayInfoModel;
import com.nd.rmpersonal.dao.model.CharacterModel;
import com.nd.rmpersonal.dao.model.CigarettesWineInfoModel;
import com.nd.rmpersonal.dao.model.DietModel;
import com.nd.rmpersonal.dao.model.FamilyInfoModel;
import com.nd.rmpersonal.dao.model.GiftModel;
import com.nd.rmpersonal.dao.model.HobbiesModel;
import com.nd.rmpersonal.ui.common.entity.DeleteTagHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactDetail extends DeleteTagHolder {
    //基本信息
    public BasicInfoModel basicInfo;
    //家庭信息
    public FamilyInfoModel familyInfo;
    //性格信息
    public CharacterModel characterInfo;
    //饮食习惯
    public DietModel dietInfo;
    //抽烟饮酒信息
    public CigarettesWineInfoModel cigarettesWineInfo;
    //兴趣爱好
    public HobbiesModel hobbiesInfo;
    //生日信息
    public BirthdayInfoModel birthdayInfo;
    //送礼记录
    public List<GiftModel> giftInfos;
    public String contactID;

    public void appendDeleteAlarmInfoID(String infoID) {
        if (!TextUtils.isEmpty(infoID)) {
            // The set is created on first use and stored in the map, so later appends and
            // getDeleteAlarmInfoIDs reach the same set. A null or empty ID is skipped, and a
            // repeated ID is kept once.
            Set<String> infoIDSet = null;
            if (this.deleteIDMap.containsKey("delete_from_db_alarm_key")) {
                infoIDSet = this.deleteIDMap.get("delete_from_db_alarm_key");
            } else {
                infoIDSet = new HashSet<String>();
                this.deleteIDMap.put("delete_from_db_alarm_key", infoIDSet);
            }
            infoIDSet.add(infoID);
        }
    }

    public Set getDeleteAlarmInfoIDs() {
        // Returns null, not an empty set, until some ID has been appended, so callers must check
        // for null.
        return this.deleteIDMap.containsKey("delete_from_db_alarm_key") ? this.deleteIDMap.get("delete_from_db_alarm_key") : null;
    }
}
