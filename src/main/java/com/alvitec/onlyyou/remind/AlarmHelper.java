package com.alvitec.onlyyou.remind;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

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
		return PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/** Sets alarm id for the given time; month is 0-based as in Calendar. */
	public static void setClock(int id, Context context, int year, int month, int day, int hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day, hour, minute, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent(context, id));
	}

	public void closeAlarm(int id, String title, String content) {
		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent(mContext, id));
	}
}
