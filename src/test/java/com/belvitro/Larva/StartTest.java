/*
 * Checks what a launch sets up: the view layout, push registration, one service binding, the
 * reminder rows in the alarm database and the alarm scheduled from them. It also covers how an
 * "Alarm" preference of "0" and a bare activity start change this. assertNextAlert moves the
 * default time zone so the launch happens at a chosen local hour.
 */
package com.belvitro.Larva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdView;
import com.lorvirio.DBManager;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class StartTest extends GameTest {

	@Test
	public void launchShowsTheGameAndStoresTheThreeReminders() throws Exception {
		Larva larva = LarvaStart.launch();
		assertFalse(larva.isFinishing());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, larva.getRequestedOrientation());
		// The content view's first child is the engine's frame: the GL view at index 0, then the
		// banner.
		ViewGroup frame = (ViewGroup) ((ViewGroup) larva.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(frame.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue(frame.getChildAt(1) instanceof AdView);
		assertEquals(View.INVISIBLE, frame.getChildAt(1).getVisibility());
		assertFalse(GCMRegistrar.getRegistrationId(app).isEmpty());
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

		DBManager.getInstance().openDatabase(app);
		Cursor rows = DBManager.getInstance().getAlarmDbHandle().getAlarmCursor();
		assertEquals(3, rows.getCount());
		// Rows come back as ids 0, 1, 2 with hours 11, 15 and 19 (11 + 4·i).
		for (int i = 0; rows.moveToNext(); i++) {
			assertEquals(String.valueOf(i), rows.getString(rows.getColumnIndex("_id")));
			assertEquals(11 + 4 * i, rows.getInt(rows.getColumnIndex("hour")));
			assertTrue(rows.getLong(rows.getColumnIndex("alarmtime")) > 0);
		}
		rows.close();
		DBManager.getInstance().closeDatabase();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals("com.larva.ALARM_ALERT", shadowOf(alarm.operation).getSavedIntent().getAction());
	}

	@Test
	public void nextReminderIsTheSoonestOfTheThreeAfterNow() throws Exception {
		// At 12:01 the soonest of 11, 15 and 19 is 15 the same day. At 20:01 all three have
		// passed, so 11 the next day is expected.
		assertNextAlert(12, 15, 0);
		assertNextAlert(20, 11, 1);
	}

	// Launches with the clock at hour:01 local time, and checks the alert's hour and day.
	private void assertNextAlert(int hour, int alertHour, int days) throws Exception {
		TimeZone before = TimeZone.getDefault();
		long now = System.currentTimeMillis();
		// now % 86400000 is the UTC time into the day, and the offset moves local time to hour:01.
		// With UTC at 03:00 and hour 12, the offset is 9h01m.
		long offset = Math.floorMod(hour * 3600000L + 60000 - now % 86400000L, 86400000L);
		// Offsets over 12h are wrapped to negative. With UTC at 03:00 and hour 20, 17h01m becomes
		// −6h59m, which SimpleTimeZone holds with no daylight saving.
		TimeZone zone = new SimpleTimeZone((int) (offset > 43200000L ? offset - 86400000L : offset), "Test");
		TimeZone.setDefault(zone);
		try {
			LarvaStart.launch();
			Calendar launched = Calendar.getInstance(zone);
			Calendar alert = Calendar.getInstance(zone);
			alert.setTimeInMillis(alarms().peekNextScheduledAlarm().triggerAtTime);
			assertEquals(alertHour, alert.get(Calendar.HOUR_OF_DAY));
			assertEquals(0, alert.get(Calendar.MINUTE));
			launched.add(Calendar.DAY_OF_YEAR, days);
			assertEquals(launched.get(Calendar.DAY_OF_YEAR), alert.get(Calendar.DAY_OF_YEAR));
		} finally {
			// Restores the zone so later tests use the real default.
			TimeZone.setDefault(before);
		}
	}

	@Test
	public void alarmSettingZeroStoresNoReminder() throws Exception {
		// With "Alarm" stored as "0" before launch, no rows are written and no alarm is set.
		app.getSharedPreferences("global_store", Context.MODE_PRIVATE).edit().putString("Alarm", "0").commit();
		LarvaStart.launch();
		DBManager.getInstance().openDatabase(app);
		Cursor rows = DBManager.getInstance().getAlarmDbHandle().getAlarmCursor();
		assertEquals(0, rows.getCount());
		rows.close();
		DBManager.getInstance().closeDatabase();
		assertNull(alarms().peekNextScheduledAlarm());
	}

	@Test
	public void withoutILarvaLarvaFinishesAtOnce() {
		// Built bare, without what LarvaStart.launch() prepares, Larva is already finishing after
		// create().
		assertTrue(Robolectric.buildActivity(Larva.class).create().get().isFinishing());
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}
}
