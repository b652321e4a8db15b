/*
 * Loads one contact's detail records on a worker thread and reports back to
 * ContactDetailBasicInfoFragment through the fragment's handler. run puts a fresh ContactDetail
 * into the fragment's detailInfo and fills it from ContactDao and BirthdayInfoDao. When
 * showRelationInfo is set, it also fills relationDetailInfo for the related contact, whose id it
 * reads from the relation basic info. The fragment's handler must exist before run starts, because
 * every run posts at least one message to it.
 */
package com.nd.rmpersonal.ui.contacts.fragment;

import android.os.Message;
import android.text.TextUtils;

import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.repository.table.BirthdayInfoDao;
import com.nd.rmpersonal.dao.util.ModelEmptyChecks;
import com.nd.rmpersonal.ui.contacts.records.ContactDetail;

class BasicInfoLoader implements Runnable {
    final ContactDetailBasicInfoFragment fragment ;
    final String contactId ;
    BasicInfoLoader(ContactDetailBasicInfoFragment fragment, String uId){
        this.fragment = fragment;
        this.contactId = uId;
    }

    @Override
    public void run() {
        ContactDao contactService = fragment.getContactDBService();
        BirthdayInfoDao birthdayInfoDAO = new BirthdayInfoDao(fragment.appContext);
        // The previous detailInfo is replaced before any query runs. If a query throws, the fields
        // after it stay null instead of keeping stale values.
        fragment.detailInfo = new ContactDetail();
        try {

            fragment.detailInfo.basicInfo = contactService.getBasicInfoModel(contactId);
            fragment.detailInfo.birthdayInfo = birthdayInfoDAO.getBirthdayInfoModel(contactId);
            fragment.detailInfo.familyInfo = contactService.getFamilyModel(contactId);
            fragment.detailInfo.hobbiesInfo = contactService.getHobbiesModel(contactId);
            fragment.detailInfo.characterInfo =  contactService.getCharacterModel(contactId);
            fragment.detailInfo.dietInfo = contactService.getDietModel(contactId);
            fragment.detailInfo.cigarettesWineInfo = contactService.getCigarettesWineInfoModel(contactId);
        } catch (Exception e) {
            e.printStackTrace();
            // A failing query skips the rest of its block but does not end run. Message 2 asks for
            // an error toast, and message 1 below is still sent.
            Message msg = fragment.handler.obtainMessage(2);
            msg.sendToTarget();
        }

        fragment.relationDetailInfo = new ContactDetail();
        if (fragment.showRelationInfo) {// 是关系人查询对应的关系人详情
            try {
                fragment.relationDetailInfo.basicInfo = contactService.getRelationBasicInfoModel(contactId);
                if (!ModelEmptyChecks.isEmpty(fragment.relationDetailInfo.basicInfo)) {
                    // relationContactId is only reassigned when the relation basic info is
                    // non-empty; otherwise it keeps its earlier value.
                    fragment.relationContactId = fragment.relationDetailInfo.basicInfo.getId();
                    if (!TextUtils.isEmpty(fragment.relationContactId)) {// 获取到基本信息
                        // The relation detail loads birthday, family, hobbies, diet and
                        // cigarettes/wine info, but no character info.
                        fragment.relationDetailInfo.birthdayInfo = birthdayInfoDAO.getBirthdayInfoModel(fragment.relationContactId);
                        fragment.relationDetailInfo.familyInfo = contactService.getFamilyModel(fragment.relationContactId);
                        fragment.relationDetailInfo.hobbiesInfo = contactService.getHobbiesModel(fragment.relationContactId);
                        fragment.relationDetailInfo.dietInfo = contactService.getDietModel(fragment.relationContactId);
                        fragment.relationDetailInfo.cigarettesWineInfo = contactService.getCigarettesWineInfoModel(fragment.relationContactId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = fragment.handler.obtainMessage(2);
                msg.sendToTarget();
            }
        }
        // Sent after both blocks in every case; the handler then clears the content area and
        // rebuilds it from detailInfo.
        Message msg = fragment.handler.obtainMessage(1);
        msg.sendToTarget();
    }
}
