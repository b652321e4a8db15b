/*
 * Version 17 upgrade step that creates the audio table from AudioTable's create statement, then
 * adds an index on it.
 */
package com.nd.rmpersonal.dao.migration.step;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.rmpersonal.dao.schema.AudioTable;
import com.nd.rmpersonal.utils.Logger;

public class AudioTableV17 extends UpgradeStep {
	public AudioTableV17(Context ctx) {
		super(ctx,17);
	}
	@Override
	public void execute(SQLiteDatabase db) {
		Log.e(logTag, "start upgrade");
		Logger.e("update");
		db.execSQL(AudioTable.CREATE_TABLE);
		// A composite index on relation_type and relation_id. It must come after the create
		// statement because it refers to t_audio.
		db.execSQL("CREATE INDEX t_audio_index_relation_type_relation_id ON t_audio('relation_type','relation_id')");
		Log.e(logTag, "end upgrade");
		Logger.e("update ok");
	}
}
