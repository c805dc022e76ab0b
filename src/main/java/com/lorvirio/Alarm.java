package com.lorvirio;

import java.util.Calendar;

/**
 * One daily reminder as stored in the alarm table.
 */
public class Alarm {
	public String _id;
	public int hour;
	public int minutes;
	public DaysOfWeek daysOfWeek;
	public String label;

	/**
	 * The days an alarm rings on, one bit a day from Monday (bit 0) to Sunday (bit 6). 0 sets no
	 * day: the alarm rings whenever its hour and minutes come round.
	 */
	public static final class DaysOfWeek {
		private final int mDays;

		public DaysOfWeek(int days) {
			mDays = days;
		}

		public int getCoded() {
			return mDays;
		}

		/** Days from c to the next set day, 0 when c falls on one or no day is set. */
		public int getNextAlarm(Calendar c) {
			if (mDays == 0)
				return 0;
			// Calendar counts Sunday 1 to Saturday 7. Adding 5 mod 7 takes Monday (2) to bit 0 and
			// Sunday (1) to bit 6, matching mDays.
			int today = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
			int day = 0;
			while ((mDays & (1 << ((today + day) % 7))) == 0)
				day++;
			return day;
		}
	}
}
