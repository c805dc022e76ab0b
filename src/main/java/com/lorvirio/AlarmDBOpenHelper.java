/*
 * Creates the alarm database from AlarmDBAdapter's schema. On any version change, onUpgrade drops
 * tb_alarm and rebuilds it, which discards the stored alarms.
 */
package com.lorvirio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AlarmDBOpenHelper extends SQLiteOpenHelper {

	public AlarmDBOpenHelper(Context context) {
		super(context, Const.DB.DB_ALARM_NAME, null, Const.DB.DB_ALARM_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(AlarmDBAdapter.CREATE_TABLE_ALARM);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + AlarmDBAdapter.TABLE_ALARM);
		onCreate(db);
	}

}
