/*
 * Schedules exact wake-up alarms, one per reminder id, whose PendingIntent opens
 * AlarmAlertActivity. The id is the request code, so setting the same id again replaces the
 * earlier alarm, and the cancel call can find it. PersonInfoDBUtil.getEveryDayTime decides whether
 * a reminder repeats. A non-null time makes setClock move to a future day and lets setNextClock
 * schedule the next ring.
 */
package com.alvitec.onlyyou.remind;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alvitec.onlyyou.util.PersonInfoDBUtil;

import java.util.Calendar;

/**
 * Sets and cancels the alarms that open AlarmAlertActivity.
 */
public class AlarmHelper {
	private Context mContext;

	public AlarmHelper(Context context) {
		this.mContext = context;
	}

	private static PendingIntent pendingIntent(Context context, int id) {
		Intent intent = new Intent(context, AlarmAlertActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_UPDATE_CURRENT keeps one PendingIntent per id; FLAG_IMMUTABLE stops receivers from
		// changing the intent.
		return PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Sets alarm id, exact, for the given time; month is 0-based as in Calendar. A reminder that
	 * the local record keeps as every day rings at the next occurrence of that time.
	 */
	public static void setClock(int id, Context context, int year, int month, int day, int hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day, hour, minute, 0);
		// Seconds and milliseconds are zeroed so the alarm rings at the start of the minute.
		calendar.set(Calendar.MILLISECOND, 0);
		if (PersonInfoDBUtil.getEveryDayTime(context, id) != null) {
			// Adds whole days until the time lies after now. For example, 08:00 today set at 09:30
			// becomes 08:00 tomorrow, while a time later today stays today.
			while (!calendar.after(Calendar.getInstance())) {
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// A dated reminder whose time has already passed is set as given, and AlarmManager fires
		// it at once.
		am.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent(context, id));
	}

	/** After reminder id rings, an every-day one is set again for its next occurrence; a dated one is not. */
	public static void setNextClock(int id, Context context) {
		String time = PersonInfoDBUtil.getEveryDayTime(context, id);
		if (time != null) {
			Calendar today = Calendar.getInstance();
			// The stored time is split at the colon: "07:45" gives hour 7 and minute 45.
			String[] hourAndMinute = time.split(":");
			// Passing today's date lets the loop in setClock move the alarm to tomorrow once
			// today's time has passed.
			setClock(id, context, today.get(Calendar.YEAR), today.get(Calendar.MONTH),
					today.get(Calendar.DAY_OF_MONTH), Integer.parseInt(hourAndMinute[0]),
					Integer.parseInt(hourAndMinute[1]));
		}
	}

	public void closeAlarm(int id, String title, String content) {
		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		// The PendingIntent is rebuilt from the id alone and matches the scheduled one because the
		// intent and request code are the same.
		am.cancel(pendingIntent(mContext, id));
	}
}
