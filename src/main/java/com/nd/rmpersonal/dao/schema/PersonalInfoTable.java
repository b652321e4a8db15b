/*
 * Defines column names for the personal information table and creates the table on request. The
 * bookkeeping column names are redeclared here as static fields, so inside this class they hide
 * any same-named constants inherited from Table, and CREATE_TABLE uses these local values. execute
 * only creates the table and adds no index.
 */
package com.nd.rmpersonal.dao.schema;

import android.database.sqlite.SQLiteDatabase;

/**
 * 个人信息表列定义
 */
public class PersonalInfoTable extends Table {

	public static final String TABLE_NAME = "t_personalinfo";
	/**
	 * Unlike the message table, id is not declared a primary key here, so the schema itself does
	 * not stop two rows sharing an id.
	 */
	public static final String ID = "id";
	// 姓名
	public static final String NAME = "name";
	// 地址
	public static final String LOCATION = "location";
	// 性别
	public static final String GENDER = "gender";
	// 生日
	public static final String BIRTHDAY = "birthday";
	// 公司
	public static final String COMPANY = "company";
	// 职位
	public static final String POSITION = "position";
	// 电话
	public static final String TELEPHONE = "telephone";
	// 邮箱
	public static final String EMAIL = "email";
	// 微信
	public static final String WECHAT = "wechat";
	// 微博
	public static final String MIRCROBLOG = "microblog";
	// 通讯录导入标志
	public static final String IMPORT_STATUS = "contacts_import_status";
	public static final String AVATAR = "avatar";
    public static final String PROFILE = "profile";
	public static final String ASSIGN_STATE = "assign_state";
	public static final String CREATE_TIME = "create_time";
	public static final String CREATOR_ID = "creator_id";
	public static final String CUR_VERSION = "cur_version";
	public static final String DEL_STATE = "del_state";
	public static final String EDIT_STATE = "edit_state";
	public static final String MODIFY_TIME = "modify_time";
	public static final String MODULE_VERSION = "module_version";
	public static final String USER_ID = "user_id";

	/**
	 * Every column except the import status is VARCHAR, which SQLite gives text affinity, so
	 * numeric values such as times or versions are stored as text and sort as text.
	 */
	public final String CREATE_TABLE = "create table if not exists "
			+ TABLE_NAME + " (" +
				ID + " VARCHAR(36) ," +
				NAME + " VARCHAR, " +
				AVATAR + " VARCHAR, " +
				LOCATION + " VARCHAR, " +
				GENDER + " VARCHAR, " +
				BIRTHDAY + " VARCHAR, " +
				COMPANY + " VARCHAR, " +
				POSITION + " VARCHAR, " +
				TELEPHONE + " VARCHAR, " +
				EMAIL + " VARCHAR, " +
				WECHAT + " VARCHAR, " +
				MIRCROBLOG + " VARCHAR, " +
                PROFILE + " VARCHAR, " +
                IMPORT_STATUS + " INTEGER, " +
				CUR_VERSION + " VARCHAR, " +
				EDIT_STATE + " VARCHAR, " +
				ASSIGN_STATE + " VARCHAR, " +
				CREATE_TIME + " VARCHAR, " +
				USER_ID + " VARCHAR, " +
				MODIFY_TIME + " VARCHAR, " +
				MODULE_VERSION + " VARCHAR, " +
				DEL_STATE + " VARCHAR, " +
				CREATOR_ID + " VARCHAR " + ")";

	@Override
	public void execute(SQLiteDatabase db) {

		// The if-not-exists clause makes repeated calls leave an existing table, and its data,
		// untouched.
		db.execSQL(CREATE_TABLE);
	}

}
