/*
 * Covers the paid extras of the chat: the gift store and the chat's gift pages, her skill videos,
 * and reminders, which cost money, schedule exact alarms and ring through AlarmAlertActivity.
 * Balances are read straight from the server with money(). A fresh visitor has 100; item 2 in the
 * store brings that to 80, the chat gift to 90, and each reminder costs 5. chatWithExtras opens
 * the extras panel that the gift, video and reminder buttons sit in.
 */
package com.alvitec.onlyyou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvitec.onlyyou.AppTest;
import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.bean.FixedServerBean;
import com.alvitec.onlyyou.bean.UserBaseInfo;
import com.alvitec.onlyyou.chatentiy.ChatMsg;
import com.alvitec.onlyyou.chatentiy.GiftFlipper;
import com.alvitec.onlyyou.chatentiy.UserData;
import com.alvitec.onlyyou.remind.AlarmAlertActivity;
import com.alvitec.onlyyou.util.JsonUtils;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GiftsAndRemindersTest extends AppTest {
	/**
	 * Set by each test through visitor(); money() and server calls use its UID.
	 */
	private UserBaseInfo user;

	/**
	 * Virtual user 101, whom every test here chats with or gifts.
	 */
	private static FixedServerBean her() {
		FixedServerBean fsb = new FixedServerBean();
		fsb.setvUID(101);
		fsb.setVoipAccount("v101");
		fsb.setName("小雨");
		return fsb;
	}

	/**
	 * Creates the visitor, opens the chat with her and clicks add_extra_function, so the panel is
	 * open before a test picks her_gift, her_videos or her_remind.
	 */
	private VirtualGirlChatActivity chatWithExtras() {
		user = visitor();
		VirtualGirlChatActivity chat = Robolectric.buildActivity(VirtualGirlChatActivity.class,
				new Intent().putExtra("FixedServerBean", her())).setup().get();
		chat.findViewById(R.id.add_extra_function).performClick();
		return chat;
	}

	/**
	 * Raw server response for the user's balance; tests match the MRC_Gold value inside it.
	 */
	private String money() {
		return call("Users", "GetMyMoney", "uid", "" + user.getUID());
	}

	@Test
	public void theStoreSendsAGiftWithinTheBalanceAndWarnsPastIt() throws Exception {
		user = visitor();
		final GiftStoreActivity store = Robolectric.buildActivity(GiftStoreActivity.class,
				new Intent().putExtra("FixedServerBean", her())).setup().get();
		final GridView grid = (GridView) store.findViewById(R.id.gift_grid);
		// Waits for all 10 gifts and an on-screen balance of 100 before buying.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10
				&& "100".equals(((TextView) store.findViewById(R.id.my_only)).getText().toString()));
		// Item 2 costs 20: after confirming, the server balance must drop to 80 and a consumption
		// record tagged GF with her name and the gift's name must exist.
		shadowOf(grid).performItemClick(2);
		PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		confirm.getContentView().findViewById(R.id.send).performClick();
		waitFor(() -> money().contains("\"MRC_Gold\":80"));
		assertTrue(call("Users", "GetUserConsumes", "JsonObj", java.net.URLEncoder.encode(
				"{\"UCON_UserID\":" + user.getUID() + "}", "UTF-8")).contains("GF|小雨|香水"));
		waitFor(() -> "80".equals(((TextView) store.findViewById(R.id.my_only)).getText().toString()));

		// Item 7 costs more than the remaining 80: sending must open a dialog with
		// charge_immeditely and leave the balance at 80.
		shadowOf(grid).performItemClick(7);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.send).performClick();
		Dialog low = ShadowDialog.getLatestDialog();
		assertTrue(low.isShowing());
		assertNotNull(low.findViewById(R.id.charge_immeditely));
		assertTrue(money().contains("\"MRC_Gold\":80"));
	}

	@Test
	public void theChatsGiftPagesSendAGiftMessage() throws Exception {
		final VirtualGirlChatActivity chat = chatWithExtras();
		final List<ECMessage> inbox = new CopyOnWriteArrayList<ECMessage>();
		// Logs in as her to capture the gift message the chat sends.
		ECDevice.login("v101", new ChatTestInbox(inbox));
		chat.findViewById(R.id.her_gift).performClick();
		final GiftFlipper flipper = (GiftFlipper) chat.findViewById(R.id.app_panel_flipper);
		// The gift pages are built asynchronously; two pages must come with two dots.
		waitFor(() -> flipper.getChildCount() == 2);
		assertEquals(2, ((ViewGroup) chat.findViewById(R.id.app_panel_dot)).getChildCount());
		shadowOf((GridView) flipper.getChildAt(0)).performItemClick(1);
		PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Clicking add and then send on item 1 must bring the balance to 90 and deliver a message
		// with file type 4.
		confirm.getContentView().findViewById(R.id.add).performClick();
		confirm.getContentView().findViewById(R.id.send).performClick();
		waitFor(() -> money().contains("\"MRC_Gold\":90"));
		waitFor(() -> !inbox.isEmpty());
		assertEquals(4, JsonUtils.fromJson(inbox.get(0).getUserData(), UserData.class).getFileType());
	}

	@Test
	public void herSkillVideosOpenThePlayer() throws Exception {
		final VirtualGirlChatActivity chat = chatWithExtras();
		chat.findViewById(R.id.her_videos).performClick();
		final GiftFlipper flipper = (GiftFlipper) chat.findViewById(R.id.app_panel_flipper);
		// Her videos fit on one page of two items; picking the first must start VideoActivity with
		// a ChatMsg holding her first skill video's URL.
		waitFor(() -> flipper.getChildCount() == 1 && ((GridView) flipper.getChildAt(0)).getAdapter().getCount() == 2);
		shadowOf((GridView) flipper.getChildAt(0)).performItemClick(0);
		Intent video = nextStarted(chat);
		assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8022/Skill/101/0.mp4", ((ChatMsg) video.getSerializableExtra("filePath")).getFileUrl());
	}

	@Test
	public void aDatedReminderIsDueOnceOnItsDayAndAnEveryDayOneFromTomorrowAndAgainOnceItRang() throws Exception {
		final VirtualGirlChatActivity chat = chatWithExtras();
		chat.findViewById(R.id.her_remind).performClick();
		View remind = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The target is the 15th of next month, formatted with the pattern the date field uses.
		java.util.Calendar next = java.util.Calendar.getInstance();
		next.add(java.util.Calendar.MONTH, 1);
		next.set(java.util.Calendar.DAY_OF_MONTH, 15);
		String date = new SimpleDateFormat("yyyy年MM月dd日").format(next.getTime());
		remind.findViewById(R.id.center_handle).performClick();
		((TextView) remind.findViewById(R.id.input_edit)).setText("生日");
		((TextView) remind.findViewById(R.id.date_view)).setText(date);
		((TextView) remind.findViewById(R.id.timer_view)).setText("09:30");
		// Submitting must schedule one exact, non-repeating alarm; the test checks its month, day,
		// hour, exact window and zero interval.
		remind.findViewById(R.id.sure).performClick();
		waitFor(() -> "提交成功".equals(lastToast()));
		final ShadowAlarmManager alarms = shadowOf((AlarmManager) chat.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm dated = alarms.getNextScheduledAlarm();
		java.util.Calendar rings = java.util.Calendar.getInstance();
		rings.setTimeInMillis(dated.triggerAtTime);
		assertEquals(next.get(java.util.Calendar.MONTH), rings.get(java.util.Calendar.MONTH));
		assertEquals(15, rings.get(java.util.Calendar.DAY_OF_MONTH));
		assertEquals(9, rings.get(java.util.Calendar.HOUR_OF_DAY));
		assertEquals(ShadowAlarmManager.WINDOW_EXACT, dated.getWindowLengthMs());
		assertEquals(0, dated.interval);

		// When fewer than ten seconds of the minute are left, sleeping 11 seconds moves into the
		// next minute, so the minute read next does not roll over mid-test.
		if (new Date().getSeconds() > 50) {
			Thread.sleep(11000);
		}
		// A daily reminder set to the current minute is not due today. With the seconds cleared,
		// its first alarm must be at this minute tomorrow; for example, set at 14:07, it is first
		// due at 14:07 the next day.
		java.util.Calendar due = java.util.Calendar.getInstance();
		due.set(java.util.Calendar.SECOND, 0);
		due.set(java.util.Calendar.MILLISECOND, 0);
		String now = new SimpleDateFormat("HH:mm").format(due.getTime());
		due.add(java.util.Calendar.DAY_OF_MONTH, 1);
		// Clears toasts so the wait below sees only this submission's success toast.
		org.robolectric.shadows.ShadowToast.reset();
		// The date field is left empty for this reminder, which is what makes it an every-day one.
		remind.findViewById(R.id.handle_input).performClick();
		((TextView) remind.findViewById(R.id.input_edit)).setText("喝水");
		((TextView) remind.findViewById(R.id.date_view)).setText("");
		((TextView) remind.findViewById(R.id.timer_view)).setText(now);
		remind.findViewById(R.id.sure).performClick();
		waitFor(() -> "提交成功".equals(lastToast()));
		ShadowAlarmManager.ScheduledAlarm daily = alarms.getNextScheduledAlarm();
		assertEquals(due.getTimeInMillis(), daily.triggerAtTime);
		assertEquals(ShadowAlarmManager.WINDOW_EXACT, daily.getWindowLengthMs());
		// Ringing the alarm through its saved Intent must schedule it again for the same time
		// tomorrow.
		Robolectric.buildActivity(AlarmAlertActivity.class, shadowOf(daily.operation).getSavedIntent()).setup();
		waitFor(() -> alarms.peekNextScheduledAlarm() != null);
		assertEquals(due.getTimeInMillis(), alarms.peekNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void anAlarmClosedWhileItsVoiceDownloadsStaysSilent() throws Exception {
		user = visitor();
		if (new Date().getSeconds() > 50) {
			Thread.sleep(11000);
		}
		// Creates a reminder with 102 on the server and stores it locally at the current minute,
		// which the alert screen then shows.
		int rid = Integer.parseInt(call("Users", "AddRemindData", "JsonObj", java.net.URLEncoder.encode("{\"UID\":"
				+ user.getUID() + ", \"VUID\":102, \"RD_CONTEXT\":\"x\", \"RD_MONEY\":1}", "UTF-8")));
		com.alvitec.onlyyou.util.PersonInfoDBUtil.insertRemindData(RuntimeEnvironment.getApplication(), rid, "",
				new SimpleDateFormat("HH:mm").format(new Date()), 1, "x");
		// Holds the background threads while the alert opens and is closed with sure, so the voice
		// download finishes only after the screen was dismissed.
		java.util.concurrent.CountDownLatch held = holdBackgroundThreads();
		AlarmAlertActivity alert = Robolectric.buildActivity(AlarmAlertActivity.class).setup().get();
		alert.findViewById(R.id.sure).performClick();
		held.countDown();
		final java.io.File voice = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "onlyyou/voice/102.wav");
		// Once 102.wav has been written, the closed alert must not have started vibrating, so its
		// vibrator field stays null.
		waitFor(() -> voice.length() > 0);
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		java.lang.reflect.Field vibrator = AlarmAlertActivity.class.getDeclaredField("vibrator");
		vibrator.setAccessible(true);
		assertEquals(null, vibrator.get(alert));
	}

	@Test
	public void remindersAreAddedPagedDeletedRefusedWhenFullAndRing() throws Exception {
		final VirtualGirlChatActivity chat = chatWithExtras();
		chat.findViewById(R.id.her_remind).performClick();
		final View remind = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		final ListView list = (ListView) remind.findViewById(R.id.viewpager);
		if (new Date().getSeconds() > 50) {
			Thread.sleep(11000);
		}
		String now = new SimpleDateFormat("HH:mm").format(new Date());
		// Five reminders at the current minute, each costing 5: after reminder i the balance must
		// be 100 - 5i, reaching 75.
		for (int i = 1; i <= 5; i++) {
			remind.findViewById(R.id.center_handle).performClick();
			((TextView) remind.findViewById(R.id.input_edit)).setText("提醒" + i);
			((TextView) remind.findViewById(R.id.timer_view)).setText(now);
			remind.findViewById(R.id.sure).performClick();
			final int count = i;
			waitFor(() -> "提交成功".equals(lastToast()) && money().contains("\"MRC_Gold\":" + (100 - 5 * count)));
			org.robolectric.shadows.ShadowToast.reset();
		}
		// The list shows four per page, so five reminders give a page of 4 and then a page of 1.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		remind.findViewById(R.id.next_page).performClick();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		remind.findViewById(R.id.past_page).performClick();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);

		// After a confirmed delete, four rows remain. Asking for the next page must give the
		// no-older-messages toast and keep four rows, the first showing the every-day prefix and
		// the chosen time.
		list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "删除成功".equals(lastToast()));
		remind.findViewById(R.id.next_page).performClick();
		waitFor(() -> "已经是最早的消息了".equals(lastToast()) && list.getAdapter() != null && list.getAdapter().getCount() == 4);
		assertEquals("每天 " + now, ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.remind_time)).getText().toString());

		AlarmManager alarms = (AlarmManager) chat.getSystemService(Context.ALARM_SERVICE);
		// The scheduled alarm's PendingIntent targets AlarmAlertActivity, and opening it with that
		// Intent must show her reminder text.
		Intent ring = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(AlarmAlertActivity.class.getName(), ring.getComponent().getClassName());
		final AlarmAlertActivity alert = Robolectric.buildActivity(AlarmAlertActivity.class, ring).setup().get();
		waitFor(() -> ((TextView) alert.findViewById(R.id.remind_content)).getText().toString().startsWith("小雨提醒你："));

		// Six more reminders with 101 are added straight on the server, bringing this user's count
		// to 4 + 6 = 10, after which a further submission must be refused with the full toast.
		for (int i = 0; i < 6; i++) {
			call("Users", "AddRemindData", "JsonObj", java.net.URLEncoder.encode("{\"UID\":" + user.getUID()
					+ ", \"VUID\":101, \"RD_CONTEXT\":\"x\", \"RD_MONEY\":1}", "UTF-8"));
		}
		remind.findViewById(R.id.handle_input).performClick();
		((TextView) remind.findViewById(R.id.input_edit)).setText("再来一个");
		((TextView) remind.findViewById(R.id.timer_view)).setText(now);
		remind.findViewById(R.id.sure).performClick();
		waitFor(() -> "提醒个数已满".equals(lastToast()));
	}
}
