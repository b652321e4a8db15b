/*
 * Matches the phone's address-book contacts against the app's stored contacts and saves the merged
 * contact of each match with merge type 3. It does this only when the t_contact max version
 * differs from the one last handled for the current user. Two static flags coordinate runs:
 * startTask raises needRun and submits a task only when none reports running, and run keeps
 * looping while needRun is set, so requests made during a pass are served by the task already
 * running. The last handled version is kept per user id in the sp_contact_maxversion preferences.
 */
package com.nd.rmpersonal.sync.task;

import android.content.Context;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.alarm.MaxVersionDao;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.entry.EntryManager;
import com.nd.rmpersonal.ui.event.ContactHelper;
import com.nd.rmpersonal.ui.event.entities.ContactList;
import com.nd.rmpersonal.ui.event.entities.ContactMergeInfo;
import com.nd.rmpersonal.utils.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class ContactSyncTask implements Runnable {

    private Context context;

    /**
     * Static, so shared by every instance; true from the start of run until its loop ends.
     */
    private static AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Static request flag, cleared at the start of each pass and set again by startTask.
     */
    private static AtomicBoolean needRun = new AtomicBoolean(false);

    public ContactSyncTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        running.set(true);
        while (needRun.get()) {
            // Cleared before the work, so a request set during this pass makes the loop go round
            // once more.
            needRun.set(false);
            Logger.i("-doing something");
            ContactDao contactService = (ContactDao) ServiceFactory.getService(context.getApplicationContext(), ServiceFactory.SERVICE_CONTACT);
            MaxVersionDao versionService = (MaxVersionDao) ServiceFactory.getService(context.getApplicationContext(), ServiceFactory.SERVICE_MAX_VERSION);
            long newVersion = versionService.getMaxVersionByTableName("t_contact");
            long userId = EntryManager.getInstance().getCurrentUserId();
            // The stored value defaults to -1, so the first pass for a user syncs unless the table
            // also reports -1.
            if (getLastMaxVersion(userId) != newVersion) {
                List<BasicInfoModel> list = contactService.getAllContact();
                ContactList appContacts = ContactHelper.INSTANCE.prepareContact(list, null);
                ContactList phoneContacts = ContactHelper.INSTANCE.getPhoneContacts(context);
                // Without phone contacts the pass ends without saving the version, so a later
                // requested pass tries again.
                if (phoneContacts == null) {
                    continue;
                }
                List<ContactMergeInfo> contactMergeInfos = new ArrayList<>();
                for (int i = 0, size = phoneContacts.size(); i < size; i++) {
                    ContactMergeInfo contactMergeInfo = ContactHelper.INSTANCE.mergeContact(phoneContacts.get(i), appContacts);
                    contactMergeInfos.add(contactMergeInfo);
                }
                for (int i = 0, size = contactMergeInfos.size(); i < size; i++) {
                    ContactMergeInfo contactMergeInfo = contactMergeInfos.get(i);
                    // Only merge type 3 results have their merged contact saved.
                    if (contactMergeInfo.getMergeType() == 3) {
                        Logger.i("set id --" + contactMergeInfo.getMergeContact());
                        ContactHelper.INSTANCE.saveMCid(contactMergeInfo.getMergeContact());
                    }
                }
                // Saved only after all merges are stored; commit writes synchronously, so the next
                // pass reads the new value.
                updateLastMaxVersion(userId, newVersion);
            }
        }
        running.set(false);
    }

    public static boolean getIsRunning() {
        return running.get();
    }

    public static void setNeedRun(boolean newValue) {
        needRun.set(newValue);
    }

    /**
     * Does nothing when executor is null; needRun is set before the running check, so a task still
     * in its loop sees the request even when no new task is submitted.
     */
    public static void startTask(Executor executor, Context context) {
        if (executor != null) {
            setNeedRun(true);
            if (!getIsRunning())
                executor.execute(new ContactSyncTask(context));
        }
    }


    public static long getLastMaxVersion(long userId) {
        return AppContextUtils.getContext().getSharedPreferences("sp_contact_maxversion", Context.MODE_PRIVATE).getLong(String.valueOf(userId), -1);
    }

    public static void updateLastMaxVersion(long userId, long maxversion) {
        AppContextUtils.getContext().getSharedPreferences("sp_contact_maxversion", Context.MODE_PRIVATE).edit().putLong(String.valueOf(userId), maxversion).commit();
    }
}
