package com.lorvirio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.util.Calendar;

/**
 * Stores the reminders in the alarm table and sets AlarmManager to the soonest one. alarmtime holds
 * each alarm's next time, and 0 for one that is off.
 */
public class Alarms {
	public static final String ALARM_ALERT_ACTION = "com.larva.ALARM_ALERT";

	public static void addAlarm(Context context, Alarm alarm) {
		DBManager.getInstance().openDatabase(context);
		ContentValues values = new ContentValues();
		values.put("_id", alarm._id);
		values.put("hour", alarm.hour);
		values.put("minutes", alarm.minutes);
		values.put("daysofweek", alarm.daysOfWeek.getCoded());
		// A nonzero alarmtime marks the alarm as on.
		values.put("alarmtime", calculateAlarm(alarm.hour, alarm.minutes, alarm.daysOfWeek));
		values.put("label", alarm.label);
		DBManager.getInstance().getAlarmDbHandle().insertOrUpdate(values);
		setNextAlert(context);
		DBManager.getInstance().closeDatabase();
	}

	public static void enableAlarm(Context context, String id, boolean enabled) {
		DBManager.getInstance().openDatabase(context);
		AlarmDBAdapter adapter = DBManager.getInstance().getAlarmDbHandle();
		// Stays 0, the off mark, when disabling or when no row has this id.
		long time = 0;
		Cursor cursor = adapter.getAlarm(id);
		if (enabled && cursor.moveToFirst()) {
			time = calculateAlarm(cursor.getInt(cursor.getColumnIndex("hour")),
					cursor.getInt(cursor.getColumnIndex("minutes")),
					new Alarm.DaysOfWeek(cursor.getInt(cursor.getColumnIndex("daysofweek"))));
		}
		cursor.close();
		ContentValues values = new ContentValues();
		values.put("alarmtime", time);
		adapter.update(id, values);
		// Reschedules from every row, so turning one alarm off moves the alert to the soonest
		// alarm still on.
		setNextAlert(context);
		DBManager.getInstance().closeDatabase();
	}

	/**
	 * Works out the next time of each alarm that is on and sets the alert to the soonest; with none
	 * on, the alert is cancelled. The database must be open.
	 */
	public static void setNextAlert(Context context) {
		AlarmDBAdapter adapter = DBManager.getInstance().getAlarmDbHandle();
		long next = Long.MAX_VALUE;
		Cursor cursor = adapter.getAlarmCursor();
		while (cursor.moveToNext()) {
			// Alarms that are off keep 0 and are never recomputed.
			if (cursor.getLong(cursor.getColumnIndex("alarmtime")) == 0)
				continue;
			long time = calculateAlarm(cursor.getInt(cursor.getColumnIndex("hour")),
					cursor.getInt(cursor.getColumnIndex("minutes")),
					new Alarm.DaysOfWeek(cursor.getInt(cursor.getColumnIndex("daysofweek"))));
			ContentValues values = new ContentValues();
			values.put("alarmtime", time);
			// Each alarm that is on gets a fresh time written back, since its stored one may
			// already have passed.
			adapter.update(cursor.getString(cursor.getColumnIndex("_id")), values);
			next = Math.min(next, time);
		}
		cursor.close();

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The same action and request code 0 give the same PendingIntent each time, so cancel and
		// set act on one alert. FLAG_CANCEL_CURRENT replaces the previous one.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, new Intent(ALARM_ALERT_ACTION),
				PendingIntent.FLAG_CANCEL_CURRENT);
		if (next == Long.MAX_VALUE)
			am.cancel(sender);
		else
			am.set(AlarmManager.RTC_WAKEUP, next, sender);
	}

	// The first time after now that the hour and minutes come round on a set day.
	private static long calculateAlarm(int hour, int minutes, Alarm.DaysOfWeek daysOfWeek) {
		Calendar c = Calendar.getInstance();
		long now = c.getTimeInMillis();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minutes);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// The equal case moves to tomorrow too. At 09:30, an alarm for 09:15 or for exactly 09:30
		// starts from tomorrow.
		if (c.getTimeInMillis() <= now)
			c.add(Calendar.DAY_OF_YEAR, 1);
		// Then skips from that date to the first set day. With no day set, this adds 0.
		c.add(Calendar.DAY_OF_YEAR, daysOfWeek.getNextAlarm(c));
		return c.getTimeInMillis();
	}
}
