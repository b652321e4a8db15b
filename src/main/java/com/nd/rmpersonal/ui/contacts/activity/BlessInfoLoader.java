/*
 * Builds the ContactInfo shown on the birthday blessing screen and emits it to an RxJava
 * subscriber. It reads the alarm named by the activity's alarmId, then the linked alarm for the
 * selected date that records a blessing already sent. It then works out whose birthday it is from
 * the alarm's connect type. For a contact's own birthday it reads that contact's records; for a
 * spouse, parent or child birthday it reads the owning contact's family record and builds a
 * combined display name.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.AlarmInfoDao;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.BirthdayInfoModel;
import com.nd.rmpersonal.dao.model.ChildrenInfoModel;
import com.nd.rmpersonal.dao.model.FamilyInfoModel;
import com.nd.rmpersonal.dao.model.ParentInfoModel;
import com.nd.rmpersonal.ui.remind.helper.RemindAssembler;
import com.nd.rmpersonal.utils.EntityListUtils;

import rx.Observable;
import rx.Subscriber;

//-------------------------------------------------------------------------------------------
// 后台数据加载

class BlessInfoLoader implements Observable.OnSubscribe<ContactsBirthdayBlessActivity.ContactInfo> {
    final ContactsBirthdayBlessActivity activity;

    BlessInfoLoader(ContactsBirthdayBlessActivity aContactsBirthdayBlessActivity) {
        activity = aContactsBirthdayBlessActivity;
    }

    /**
     * Emits at most one ContactInfo followed by completion, and nothing once the subscriber has
     * unsubscribed. When no alarm matches alarmId, the emitted object has a null basicAlarmInfo
     * and no other fields filled in.
     */
    @Override
    public void call(Subscriber<? super ContactsBirthdayBlessActivity.ContactInfo> subscriber) {
        // ContactInfo is an inner class of the activity, so it must be created through the
        // activity instance.
        ContactsBirthdayBlessActivity.ContactInfo contactInfo = activity.new ContactInfo();
        // 1. 加载本地提醒项
        AlarmInfoDao remindService = (AlarmInfoDao) ServiceFactory.getService(activity.getApplicationContext(), ServiceFactory.SERVICE_ALARM);
        AlarmInfo alarmInfo = remindService.getAlarmInfoById(activity.alarmId);
        contactInfo.basicAlarmInfo = alarmInfo;

        // 2. 加载关联项 - 查询是否已经发送过祝福
        if (alarmInfo != null) {
            // The relation alarm is looked up by this alarm's id plus the timestamp of the
            // activity's selectedDate, so a blessing sent for a different date does not count. Its
            // SMS content becomes lastBless.
            AlarmInfo relationAlarmInfo = remindService.getAlarmInfoByConnectIdWithStringExtra(alarmInfo.getId(), RemindAssembler.getTimeStamp(activity.selectedDate));
            contactInfo.relationAlarmInfo = relationAlarmInfo;
            contactInfo.lastBless = activity.getSmsContent(relationAlarmInfo);

            // 关联的联系人
            String middle = activity.getString(R.string.de);
            ContactDao contactDbService = activity.getContactDBService();
            int connectType = alarmInfo.getConnectType();
            // Each branch fills name, appellation, primaryTel, birthdayInfo and colserBirthday,
            // and only the contact-birthday branch also sets portrait and importance. Any other
            // connect type leaves all of these unset.
            if (AlarmInfo.CONNECT_TYPE.CONTACT_BIRTHDAY.value() == connectType) {
                // 设置提醒的类型为联系人生日
                String contactId = alarmInfo.getConnectId();

                // 查找联系人
                BasicInfoModel basicInfoModel = contactDbService.getBasicInfoModel(contactId);
                // Assumes the contact still exists, since the returned model is dereferenced
                // without a check.
                contactInfo.name = basicInfoModel.getName();
                contactInfo.appellation = basicInfoModel.getAppellation();
                contactInfo.portrait = basicInfoModel.getPortrait();
                contactInfo.primaryTel = activity.getPrimaryPhone(basicInfoModel);
                contactInfo.importance = basicInfoModel.getImportance();

                // 获取此联系人最近一次的生日信息
                BirthdayInfoModel birthdayInfoModel = activity.getBirthdayRepertory().getBirthdayInfoModel(contactId);
                // With no stored birthday record, birthdayInfo stays null, and
                // getBirthdayAlarmTime below receives that null.
                if (birthdayInfoModel != null) {
                    contactInfo.birthdayInfo = birthdayInfoModel.getBirthday();
                }

                // 根据生日对象和提醒类型确定生日日期的timestamp
                contactInfo.colserBirthday = activity.getBirthdayAlarmTime(contactInfo.birthdayInfo, alarmInfo.getAlarmType());
            } else if (AlarmInfo.CONNECT_TYPE.SPOUSE_BIRTH.value() == connectType) {
                // 生日提醒类型为爱人生日
                String connectId = alarmInfo.getConnectId();

                // 查找联系人
                String contactId = alarmInfo.getIndirectConnectId();
                // connectId names the relative and the indirect id names the owning contact. Here
                // the family model, phone and owner name all come from the indirect contact.
                BasicInfoModel basicInfoModel = contactDbService.getBasicInfoModel(contactId);
                // Both lookups use the indirect id, so a family record must exist for that
                // contact.
                FamilyInfoModel familyModel = contactDbService.getFamilyModel(contactId);

                // The display name is the spouse name followed by, in parentheses, the contact's
                // name, the R.string.de joiner and the spouse label. For spouse "A" and contact
                // "B" it reads "A ( B" + de + spouse + " )".
                StringBuilder sb = new StringBuilder();
                sb.append(familyModel.getSpouseName()).append(" ( ").append(basicInfoModel.getName())
                        .append(middle).append(activity.getString(R.string.spouse)).append(" )");
                // For relatives, name and appellation get the same combined string.
                contactInfo.name = sb.toString();
                contactInfo.appellation = sb.toString();
                contactInfo.primaryTel = activity.getPrimaryPhone(basicInfoModel);
                contactInfo.birthdayInfo = familyModel.getSpouseBirth();
                contactInfo.colserBirthday = activity.getBirthdayAlarmTime(contactInfo.birthdayInfo, alarmInfo.getAlarmType());
            } else if (AlarmInfo.CONNECT_TYPE.PARENT_BIRTH.value() == connectType) {
                // 父母生日提醒，选中的关联的联系人为父母
                String parentId = alarmInfo.getConnectId();
                String contactId = alarmInfo.getIndirectConnectId();
                BasicInfoModel basicInfoModel = contactDbService.getBasicInfoModel(contactId);

                // 从家庭信息中找出父母的生日
                FamilyInfoModel familyInfoModel = contactDbService.getFamilyModel(contactId);
                // The parent entry is matched by the alarm's connect id within the family's parent
                // list, and the code assumes that id is present there.
                ParentInfoModel parentInfoModel = EntityListUtils.findEntityFromListByID(familyInfoModel.getParent(), parentId);

                // The display name is the contact's name, the joiner and the parent's label, with
                // no spaces or parentheses, unlike the spouse form.
                StringBuilder sb = new StringBuilder();
                sb.append(basicInfoModel.getName()).append(middle).append(parentInfoModel.getParent());
                contactInfo.name = sb.toString();
                contactInfo.appellation = sb.toString();
                contactInfo.primaryTel = activity.getPrimaryPhone(basicInfoModel);
                contactInfo.birthdayInfo = parentInfoModel.getBirthday();
                contactInfo.colserBirthday = activity.getBirthdayAlarmTime(contactInfo.birthdayInfo, alarmInfo.getAlarmType());

            } else if (AlarmInfo.CONNECT_TYPE.CHILD_BIRTH.value() == connectType) {
                // 孩子生日提醒，选中的关联的联系人为父母
                String childId = alarmInfo.getConnectId();
                String contactId = alarmInfo.getIndirectConnectId();
                BasicInfoModel basicInfoModel = contactDbService.getBasicInfoModel(contactId);

                // 从家庭信息中找出孩子的生日
                FamilyInfoModel familyInfoModel = contactDbService.getFamilyModel(contactId);
                // This is the same lookup as the parent branch, but against the children list and
                // with the child id.
                ChildrenInfoModel childrenInfoModel = EntityListUtils.findEntityFromListByID(familyInfoModel.getChildren(), childId);

                StringBuilder sb = new StringBuilder();
                sb.append(basicInfoModel.getName()).append(middle).append(childrenInfoModel.getChildren());
                contactInfo.name = sb.toString();
                contactInfo.appellation = sb.toString();
                contactInfo.primaryTel = activity.getPrimaryPhone(basicInfoModel);
                contactInfo.birthdayInfo = childrenInfoModel.getBirthday();
                contactInfo.colserBirthday = activity.getBirthdayAlarmTime(contactInfo.birthdayInfo, alarmInfo.getAlarmType());
            }
        }

        // This check keeps a subscriber that left while the DAO queries ran from receiving
        // anything.
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(contactInfo);
            subscriber.onCompleted();
        }
    }
}
