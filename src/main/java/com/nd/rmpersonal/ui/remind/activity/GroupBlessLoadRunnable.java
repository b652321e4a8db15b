/*
 * Builds the group blessing recipient list off the UI thread. For each contact id in blessIdList
 * it reads the contact from ContactDao and copies id, name, portrait and phone into a
 * GroupBlessInfoModel. The activity sorts each model into its phone and no-phone lists, appending
 * to a shared phone string. The runnable then fills selectedList and signals the handler with
 * message 1 on success, or 2 on any exception.
 */
package com.nd.rmpersonal.ui.remind.activity;

import android.text.TextUtils;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.util.ModelEmptyChecks;
import com.nd.rmpersonal.ui.remind.entities.GroupBlessInfoModel;

class GroupBlessLoadRunnable implements Runnable{

	final GroupSendBlessInfoActivity activity;
	
	GroupBlessLoadRunnable(GroupSendBlessInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		ContactDao contactDao = (ContactDao) ServiceFactory
				.getService(activity.getApplicationContext(), ServiceFactory.SERVICE_CONTACT);
		try {
			if (ModelEmptyChecks.isEmptyList(activity.blessIdList)) {
				// An empty or missing id list ends loading directly and sends no handler message.
				activity.loadingFinsh();
			} else {
				StringBuilder phoneBuilder = new StringBuilder();
				for (String blessId : activity.blessIdList) {
					// A null contact throws at its first getter, which lands in the catch and
					// sends message 2.
					BasicInfoModel contacts = contactDao.getBasicInfoModel(blessId);
					GroupBlessInfoModel blessInfo = new GroupBlessInfoModel();
					blessInfo.setId(contacts.getId());
					blessInfo.setName(contacts.getName());
					blessInfo.setPortrait(contacts.getPortrait());
					blessInfo.setPhone(contacts.getPhone());
					if (!ModelEmptyChecks.isEmpty(blessInfo)) {
						activity.classifyModel(blessInfo, phoneBuilder);
					}
				}
				// blessPhones keeps its previous value when no phone was appended.
				if (!TextUtils.isEmpty(phoneBuilder)) {
					activity.blessPhones = phoneBuilder.toString();
				}
				// The order of these two addAll calls sets the list order: contacts without a
				// phone come before those with one.
				if (!ModelEmptyChecks.isEmptyList(activity.withoutPhoneList)) {
					activity.selectedList.addAll(activity.withoutPhoneList);
				}
				if (!ModelEmptyChecks.isEmptyList(activity.withPhoneList)) {
					activity.selectedList.addAll(activity.withPhoneList);
				}
				activity.handler.obtainMessage(1)
						.sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.obtainMessage(2)
					.sendToTarget();
		}
	}

}
