/*
 * Keeps one process-wide AlarmDBAdapter behind a lazily built singleton. openDatabase creates the
 * adapter only when it is absent, and closeDatabase closes and clears it. getAlarmDbHandle
 * therefore returns null before opening and after closing.
 */
package com.lorvirio;

import android.content.Context;

import com.Utils.Trace;

public class DBManager {
	private static DBManager m_instance = null;
	private AlarmDBAdapter mAlarmDb = null;
	
	private boolean mIsOpen = false;

	// Singletone
	private DBManager() {
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance.
	 */
	public static synchronized DBManager getInstance() {
		if (m_instance == null) {
			m_instance = new DBManager();
		}
		return m_instance;
	}

	public void openDatabase(Context context) {
		Trace.d(">> openDatabase");

		if (mAlarmDb == null) {
			mAlarmDb = new AlarmDBAdapter(context);
		}
		
		mIsOpen = true;
	}

	public void closeDatabase() {
		Trace.d(">> closeDatabase");

		mIsOpen = false;

		if (mAlarmDb != null) {
			mAlarmDb.close();
			mAlarmDb = null;
		}
	}

	public boolean isOpen() {
		return mIsOpen;
	}

	public AlarmDBAdapter getAlarmDbHandle() {
		return mAlarmDb;
	}
}
