/*
 * Base activity for contact screens. onCreate copies the contact id from the launching intent into
 * contactId and clears destroyed, and onDestroy sets destroyed, so subclasses can check it before
 * touching views from background work. The contact DAO is fetched from ServiceFactory on each
 * call, while one BirthdayInfoDao is created lazily per activity instance. workerScheduler is a
 * single static new-thread scheduler shared by every subclass.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import android.content.Intent;
import android.os.Bundle;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.repository.table.BirthdayInfoDao;
import com.nd.rmpersonal.ui.common.activity.CRMAbstractBaseActivity;
import com.nd.rmpersonal.ui.home.activity.HomeActivity;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Crm-联系人抽象Activity
 * 
 */
public abstract class ContactsAbstractActivity extends CRMAbstractBaseActivity {
	
	public static final String KEY_CONTACTS_ID = "key_contacts_id";
	public static final int CRM_PAGE_REQUEST_CODE = 0x8;
	protected int selectedIndex = 0;
	
	protected static Scheduler workerScheduler = Schedulers.newThread();
	/**
	 * 参数：联系人ID
	 */
	protected String contactId = "";
	protected boolean destroyed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = this.getIntent();
		if(intent != null) {
			// getStringExtra returns null when the extra is absent, which replaces the "" default.
			contactId = intent.getStringExtra(KEY_CONTACTS_ID);
		}
		destroyed = false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		destroyed = true;
	}

	/**
	 * 联系人数据库接口
	 */
	public ContactDao getContactDBService() {
		return (ContactDao) ServiceFactory.getService(
				getApplicationContext(), ServiceFactory.SERVICE_CONTACT);		
	}
	
	private BirthdayInfoDao birthdayRepertory;
	public BirthdayInfoDao getBirthdayRepertory() {
		// Created on first use with the application context and reused for the life of this
		// activity instance.
		if (birthdayRepertory == null) {
			birthdayRepertory = new BirthdayInfoDao(getApplicationContext());
		}
		return birthdayRepertory;
	}
	
	public void toMainActivity() {
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
	}
}
