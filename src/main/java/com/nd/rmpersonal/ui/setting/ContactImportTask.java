/*
 * Imports phone contacts into the user's own contact table in the background. Progress is shown as
 * a percentage appended to an optional TextView's original text, and the result is shown in a
 * toast. doImport syncs the table, loads and prepares the stored contacts, merges each phone
 * contact, and then saves the results in one transaction through ContactSaveTransaction. Before
 * each step, ProgressPublisher is given an offset and span so that the step's 0–100 progress maps
 * into its slice of the overall percentage.
 */
package com.nd.rmpersonal.ui.setting;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.base.SqliteTask;
import com.nd.rmpersonal.dao.repository.table.ContactTableDao;
import com.nd.rmpersonal.statistics.StatisticsItem;
import com.nd.rmpersonal.sync.task.ContactTableSyncTask;
import com.nd.rmpersonal.ui.entry.EntryManager;
import com.nd.rmpersonal.ui.event.ContactHelper;
import com.nd.rmpersonal.ui.event.alarm.ProgressListener;
import com.nd.rmpersonal.ui.event.entities.ContactList;
import com.nd.rmpersonal.ui.event.entities.ContactMergeInfo;
import com.nd.rmpersonal.utils.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactImportTask extends AsyncTask<Void, Integer, ContactImportTask.ImportResult> {

	/**
	 * A null TextView is allowed; in that case only the final toast is shown. The text captured
	 * here is restored when the task finishes.
	 */
	public ContactImportTask(TextView textView){
		if(textView!=null){
			tv = textView;
			tvText = tv.getText();
		}
	}
	
    public void pprogress(int progress) {
		publishProgress(progress);
	}

	protected ImportResult doImport(Void... params) {
        // The publisher must point at this task before any step reports progress, because its
        // publishProgress goes through task.
        progressPublisher.task=this;
        progressPublisher.offset=0;
        progressPublisher.span=10;
        progressPublisher.publishProgress(10);
        Logger.e("================step0 同步通讯录数据===============");
        ContactTableSyncTask syncTask=new ContactTableSyncTask(context,EntryManager.getInstance().getCurrentUserId(),"");
        syncTask.run();
        publishProgress(10);
		Logger.e("================step1 获取AC===============");
		progressPublisher.offset=10;
        progressPublisher.span=10;
        progressPublisher.publishProgress(10);
		ContactDao contactDao = (ContactDao) ServiceFactory.getService(context.getApplicationContext(), 1);
		List<BasicInfoModel> ownContacts = contactDao.getAllContact();
		publishProgress(20);
		Logger.e("================step2 转换为ContactList,准备数据===============");
		progressPublisher.offset=20;
        progressPublisher.span=40;
		// prepareContact reports 0–100 through the publisher, which maps it into 20–60%. For
		// example, 50 gives 20 + 40*50/100 = 40.
		ContactList ownContactList=ContactHelper.INSTANCE.prepareContact(ownContacts, progressPublisher);
		publishProgress(60);
		Logger.e("================step3 获取手机联系人===============");
		ContactList phoneContact=ContactHelper.INSTANCE.getPhoneContacts(context);
		// With no phone contacts the task ends early with a failure message, and nothing is merged
		// or saved.
		if(null==phoneContact) {
			return  new ImportResult(false, "没有手机联系人!", null);
		}
		Logger.e("================step4 依次合并===============");
		progressPublisher.offset=60;
        progressPublisher.span=10;
		//从phoneContactList依次合并
		List<ContactMergeInfo> mergeList=new ArrayList<ContactMergeInfo>();
		int size=phoneContact.size();
		for (int i = 0; i < size; i++) {
			mergeList.add(ContactHelper.INSTANCE.mergeContact(phoneContact.get(i), ownContactList));
			// The loop reports up to 100 on the last item; with 4 contacts it reports 25, 50, 75
			// and 100. size is nonzero whenever the loop body runs.
			progressPublisher.publishProgress((i+1)*100/size);
		}
		
		Logger.e("================step5 处理合并结果===============");
		progressPublisher.offset=70;
        progressPublisher.span=30;
		final List<ContactMergeInfo> saveList=new ArrayList<ContactMergeInfo>();
		ContactTableDao contactTableDao = new ContactTableDao(context.getApplicationContext());
		// The transaction fills saveList and sets addedCount and modifiedCount. Those counters are
		// read only after executeWithTransaction returns.
		final SqliteTask task=new ContactSaveTransaction(this, mergeList, saveList, contactTableDao);
		contactTableDao.getDbTxSupport().executeWithTransaction(task);
		if(addedCount!=0||modifiedCount!=0)
		{
			EventBus2.postEvent("SETTING_SYNC_CONTACT_FINISH");
		}
		if(addedCount!=0){
	        EventBus2.postEvent("EVENT_RECORD_DATA",
	                new StatisticsItem.Builder().add(new StatisticsItem(101, addedCount)).add(new StatisticsItem(102,addedCount)).build());
		}
		Logger.e("================导入完成===============");
		return new ImportResult(true, "", saveList);
	}
	@Override
	protected ImportResult doInBackground(Void... args) {
		return doImport(args);
	}
	
    @Override
    protected void onPostExecute(ImportResult result) {
        showResult(result);
    }

	@Override
	protected void onProgressUpdate(Integer... values) {
		updateProgressText(values);
	}
	
	protected void updateProgressText(Integer... values){
		// values[0] is the overall percentage. For example, the text Sync at 40 shows as "Sync
		// 40%...".
		if(tv!=null)tv.setText(tvText+"  "+values[0]+"%...");
	}
	
	protected void showResult(ImportResult result) {

    	Log.i("Jordan","ContactImportTask onPostExecute ");
    	if(tv!=null)tv.setText(tvText);
        String msg = "";
        if (result.success)
            if (addedCount == 0 && modifiedCount == 0)
                msg = "同步完成！没有新增联系人！";
            else msg = "同步完成!" + "添加联系人" + addedCount + "个,修改联系人" + modifiedCount + "个";
        else
            msg = result.message;

        if (result.success) {
            if (addedCount > 0) {
            	Log.i("Jordan","ContactImportTask onPostExecute MEDAL_SERVICE_NEW_CONTACT_IMPORT"+addedCount);
                EventBus2.postEvent("medal_service_new_contact_import",Integer.valueOf(addedCount));
            }
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
	
    class ProgressPublisher implements ProgressListener{
    	ContactImportTask task;
    	int offset=0;
    	int span;
    	
		@Override
		public void publishProgress(int value) {
			// Uses integer division: offset 70, span 30 and value 50 give 70 + 1500/100 = 85.
			task.pprogress(offset+span*value/100);
		}
    }
    
	
	public static class ImportResult {
		boolean success;
		String message;
		List<ContactMergeInfo> contacts;
		public ImportResult(boolean success,String message,List<ContactMergeInfo> contacts){
			this.success = success;
			this.message = message;
			this.contacts = contacts;
		}
	}

	private TextView tv;
	/**
	 * Incremented by ContactSaveTransaction during the background step, then read in the events
	 * and in showResult after it finishes.
	 */
	int addedCount = 0;
	int modifiedCount = 0;
	private Context context = AppContextUtils.getContext();

	private CharSequence tvText;
	
	ProgressPublisher progressPublisher = new ProgressPublisher();
}
