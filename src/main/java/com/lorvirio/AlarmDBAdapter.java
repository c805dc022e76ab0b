/*
 * Wraps one writable SQLite connection to the alarm table, which AlarmDBOpenHelper opens in the
 * constructor and which is held until close. insertOrUpdate looks a row up through getAlarm,
 * deletes it if found, and then inserts the given values, so an existing _id is replaced as a
 * whole row. Callers own every returned Cursor and must close it.
 */
package com.lorvirio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AlarmDBAdapter {

	/**
	 * This is a compile-time constant, so the qualified forward reference to TABLE_ALARM folds to
	 * tb_alarm, and the tab runs are only SQL whitespace.
	 */
	static final String CREATE_TABLE_ALARM = "CREATE TABLE " + AlarmDBAdapter.TABLE_ALARM + "("
			+ "\t\t\t\t\t\t\t\t\t\t\t"
			+ "_id" + "\t\t\t"
			+ "INTEGER primary key autoincrement,"
			+ "\t" 
			+ "hour" + "\t\t"
			+ "INTEGER,"
			+ "\t\t\t\t\t" 
			+ "minutes" + "\t\t"
			+ "INTEGER,"			
			+ "\t\t\t\t\t" 
			+ "daysofweek" + "\t"
			+ "INTEGER,"			
			+ "\t\t\t\t\t" 
			+ "alarmtime" + "\t"
			+ "INTEGER,"			
			+ "\t\t\t\t\t"
			+ "label" + "\t\t"
			+ "TEXT" 
			+ "\t\t\t\t\t);\t\t\t\t\t\t\t\t\t\t";

	static final String TABLE_ALARM = "tb_alarm";

	private SQLiteDatabase db;

	public AlarmDBAdapter(Context context) {
		AlarmDBOpenHelper dbOpenHelper = new AlarmDBOpenHelper(context);
		db = dbOpenHelper.getWritableDatabase();
	}

	public void close() {
		db.close();
		// Any method called after this throws, since db is now null.
		db = null;
	}

	@Override
	protected void finalize() throws Throwable {
		if( db != null && db.isOpen() ){
			close();
		}
		super.finalize();
	}
	
	public void insertOrUpdate(ContentValues values) {
		
		// _id must be absent or stored as a String, because any other type fails this cast. With
		// no _id, nothing is deleted and SQLite assigns the id.
		String _id = (String)values.get("_id");
		boolean bExist = false;
		Cursor cursor = getAlarm(_id);
		if( cursor != null ){
			if( cursor.moveToFirst() ) {
				bExist = true;
			}
			cursor.close();
		}
		
		if( bExist == true ){
			delete(_id);
		} 
		
		db.insert(TABLE_ALARM, null, values);
	}
	
	public void delete(String _id) {
		String where = "_id" + "=?";
		db.delete(TABLE_ALARM, where, new String[]{_id});
	}
	
	public void update(String _id, ContentValues initialValues) {
		String where = "_id" + "=?";
		db.update(TABLE_ALARM, initialValues, where, new String[]{_id});
	}
	
	public Cursor getAlarmCursor() {
		return db.query(TABLE_ALARM, null, null, null, null, null, "hour, minutes ASC");
	}
	
	public Cursor getAlarm(String _id) {
		Cursor cursor = null;
		if( _id != null ){
			String where = "_id"
					+ "=?";
			cursor = db.query(TABLE_ALARM, null, where, new String[]{_id}, null, null, null);		
		}
		
		return cursor;
	}
	
}
