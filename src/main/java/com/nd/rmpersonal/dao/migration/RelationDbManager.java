/*
 * Keeps one SQLite database per user id and builds or upgrades its schema. getDb first looks for
 * an open handle cached in a static map. If none is found, initDb builds a DatabaseHelper for that
 * user and opens it writable. On a brand new file the helper's onCreate runs every registered
 * Table definition. On an older file onUpgrade runs, in list order, each UpgradeStep whose version
 * is above the stored one. The table list, the migration list, the current helper and the handle
 * map are all static and shared, and the public entry points are synchronized on the class.
 */
package com.nd.rmpersonal.dao.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.nd.rmpersonal.dao.migration.step.AlarmColumnsV11;
import com.nd.rmpersonal.dao.migration.step.AlarmConnectCleanupV18;
import com.nd.rmpersonal.dao.migration.step.AlarmTimeColumnsV13;
import com.nd.rmpersonal.dao.migration.step.AudioTableV17;
import com.nd.rmpersonal.dao.migration.step.BusinessCardColumnV2;
import com.nd.rmpersonal.dao.migration.step.ContactColumnsV3;
import com.nd.rmpersonal.dao.migration.step.ContactDataStateV22;
import com.nd.rmpersonal.dao.migration.step.ContactTablesV20;
import com.nd.rmpersonal.dao.migration.step.ContactsImportStatusV21;
import com.nd.rmpersonal.dao.migration.step.FamilyColumnsV4;
import com.nd.rmpersonal.dao.migration.step.FamilyContactColumnsV15;
import com.nd.rmpersonal.dao.migration.step.GiftEventColumnV6;
import com.nd.rmpersonal.dao.migration.step.TablesV23;
import com.nd.rmpersonal.dao.migration.step.TagCleanupV10;
import com.nd.rmpersonal.dao.migration.step.TagCleanupV12;
import com.nd.rmpersonal.dao.migration.step.TagCleanupV5;
import com.nd.rmpersonal.dao.migration.step.TagSequenceV14;
import com.nd.rmpersonal.dao.migration.step.TodoAudioTablesV19;
import com.nd.rmpersonal.dao.migration.step.TodoTableV16;
import com.nd.rmpersonal.dao.migration.step.UpgradeStep;
import com.nd.rmpersonal.dao.migration.step.UpgradeStep7;
import com.nd.rmpersonal.dao.migration.step.UpgradeStep8;
import com.nd.rmpersonal.dao.migration.step.UpgradeStep9;
import com.nd.rmpersonal.dao.schema.AlarmTable;
import com.nd.rmpersonal.dao.schema.AttachmentLogTable;
import com.nd.rmpersonal.dao.schema.AudioTable;
import com.nd.rmpersonal.dao.schema.BirthdayTable;
import com.nd.rmpersonal.dao.schema.CharacterTable;
import com.nd.rmpersonal.dao.schema.CigarettesWineTable;
import com.nd.rmpersonal.dao.schema.ContactTable;
import com.nd.rmpersonal.dao.schema.ContactTagMapTable;
import com.nd.rmpersonal.dao.schema.ContactTagTable;
import com.nd.rmpersonal.dao.schema.DictionaryTable;
import com.nd.rmpersonal.dao.schema.DietTable;
import com.nd.rmpersonal.dao.schema.EntityTable;
import com.nd.rmpersonal.dao.schema.EventTable;
import com.nd.rmpersonal.dao.schema.FamilyTable;
import com.nd.rmpersonal.dao.schema.FrequencyTable;
import com.nd.rmpersonal.dao.schema.GiftTable;
import com.nd.rmpersonal.dao.schema.HobbiesTable;
import com.nd.rmpersonal.dao.schema.LocalFileTable;
import com.nd.rmpersonal.dao.schema.LocationCnTable;
import com.nd.rmpersonal.dao.schema.LocationEnTable;
import com.nd.rmpersonal.dao.schema.MaxVersionTable;
import com.nd.rmpersonal.dao.schema.MedalTable;
import com.nd.rmpersonal.dao.schema.MessageTable;
import com.nd.rmpersonal.dao.schema.PersonalInfoTable;
import com.nd.rmpersonal.dao.schema.StatisticsCountTable;
import com.nd.rmpersonal.dao.schema.StatisticsRecordTable;
import com.nd.rmpersonal.dao.schema.Table;
import com.nd.rmpersonal.dao.schema.TagTable;
import com.nd.rmpersonal.dao.schema.TodoTable;
import com.nd.rmpersonal.dao.schema.UserMedalTable;
import com.nd.rmpersonal.dao.schema.UsingTimeRecordTable;
import com.nd.rmpersonal.ui.entry.EntryManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelationDbManager {

	/**
	 * Table name prefix; the raw SQL in the upgrade steps uses names with this prefix, such as
	 * t_contact and t_alarm.
	 */
	public static final String PREFIX = "t_";

	// Tables created when a new database is set up
	private static List<Table> tables = null;
	// Steps run in order when an existing database is upgraded
	private static List<UpgradeStep> migrations = null;
	static {
		// Tables are added in this order, and onCreate runs their execute calls in the same order
		// on a new database.
		tables = new ArrayList<Table>();
		tables.add(new ContactTable());
		tables.add(new EventTable());
		tables.add(new GiftTable());
		tables.add(new TagTable());
		tables.add(new MaxVersionTable());
		tables.add(new DietTable());
		tables.add(new FamilyTable());
		tables.add(new HobbiesTable());
		tables.add(new CigarettesWineTable());
		tables.add(new DictionaryTable());
		tables.add(new AttachmentLogTable());
		tables.add(new LocalFileTable());
		tables.add(new BirthdayTable());
		tables.add(new LocationCnTable());
		tables.add(new LocationEnTable());
		tables.add(new EntityTable());
		
		tables.add(new MessageTable());
		tables.add(new AlarmTable());
		tables.add(new FrequencyTable());
		tables.add(new CharacterTable());
		tables.add(new PersonalInfoTable());
		
		tables.add(new TodoTable());
		tables.add(new AudioTable());
		
		tables.add(new ContactTagTable());
		tables.add(new ContactTagMapTable());
		
		tables.add(new MedalTable());
		tables.add(new UserMedalTable());
		tables.add(new StatisticsCountTable());
		tables.add(new UsingTimeRecordTable());
		tables.add(new StatisticsRecordTable()); 
		
		// Left empty here; registerUpgrades fills it each time a DatabaseHelper is constructed.
		migrations = new ArrayList<UpgradeStep>();
		
	}

	/**
	 * Holds only the most recently created helper, because initDb replaces it for any user id.
	 * close() therefore closes that helper, whichever user it belongs to.
	 */
	private static DatabaseHelper dbHelper = null;
	/**
	 * Keyed by user id. An entry may still hold a handle that has since been closed; findDb treats
	 * such an entry as absent.
	 */
	private static Map<Long, SQLiteDatabase> databases = new HashMap<Long, SQLiteDatabase>();

	/**
	 * First closes and drops the shared helper. It then asks getDb for the current user's handle,
	 * which is either the cached open one or a newly opened one through initDb. That handle is
	 * closed and its map entry removed.
	 */
	public static synchronized void close(Context ctx) {
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}

		SQLiteDatabase db = getDb(ctx);
		if (db != null) {
			db.close();
			databases.remove(EntryManager.getInstance().getCurrentUserId());
		}
	}
	
	/**
	 * Same lookup as the no-argument overload, but for an explicit user id, with log lines for the
	 * request and for a cache miss.
	 */
	public static synchronized SQLiteDatabase getDb(Context ctx, long userid) {
		Log.e("getDb", "userId:" + userid);
		SQLiteDatabase db = findDb(userid);
		if (db == null) {
			Log.e("getDb", "db null");
			db = initDb(ctx, userid);
		}
		return db;
	}
	
	public static synchronized SQLiteDatabase getDb(Context ctx) {
		// The user id comes from EntryManager, so the handle returned follows whichever user is
		// current at call time.
		long userid = EntryManager.getInstance().getCurrentUserId();
		SQLiteDatabase db = findDb(userid);
		if (db == null) {
			db = initDb(ctx, userid);
		}
		return db;
	}
	
	/**
	 * Returns null when no open database for userid is cached, including when the map is empty.
	 */
	private static SQLiteDatabase findDb(long userid) {
		// Linear scan of the keys. Example: with the map {5: open, 7: closed}, a call for 7
		// returns null, so the caller reopens the database and put replaces entry 7.
		if (databases != null && databases.size() > 0) {
			for (long id : databases.keySet()) {
				if (id == userid && databases.get(id).isOpen()) {
					return databases.get(id);
				}
			}
		}
		return null;
	}

	/**
	 * Every call builds a new helper, even when one exists for another user. getWritableDatabase
	 * triggers onCreate, onUpgrade or onDowngrade as the stored version requires, and put
	 * overwrites any earlier handle for the same user.
	 */
	public static synchronized SQLiteDatabase initDb(Context ctx, long userid) {
		dbHelper = new DatabaseHelper(ctx, userid);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		databases.put(userid, db);
		return db;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		private Context context;

		public DatabaseHelper(Context context, long userid) {
			// The file name is derived from the user id; user 42 gets "42_contact". Schema version
			// 23 matches the highest step version registered below.
			super(context, String.valueOf(userid) + "_contact", null, 23);
			this.context = context;
			registerUpgrades();
		}
		
		private void registerUpgrades(){
			// Clearing first keeps repeated helper construction from duplicating steps. onUpgrade
			// runs the steps in list order, so they are added in ascending version order, 2
			// through 23.
			migrations.clear();
			migrations.add(new BusinessCardColumnV2(context));
			migrations.add(new ContactColumnsV3(context));
			migrations.add(new FamilyColumnsV4(context));
			migrations.add(new TagCleanupV5(context));
			migrations.add(new GiftEventColumnV6(context));
			migrations.add(new UpgradeStep7(context));
			migrations.add(new UpgradeStep8(context)); 
			migrations.add(new UpgradeStep9(context)); 
			migrations.add(new TagCleanupV10(context)); 
			migrations.add(new AlarmColumnsV11(context)); 
			migrations.add(new TagCleanupV12(context));
			migrations.add(new AlarmTimeColumnsV13(context));
			migrations.add(new TagSequenceV14(context)); 
			migrations.add(new FamilyContactColumnsV15(context));
			migrations.add(new TodoTableV16(context));
			migrations.add(new AudioTableV17(context));
			migrations.add(new AlarmConnectCleanupV18(context));
			migrations.add(new TodoAudioTablesV19(context));
			migrations.add(new ContactTablesV20(context));
			migrations.add(new ContactsImportStatusV21(context));
			migrations.add(new ContactDataStateV22(context));
			migrations.add(new TablesV23(context));
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			// A new database receives the full current schema from the table list directly, so no
			// upgrade step runs on it.
			if (tables != null && tables.size() > 0) {
				for (Table step : tables) {
					step.execute(db);
				}
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.e("RelationDBMgr", "onUpgrade " + oldVersion + " to " + newVersion);
			
			// Example: upgrading from 19 to 23 runs the steps with versions 20, 21, 22 and 23. An
			// exception from one step is logged and the loop continues with the next step.
			// SQLiteOpenHelper then records newVersion as usual.
			if(newVersion > oldVersion){
				for (UpgradeStep step : migrations) {
					if(step.mVersion > oldVersion){
						try{
							step.execute(db);
						}catch(Exception ex){
							Log.e("RelationDBMgr", "upgrade " + ex.getMessage());
						}
					}
				}
			}
		}
		
		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.e("RelationDBMgr", "onDowngrade " + oldVersion + " to " + newVersion);
			// Only the stored version number changes; the schema is left as it is. This replaces
			// SQLiteOpenHelper's default downgrade behaviour, which throws.
			db.setVersion(newVersion);
		}
	}
	
}
