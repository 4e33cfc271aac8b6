/*
 * Keeps the app's local SQLite data in four tables of person_info.db: the logged-in user as Gson
 * JSON, unread message counts per sender and receiver, reminders, and per-user setting flags.
 * Every method opens its own writable database through a new Helper, runs its statements and
 * closes it, so no connection is shared between calls. insertUserInfo pairs with getUserInfo, the
 * unread methods keep one counter row per pair, and reminders are found by id or by date and time.
 */
package com.alvitec.onlyyou.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alvitec.onlyyou.bean.SettingBean;
import com.alvitec.onlyyou.bean.UserBaseInfo;
import com.alvitec.onlyyou.remind.RemindDataBase;
import com.google.gson.Gson;

/**
 * The local database: the logged-in user, unread message counts, reminders and settings.
 */
public class PersonInfoDBUtil {
	/** UID of the person whose chat is open; 0 when none is. */
	public static int chatUID;

	private static final Gson GSON = new Gson();

	/**
	 * Version 1 of person_info.db; onCreate runs only when the file does not yet exist, so tables
	 * reach an existing install only through onUpgrade, which does nothing.
	 */
	private static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, "person_info.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE user_info (UID INTEGER PRIMARY KEY, LoginAccount VARCHAR, info VARCHAR)");
			// The composite key allows one row per sender and receiver pair, which the
			// insert-or-ignore in insertUnReadMsg relies on.
			db.execSQL("CREATE TABLE unread_msg (sender INTEGER, receiver INTEGER, count INTEGER, PRIMARY KEY (sender, receiver))");
			db.execSQL("CREATE TABLE remind (id INTEGER PRIMARY KEY, date VARCHAR, time VARCHAR, everyday INTEGER, content VARCHAR)");
			// Flags are kept as integers; getSettingData reads 1 as true and any other value as
			// false.
			db.execSQL("CREATE TABLE setting (uid INTEGER PRIMARY KEY, imageFlag INTEGER, vibratorFlag INTEGER, ringFlag INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/**
	 * The application context keeps the helper from holding an activity; every caller closes the
	 * returned database itself.
	 */
	private static SQLiteDatabase open(Context context) {
		return new Helper(context.getApplicationContext()).getWritableDatabase();
	}

	/** Stores the user, replacing the row of the same UID. */
	public static void insertUserInfo(Context context, UserBaseInfo userInfo) {
		SQLiteDatabase db = open(context);
		ContentValues cv = new ContentValues();
		cv.put("UID", userInfo.getUID());
		cv.put("LoginAccount", userInfo.getLoginAccount());
		// The whole bean is stored as JSON; UID and LoginAccount are copied into columns so rows
		// can be replaced by UID and found by account.
		cv.put("info", GSON.toJson(userInfo));
		// replace removes a row with the same UID before inserting, so storing the same user twice
		// keeps one row.
		db.replace("user_info", null, cv);
		db.close();
	}

	/** The stored user of this account, or null. */
	public static UserBaseInfo getUserInfo(Context context, String account) {
		// A null account returns null without opening the database.
		if (account == null) {
			return null;
		}
		SQLiteDatabase db = open(context);
		Cursor c = db.rawQuery("SELECT info FROM user_info WHERE LoginAccount=?", new String[] { account });
		// When several rows share the account only the first is read.
		UserBaseInfo info = c.moveToFirst() ? GSON.fromJson(c.getString(0), UserBaseInfo.class) : null;
		c.close();
		db.close();
		return info;
	}

	/** Deletes the stored users and unread counts; with withReminds the reminders too. */
	public static void deleteAllInfo(Context context, boolean withReminds) {
		SQLiteDatabase db = open(context);
		db.delete("user_info", null, null);
		db.delete("unread_msg", null, null);
		// Users and unread counts are always cleared, reminders only when asked; settings are
		// never touched here.
		if (withReminds) {
			db.delete("remind", null, null);
		}
		db.close();
	}

	/** Counts one more unread message from sender to receiver. */
	public static void insertUnReadMsg(int sender, int receiver, Context context) {
		SQLiteDatabase db = open(context);
		// The insert makes a row at 0 only for a new pair, then the update adds one, so the first
		// message leaves 1 and the third leaves 3.
		db.execSQL("INSERT OR IGNORE INTO unread_msg VALUES (?, ?, 0)", new Object[] { sender, receiver });
		db.execSQL("UPDATE unread_msg SET count = count + 1 WHERE sender=? AND receiver=?",
				new Object[] { sender, receiver });
		db.close();
	}

	/** The unread messages counted from sender to receiver. */
	public static int getUnReadMsgCount(int sender, int receiver, Context context) {
		SQLiteDatabase db = open(context);
		Cursor c = db.rawQuery("SELECT count FROM unread_msg WHERE sender=? AND receiver=?",
				new String[] { "" + sender, "" + receiver });
		// A pair with no row, never counted or already cleared, reads as 0.
		int count = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		db.close();
		return count;
	}

	/** Forgets the unread messages from sender to receiver. */
	public static void clearUnReadMsg(int sender, int receiver, Context context) {
		SQLiteDatabase db = open(context);
		// The row is removed rather than set to 0; getUnReadMsgCount reads the missing row as 0
		// and the next insertUnReadMsg creates it again.
		db.delete("unread_msg", "sender=? AND receiver=?", new String[] { "" + sender, "" + receiver });
		db.close();
	}

	/** Stores a reminder; date is yyyy-MM-dd or null, time HH:mm, everyday 1 for a daily one. */
	public static void insertRemindData(Context context, int id, String date, String time,
			int everyday, String content) {
		SQLiteDatabase db = open(context);
		ContentValues cv = new ContentValues();
		cv.put("id", id);
		cv.put("date", date);
		cv.put("time", time);
		cv.put("everyday", everyday);
		cv.put("content", content);
		// Replacing by id lets the same id be saved again to change a reminder.
		db.replace("remind", null, cv);
		db.close();
	}

	/**
	 * Answers only whether a reminder with this id exists.
	 */
	public static boolean getRemindDataById(Context context, int id) {
		SQLiteDatabase db = open(context);
		Cursor c = db.rawQuery("SELECT id FROM remind WHERE id=?", new String[] { "" + id });
		boolean found = c.moveToFirst();
		c.close();
		db.close();
		return found;
	}

	/** The time (HH:mm) of reminder id when the record keeps it as every day; null otherwise. */
	public static String getEveryDayTime(Context context, int id) {
		SQLiteDatabase db = open(context);
		// A reminder stored with everyday other than 1 gives null here even though it exists.
		Cursor c = db.rawQuery("SELECT time FROM remind WHERE id=? AND everyday=1", new String[] { "" + id });
		String time = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		db.close();
		return time;
	}

	public static void deleteRemindData(Context context, int id) {
		SQLiteDatabase db = open(context);
		db.delete("remind", "id=?", new String[] { "" + id });
		db.close();
	}

	/** The reminder due at this date and minute (a daily one matches any date), or null. */
	public static RemindDataBase getRemindId(Context context, String date, String time) {
		SQLiteDatabase db = open(context);
		// A daily reminder matches on time alone, a dated one on time and date; both are compared
		// as text, so they must use the stored forms (yyyy-MM-dd, HH:mm).
		Cursor c = db.rawQuery("SELECT id, content FROM remind"
				+ " WHERE time=? AND (everyday=1 OR date=?)", new String[] { time, date });
		RemindDataBase remind = null;
		// Only the first matching row is returned, so of two reminders in the same minute one goes
		// unreported.
		if (c.moveToFirst()) {
			remind = new RemindDataBase(c.getInt(0), c.getString(1));
		}
		c.close();
		db.close();
		return remind;
	}

	/** The user's settings; the defaults when none are stored. */
	public static SettingBean getSettingData(Context context, int uid) {
		// The bean is built before the query, so with no stored row it keeps only the uid and the
		// flags SettingBean starts with.
		SettingBean bean = new SettingBean();
		bean.setUid(uid);
		SQLiteDatabase db = open(context);
		Cursor c = db.rawQuery("SELECT imageFlag, vibratorFlag, ringFlag FROM setting WHERE uid=?",
				new String[] { "" + uid });
		if (c.moveToFirst()) {
			bean.setImageFlag(c.getInt(0) == 1);
			bean.setVibratorFlag(c.getInt(1) == 1);
			bean.setRingFlag(c.getInt(2) == 1);
		}
		c.close();
		db.close();
		return bean;
	}
}
