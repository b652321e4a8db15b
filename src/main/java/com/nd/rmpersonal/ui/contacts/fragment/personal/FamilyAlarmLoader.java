/*
 * Fetches every alarm linked indirectly to the current contact and stores the list on the fragment
 * as alarmInfos, which FamilyAlarmSaver later iterates. Each alarm is then attached, by connect
 * id, to the contact itself, a child or a parent in familyInfoModel.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.rmpersonal.dao.model.ChildrenInfoModel;
import com.nd.rmpersonal.dao.model.ParentInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载提醒事项
 */

class FamilyAlarmLoader implements Runnable {
    final FamilyInfoFragment fragment;

    FamilyAlarmLoader(FamilyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.alarmInfos = fragment.getAlarmService().getAlarmListByIndirectConnectId(fragment.contactModels.contactID);
        // A null result becomes an empty list, so later users of alarmInfos can still iterate it;
        // nothing is attached in that case.
        if (fragment.alarmInfos == null) {
            fragment.alarmInfos = new ArrayList<>();
            return;
        }
        for (AlarmInfo alarmInfo : fragment.alarmInfos) {
            // An alarm whose connect id is the contact's own belongs to the contact, so the child
            // and parent search is skipped for it.
            if (alarmInfo.getConnectId().equals(fragment.contactModels.contactID)) {
                fragment.familyInfoModel.setAlarmInfo(alarmInfo);
                continue;
            }

            // Otherwise the first child with that id gets the alarm, and separately so does the
            // first parent with that id. An id matching both a child and a parent sets the alarm
            // on both.
            List<ChildrenInfoModel> childrenInfoModels = fragment.familyInfoModel.getChildren();
            List<ParentInfoModel> parentInfoModels = fragment.familyInfoModel.getParent();
            if (childrenInfoModels != null) {
                for (ChildrenInfoModel childrenInfoModel : childrenInfoModels) {
                    if (alarmInfo.getConnectId().equals(childrenInfoModel.getId())) {
                        childrenInfoModel.setAlarmInfo(alarmInfo);
                        break;
                    }
                }
            }
            if (parentInfoModels != null) {
                for (ParentInfoModel parentInfoModel : parentInfoModels) {
                    if (alarmInfo.getConnectId().equals(parentInfoModel.getId())) {
                        parentInfoModel.setAlarmInfo(alarmInfo);
                        break;
                    }
                }
            }
        }
    }

}
