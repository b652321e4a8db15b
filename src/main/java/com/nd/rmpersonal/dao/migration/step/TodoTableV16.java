package com.nd.rmpersonal.dao.migration.step;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.rmpersonal.dao.schema.TodoTable;
import com.nd.rmpersonal.utils.Logger;

public class TodoTableV16 extends UpgradeStep {
	public TodoTableV16(Context ctx) {
		super(ctx,16);
	}

	@Override
	public void execute(SQLiteDatabase db) {
		Log.e(logTag, "start upgrade");
		Logger.e("update");
		db.execSQL(TodoTable.CREATE_TABLE);
		// A composite index on connect_type, connect_id and to_do_time. It must follow the create
		// statement because it refers to t_todo.
		db.execSQL("CREATE INDEX t_todo_index_connect_type_connect_id_to_do_time ON t_todo('connect_type','connect_id','to_do_time')");
		Log.e(logTag, "end upgrade");
		Logger.e("update ok");
	}
}
