/*
 * Handles four broadcasts for reminder notifications. The push action and the alarm-alert action
 * both post a notification and reschedule through Alarms.setNextAlert, but only while the stored
 * "Alarm" setting is not "0". The boot broadcast only reschedules. Tapping any posted notification
 * sends the wakeup action back as a broadcast, and the wakeup branch opens IntroPage with the
 * notification's param_str. Every reschedule opens the DBManager database just before the call and
 * closes it right after.
 */
package com.belvitro.Larva;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.Utils.FileUtil;
import com.Utils.SimpleStore;
import com.Utils.TimeUtil;
import com.Utils.Trace;
import com.lorvirio.Alarms;
import com.lorvirio.DBManager;
import com.belvitro.MyLarva.IntroPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Trace.d(">> AlarmReceiver ::  onReceive");
		
		String action = intent.getAction();
		Trace.d("++ action =" + action);

		
		// A push carries its link in param_str, and that link is used as both the notification
		// body and the extra handed back when the notification is tapped.
		if ("com.belvitro.larva.action.push".equals(action)) {
			Trace.d("++ Larva.m_bRunning =" + Larva.m_bRunning);
			// Any stored value other than "0" lets the push through; "0" suppresses both the
			// notification and the reschedule.
			String szMessage = SimpleStore.get(context, "Alarm");
			
			if (!szMessage.equals("0")) {
				String param_link = intent.getStringExtra("param_str");
				setNotification(context, param_link);
				
				DBManager.getInstance().openDatabase(context);
				Alarms.setNextAlert(context);
				DBManager.getInstance().closeDatabase();
			}
			
		} else if("com.belvitro.larva.action.wakeup".equals(action)) {
			
			Trace.d("++ Larva.m_bRunning =" + Larva.m_bRunning);
			String param_link = intent.getStringExtra("param_str");
			if (param_link != null) {
				Intent i = new Intent(context, IntroPage.class);
				i.putExtra("param_str", param_link);
				// NEW_TASK is needed because a receiver's context has no task to start an activity
				// in; SINGLE_TOP reuses IntroPage if it is already on top instead of stacking a
				// second copy.
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
			
		} else if("com.larva.ALARM_ALERT".equals(action)) {

			String szMessage = SimpleStore.get(context, "Alarm");
			
			if (!szMessage.equals("0")) {
				
				DBManager.getInstance().openDatabase(context);
				Alarms.setNextAlert(context);
				DBManager.getInstance().closeDatabase();
				
				//임시방편으로 기존앱이 실행되어있을경우 특정작업이 필요할지 고려하여야함. (특히 무결성)
				ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);	
				ComponentName topActivity = tasks.isEmpty() ? null : tasks.get(0).topActivity;
				boolean isLarvaRunning = false;
				// Only the topmost task is checked; an empty list means no task is running. If this
				// app is in front, no notification is shown, but the next alarm has already been
				// scheduled above.
				if(topActivity != null && topActivity.getPackageName().equals(context.getPackageName())) {
					isLarvaRunning = true;
				}
				
				if(!isLarvaRunning) {
					boolean isRankingEvent = false;
					// date_ranking.dat is expected to hold an eight-character yyyyMMdd day;
					// content of any other length, or an unreadable file, is treated as no event.
					if(FileUtil.existInternalFile(context, "date_ranking.dat")) {
						String date = "";
						byte[] bytes = FileUtil.readInternalFile(context, "date_ranking.dat");
						if(bytes != null) {
							date = new String(bytes);
							if(date.length() != 8) {
								date = "";
							}
						}
						if(date.length() == 8) {
							String curDate = TimeUtil.getCurTime(TimeUtil.FORMAT_YYYYMMDD);
							// Same-length digit strings compare in calendar order, so compareTo is
							// 0 on the stored day itself and positive before it; the event message
							// is shown through the stored day and stops the day after.
							if(date.compareTo(curDate) >=0) {
								isRankingEvent = true;
							}
						}
					}

					if(isRankingEvent) {
						String rankingMsg = context.getString(R.string.push_ranking_event);
						setNotification(context, rankingMsg);
					} else {
						// Reached when the file is missing, malformed or past its day, so deleting
						// it here lets later alarms skip the read.
						FileUtil.removeInternalFile(context, "date_ranking.dat");
						
						ArrayList<String> listMessage = new ArrayList<String>();
						listMessage.add(context.getString(R.string.push_message1));
						listMessage.add(context.getString(R.string.push_message2));
						listMessage.add(context.getString(R.string.push_message3));
						listMessage.add(context.getString(R.string.push_message4));
						listMessage.add(context.getString(R.string.push_message5));
						listMessage.add(context.getString(R.string.push_message6));
						listMessage.add(context.getString(R.string.push_message7));
						
						Random ran = new Random();
						// nextInt(7) returns 0 to 6, so each of the seven messages is picked with
						// equal chance.
						int index = ran.nextInt(listMessage.size());
						String szMsg = listMessage.get(index);
									
						setNotification(context, szMsg);
					}
				}
			}			
		} else if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))  {
			
			// Unlike the other branches, boot reschedules without checking the Alarm setting and
			// posts nothing.
			DBManager.getInstance().openDatabase(context);
			Alarms.setNextAlert(context);
			DBManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * Posts szMsg as the body under the app-name title, with the default vibration and lights; it
	 * clears itself when tapped and alerts only once. A null szMsg is logged and nothing is
	 * posted.
	 */
	private void setNotification(Context context, String szMsg) {
		NotificationManager notiMsg = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification noti = new Notification(R.drawable.icon, context.getResources().getString(R.string.app_name), System.currentTimeMillis());
		
		// 진동 설정
		noti.defaults |= Notification.DEFAULT_VIBRATE;
		noti.defaults |= Notification.DEFAULT_LIGHTS;
		noti.flags |= Notification.FLAG_AUTO_CANCEL;
		noti.flags |= Notification.FLAG_SHOW_LIGHTS;
		noti.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

		if(szMsg == null) {
			Trace.e("-- link type is null");
		} else {
			// The tap broadcasts the wakeup action with szMsg as param_str, which the wakeup
			// branch forwards to IntroPage.
			Intent intent = new Intent("com.belvitro.larva.action.wakeup");
			intent.putExtra("param_str", szMsg);
			// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent, so a
			// tap always carries the latest message rather than an older extra.
			PendingIntent pendingI = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			
			noti.setLatestEventInfo(context, context.getResources().getString(R.string.app_name), szMsg, pendingI);
			// The fixed id 1 makes each new notification replace the one already shown.
			notiMsg.notify(1, noti);					
		}	
	}
}
