/*
 * Drives the game's broadcast handling through Robolectric. Most tests launch the game with
 * LarvaStart, send one broadcast carrying an optional "param_str" text, and let LarvaStart.idle()
 * run what it queued. They then read the notification posted under id 1, the next alarm scheduled,
 * or the next activity started. The reminder tests also set the host's task list with inFront,
 * because the result depends on which package is in front.
 */
package com.belvitro.Larva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.Utils.FileUtil;
import com.Utils.TimeUtil;
import com.belvitro.MyLarva.IntroPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;

/** AlarmReceiver's four broadcasts, sent after a launch stored the reminders. */
public class ReceiverTest extends GameTest {

	private void broadcast(String action, String text) throws Exception {
		// Clears the shadow's scheduled alarms first, so an alarm found afterwards was set by this
		// broadcast and not by the launch.
		ShadowAlarmManager.reset();
		app.sendBroadcast(new Intent(action).putExtra("param_str", text));
		// Runs the work the broadcast queued before the checks below read its results.
		LarvaStart.idle();
	}

	private ShadowAlarmManager.ScheduledAlarm nextAlert() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
	}

	private Notification notification() {
		// The checks expect the receiver to post under id 1, so a null here means nothing was
		// posted.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	// The host's task list: the given package's task is in front.
	private void inFront(String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// Only topActivity is filled in, and its class name is built from the package name.
		task.topActivity = new ComponentName(packageName, packageName + ".Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	@Test
	public void pushPostsItsTextAndSetsTheNextReminder() throws Exception {
		LarvaStart.launch();
		broadcast(Larva.LARVA_PUSH_ACTION, "energy is full");
		assertEquals("energy is full", shadowOf(notification()).getContentText());
		assertNotNull(nextAlert());
	}

	@Test
	public void pushWithAlarmOffPostsNothing() throws Exception {
		LarvaStart.launch();
		// Per this test, command 318 with value 0 and key "Alarm" turns reminders off before the
		// push arrives. The push must then post nothing and schedule nothing.
		NativeHelper.onCommand(318, 0, 0, "Alarm");
		broadcast(Larva.LARVA_PUSH_ACTION, "energy is full");
		assertNull(notification());
		assertNull(nextAlert());
	}

	@Test
	public void tappedNotificationStartsIntroPageWithItsText() throws Exception {
		// There is no launch here: the alert broadcast alone starts IntroPage and passes the text
		// through.
		broadcast(Larva.LARVA_ALERT_ACTION, "energy is full");
		Intent intro = shadowOf(app).getNextStartedActivity();
		assertEquals(IntroPage.class.getName(), intro.getComponent().getClassName());
		assertEquals("energy is full", intro.getStringExtra("param_str"));
	}

	@Test
	public void reminderInTheBackgroundPostsOneOfTheSevenMessages() throws Exception {
		LarvaStart.launch();
		inFront("com.android.launcher");
		// A stored ranking date long in the past means today is not the event day, so one of the
		// regular messages is expected.
		FileUtil.writeInternalFile(app, "date_ranking.dat", "20000101".getBytes());
		broadcast("com.larva.ALARM_ALERT", null);
		String text = shadowOf(notification()).getContentText().toString();
		boolean known = false;
		// The posted text must equal one of these seven strings.
		for (int id : new int[] { R.string.push_message1, R.string.push_message2, R.string.push_message3,
				R.string.push_message4, R.string.push_message5, R.string.push_message6, R.string.push_message7 })
			known |= app.getString(id).equals(text);
		assertTrue(known);
		// The ranking date file is deleted after a regular reminder.
		assertFalse(FileUtil.existInternalFile(app, "date_ranking.dat"));
		assertNotNull(nextAlert());
	}

	@Test
	public void reminderWithNoTaskListedPostsAMessage() throws Exception {
		LarvaStart.launch();
		// No inFront call, so the task list is empty, and a message is still posted.
		broadcast("com.larva.ALARM_ALERT", null);
		assertNotNull(notification());
	}

	@Test
	public void reminderDuringTheRankingEventPostsItsMessage() throws Exception {
		LarvaStart.launch();
		inFront("com.android.launcher");
		// Storing today's date selects the ranking event message instead of a regular one.
		FileUtil.writeInternalFile(app, "date_ranking.dat", TimeUtil.getCurTime(TimeUtil.FORMAT_YYYYMMDD).getBytes());
		broadcast("com.larva.ALARM_ALERT", null);
		assertEquals(app.getString(R.string.push_ranking_event), shadowOf(notification()).getContentText());
	}

	@Test
	public void reminderWithTheGameInFrontOnlySetsTheNextOne() throws Exception {
		LarvaStart.launch();
		// With the game's own package in front, no notification is posted, but the next reminder
		// is still set.
		inFront(app.getPackageName());
		broadcast("com.larva.ALARM_ALERT", null);
		assertNull(notification());
		assertNotNull(nextAlert());
	}

	@Test
	public void bootSetsTheNextReminderAgain() throws Exception {
		LarvaStart.launch();
		broadcast(Intent.ACTION_BOOT_COMPLETED, null);
		// After boot, the re-armed alarm fires the same "com.larva.ALARM_ALERT" action.
		assertEquals("com.larva.ALARM_ALERT", shadowOf(nextAlert().operation).getSavedIntent().getAction());
	}
}
