/*
 * Posts and cancels the single new-message notification through the system NotificationManager.
 * Every message uses the same id, so each new one replaces the last, and forceCancelNotification
 * removes it. The system service comes from CCPAppManager's context, which has to be set first.
 */
package com.alvitec.onlyyou.ccp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activity.GuideActivity;

/**
 * Shows the new-message notification.
 */
public class ECNotificationManager {
	/**
	 * The one id shared by notify and cancel.
	 */
	private static final int NOTIFY_ID = 0x1000;
	private static ECNotificationManager instance;

	/**
	 * Created lazily on the first call, with no locking.
	 */
	public static ECNotificationManager getInstance() {
		if (instance == null) {
			instance = new ECNotificationManager();
		}
		return instance;
	}

	private NotificationManager manager() {
		return (NotificationManager) CCPAppManager.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void forceCancelNotification() {
		manager().cancel(NOTIFY_ID);
	}

	public void showCustomNewMessageNotification(Context context, String message, String sender,
			String sessionId, int type) {
		NotificationManager manager = manager();
		// A tap opens GuideActivity; FLAG_UPDATE_CURRENT with request code 0 reuses one pending
		// intent and updates it.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(sender)
				.setContentText(message)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, GuideActivity.class),
						PendingIntent.FLAG_UPDATE_CURRENT))
				.build();
		manager.notify(NOTIFY_ID, notification);
	}
}
