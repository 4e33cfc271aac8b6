/*
 * Exercises the chat screen with a virtual user against the local server and the IM SDK: history
 * paging, sending text, emoji and voice, resending after a failure, live and offline delivery,
 * media rows, the gift ticker and the details popup. Her side is played by logging ECDevice in as
 * "v" plus her id with a ChatTestInbox that collects into herInbox. A test can thus read what the
 * user sent and, through fromHer, send to the user as her. openChat creates a visitor before
 * opening the chat, while chatWith uses whatever user a test set first, such as one without an IM
 * login. Rows are read from the ChatAdapter that the pull-to-refresh list wraps.
 */
package com.alvitec.onlyyou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvitec.onlyyou.AppTest;
import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.adapter.ChatAdapter;
import com.alvitec.onlyyou.bean.FixedServerBean;
import com.alvitec.onlyyou.bean.UserBaseInfo;
import com.alvitec.onlyyou.chatentiy.ChatMsg;
import com.alvitec.onlyyou.chatentiy.UserData;
import com.alvitec.onlyyou.views.PullRefreshListView;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatTest extends AppTest {

	/** What the virtual user's side of the IM service receives. */
	private final List<ECMessage> herInbox = new CopyOnWriteArrayList<ECMessage>();

	/**
	 * The chatting user: set by openChat, or directly by a test before chatWith, and read by
	 * fromHer and by server queries.
	 */
	private UserBaseInfo user;

	/**
	 * Kept so a test can drive lifecycle steps, such as pause, on the chat opened last.
	 */
	private org.robolectric.android.controller.ActivityController<VirtualGirlChatActivity> controller;

	private VirtualGirlChatActivity openChat(int vuid) throws Exception {
		user = visitor();
		return chatWith(vuid);
	}

	private VirtualGirlChatActivity chatWith(int vuid) {
		// Logs in as her before the chat opens, so the chat's messages to her account land in
		// herInbox.
		ECDevice.login("v" + vuid, new ChatTestInbox(herInbox));
		FixedServerBean fsb = new FixedServerBean();
		fsb.setvUID(vuid);
		fsb.setVoipAccount("v" + vuid);
		fsb.setName("小雨");
		// The FixedServerBean extra names the virtual user the chat is with; setup() takes the
		// activity from create through resume.
		controller = Robolectric.buildActivity(VirtualGirlChatActivity.class,
				new Intent().putExtra("FixedServerBean", fsb)).setup();
		return controller.get();
	}

	private static ChatAdapter adapter(VirtualGirlChatActivity chat) {
		ListView list = (ListView) chat.findViewById(R.id.pullToRefresh);
		// The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, so the
		// ChatAdapter is unwrapped to reach the rows.
		return (ChatAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static java.util.LinkedList<ChatMsg> rows(VirtualGirlChatActivity chat) {
		// Gives tests the list the adapter shows, so they can read rows and also add one.
		return adapter(chat).getListData();
	}

	/** Sends a message from her account to the user, as her back office would. */
	private void fromHer(int vuid, String text, int fileType, String fileUrl) {
		// Logs in as the given virtual user each time. The UserData carries the sender and
		// receiver UIDs plus the file type and URL, which tests vary to produce text, voice, image
		// and video rows.
		ECDevice.login("v" + vuid, new ChatTestInbox(herInbox));
		ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
		msg.setForm("v" + vuid);
		msg.setTo(user.getVoipAccount());
		msg.setBody(new ECTextMessageBody(text));
		UserData data = new UserData();
		data.setFromUID(vuid);
		data.setToUID(user.getUID());
		data.setFileType(fileType);
		data.setFileUrl(fileUrl);
		msg.setUserData(data.toString());
		ECDevice.getECChatManager().sendMessage(msg, null);
	}

	/**
	 * Seeds chat history without the IM: posts one record to Users.do with method AddChatData and
	 * the ChatMsg's toString as the CD parameter.
	 */
	private void store(String sender, String receiver, String text) {
		ChatMsg msg = new ChatMsg();
		msg.setSender(sender);
		msg.setReveiver(receiver);
		msg.setMessage(text);
		List<java.util.Map<String, String>> params = new java.util.ArrayList<java.util.Map<String, String>>();
		params.add(java.util.Collections.singletonMap("mi", "AddChatData"));
		params.add(java.util.Collections.singletonMap("CD", msg.toString()));
		com.alvitec.onlyyou.util.HttpURLTools.sendHttpPost(params, "Users.do");
	}

	@Test
	public void historyLoadsNewestPageFirstAndPullingDownLoadsOlderOnes() throws Exception {
		UserBaseInfo me = visitor();
		// Seeds 13 messages. The first load must show 10 rows with message 13 last, and one pull
		// must load the remaining 3, for 13 rows with message 1 first.
		for (int i = 1; i <= 13; i++) {
			store("" + me.getUID(), "106", "第" + i + "条");
		}
		FixedServerBean fsb = new FixedServerBean();
		fsb.setvUID(106);
		fsb.setVoipAccount("v106");
		final VirtualGirlChatActivity chat = Robolectric.buildActivity(VirtualGirlChatActivity.class,
				new Intent().putExtra("FixedServerBean", fsb)).setup().get();
		waitFor(() -> rows(chat).size() == 10);
		assertEquals("第13条", rows(chat).getLast().getMessage());
		((PullRefreshListView) chat.findViewById(R.id.pullToRefresh)).onRefresh();
		waitFor(() -> rows(chat).size() == 13);
		assertEquals("第1条", rows(chat).getFirst().getMessage());

		// The chat is left before its history arrives: the background threads are held until then.
		java.util.concurrent.CountDownLatch held = holdBackgroundThreads();
		final VirtualGirlChatActivity left = Robolectric.buildActivity(VirtualGirlChatActivity.class,
				new Intent().putExtra("FixedServerBean", fsb)).setup().get();
		left.finish();
		held.countDown();
		// A chat left before its history arrives must still finish the load and advance
		// currentChatPage to 2, without showing the systemPopup ticker.
		waitFor(() -> (Integer) field(left, "currentChatPage") == 2);
		assertEquals(null, field(left, "systemPopup"));
	}

	@Test
	public void textAndEmojiGoToHerAndAreStoredWhileEmptyInputIsRefused() throws Exception {
		final VirtualGirlChatActivity chat = openChat(101);
		// Sending with an empty input is refused with a toast.
		chat.findViewById(R.id.send_btn).performClick();
		assertEquals("无任何信息可以发送", lastToast());

		TextView input = (TextView) chat.findViewById(R.id.input_edit);
		input.setText("你好");
		((android.widget.EditText) input).setSelection(2);
		chat.findViewById(R.id.send_emoji).performClick();
		waitFor(() -> chat.findViewById(R.id.chatting_app_panel).getVisibility() == View.VISIBLE);
		GridView emoji = (GridView) ((android.view.ViewGroup) chat.findViewById(R.id.chatting_app_panel)).getChildAt(0);
		shadowOf(emoji).performItemClick(0);
		assertEquals("你好1⃣", input.getText().toString());

		chat.findViewById(R.id.send_btn).performClick();
		waitFor(() -> !herInbox.isEmpty());
		assertEquals("你好1⃣", ((ECTextMessageBody) herInbox.get(0).getBody()).getMessage());
		// The sent text must be in the server's chat list for the user and virtual user 101, and
		// its row must become marked as sent.
		waitFor(() -> call("Users", "GetChatListByID", "SendID", "" + user.getUID(), "ReveID", "101",
				"cpage", "1", "pagesize", "10").contains("你好"));
		waitFor(() -> rows(chat).size() == 1 && rows(chat).get(0).isSendSucessFlag());
		// Building the row's view starts loading the user's head image; the test waits until the
		// image cache holds it under the server's UploadHeaderImg URL.
		adapter(chat).getView(0, null, (ListView) chat.findViewById(R.id.pullToRefresh));
		waitFor(() -> com.alvitec.onlyyou.util.ImageCacheUtil.cacheContainsDrawable(com.alvitec.onlyyou.util.HttpURLTools
				.getServerUrl() + "UploadHeaderImg/" + user.getUID() + "/" + user.getUID() + ".jpg"));
		assertTrue(!"语音解析失败，请重试".equals(lastToast()));

		// A row from a sender with no head image must not raise the voice-parse failure toast. The
		// sleep and the looper idle give a background load time to post a toast.
		ChatMsg stranger = new ChatMsg();
		stranger.setSender("199");
		stranger.setMessage("无头像");
		rows(chat).add(stranger);
		adapter(chat).getView(rows(chat).size() - 1, null, (ListView) chat.findViewById(R.id.pullToRefresh));
		Thread.sleep(500);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(!org.robolectric.shadows.ShadowToast.showedToast("语音解析失败，请重试"));
	}

	@Test
	public void aMessageSentBeforeTheIMLoginShowsTheFailureRowWhichResendsIt() throws Exception {
		// A user without an IM login: the send fails, the row stays unsent and nothing reaches
		// her.
		user = visitorWithoutIM();
		final VirtualGirlChatActivity chat = chatWith(101);
		((TextView) chat.findViewById(R.id.input_edit)).setText("在吗");
		chat.findViewById(R.id.send_btn).performClick();
		waitFor(() -> rows(chat).size() == 1);
		assertTrue(!rows(chat).get(0).isSendSucessFlag() && herInbox.isEmpty());
		TextView fail = (TextView) adapter(chat).getView(0, null, (ListView) chat.findViewById(R.id.pullToRefresh))
				.findViewById(R.id.send_fail);
		assertEquals("本条消息发送失败，点击重试", fail.getText().toString());
		// Clicking the failure text resends the message, after which she receives it and the row
		// is marked sent.
		fail.performClick();
		waitFor(() -> !herInbox.isEmpty() && rows(chat).get(0).isSendSucessFlag());
	}

	@Test
	public void everyMessageKeptWhileTheUserWasAwayReachesTheChatOnLogin() throws Exception {
		user = visitorWithoutIM();
		final VirtualGirlChatActivity chat = chatWith(101);
		// Both messages are sent while the user has no IM login; after SDKCoreHelper.init, both
		// must appear in the open chat.
		fromHer(101, "一", 0, null);
		fromHer(101, "二", 0, null);
		com.alvitec.onlyyou.ccp.SDKCoreHelper.init(RuntimeEnvironment.getApplication());
		waitFor(() -> rows(chat).size() == 2);
	}

	@Test
	public void herMessageReachesTheOpenChatWithAReceiptAndOthersNotify() throws Exception {
		final VirtualGirlChatActivity chat = openChat(101);
		fromHer(101, "想你了", 0, null);
		waitFor(() -> rows(chat).size() == 1);
		assertEquals("想你了", rows(chat).get(0).getMessage());
		waitFor(() -> !herInbox.isEmpty());
		// Her message arriving in the open chat must make the chat send her back a message whose
		// UserData has file type 5.
		assertEquals(5, com.alvitec.onlyyou.util.JsonUtils.fromJson(herInbox.get(0).getUserData(), UserData.class)
				.getFileType());

		// A message from another virtual user, 102, must raise one notification and leave this
		// chat at one row.
		fromHer(102, "在忙吗", 0, null);
		NotificationManager nm = (NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
		assertEquals(1, rows(chat).size());
	}

	@Test
	public void aVoiceNoteIsRecordedUploadedAndSentAndHersIsDownloaded() throws Exception {
		android.hardware.SensorManager sensors = (android.hardware.SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// Adds a proximity sensor before the chat opens, so the chat has one to listen to.
		android.hardware.Sensor ear = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_PROXIMITY);
		shadowOf(sensors).addSensor(ear);
		final VirtualGirlChatActivity chat = openChat(101);
		((ToggleButton) chat.findViewById(R.id.toggleButton)).setChecked(false);
		View voice = chat.findViewById(R.id.voice);
		long now = SystemClock.uptimeMillis();
		// Pressing down sets voicePath, and the test writes a few bytes with an AMR header there
		// before releasing.
		voice.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		waitFor(() -> field(chat, "voicePath") != null);
		FileOutputStream out = new FileOutputStream((String) field(chat, "voicePath"));
		out.write("#!AMR\n voice".getBytes());
		out.close();
		// Releasing two seconds after the press must send a note with file type 1 and a URL the
		// server answers with 200.
		voice.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, 0, 0, 0));
		waitFor(() -> !herInbox.isEmpty());
		UserData sent = com.alvitec.onlyyou.util.JsonUtils.fromJson(herInbox.get(0).getUserData(), UserData.class);
		assertEquals(1, sent.getFileType());
		java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(sent.getFileUrl()).openConnection();
		assertEquals(200, conn.getResponseCode());

		// Her voice note reuses that URL; clicking its row's text must download it to a non-empty
		// local file.
		fromHer(101, "[语音]", 1, sent.getFileUrl());
		waitFor(() -> rows(chat).size() == 2);
		final ChatMsg hers = rows(chat).get(1);
		assertTrue(hers.isVoiceFlag());
		ListView list = (ListView) chat.findViewById(R.id.pullToRefresh);
		ChatAdapter adapter = adapter(chat);
		adapter.getView(1, null, list).findViewById(R.id.text_view).performClick();
		waitFor(() -> hers.getLocalPosition() != null && new java.io.File(hers.getLocalPosition()).length() > 0);

		// Held to the ear, voice plays in the earpiece; leaving the chat gives the speaker back.
		android.media.AudioManager audio = (android.media.AudioManager) chat.getSystemService(Context.AUDIO_SERVICE);
		// Sends one reading of maximumRange plus 1. The chat must switch audio to MODE_IN_CALL,
		// and pausing it must restore MODE_NORMAL.
		shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
				.setSensor(ear).setValues(new float[] { ear.getMaximumRange() + 1 }).build());
		assertEquals(android.media.AudioManager.MODE_IN_CALL, audio.getMode());
		controller.pause();
		assertEquals(android.media.AudioManager.MODE_NORMAL, audio.getMode());
	}

	@Test
	public void imageRowsOpenThePopupAndVideoRowsThePlayerWhichDownloads() throws Exception {
		final VirtualGirlChatActivity chat = openChat(101);
		fromHer(101, "[图片]", 3, "http://127.0.0.1:8022/Photo/101/1.jpg");
		fromHer(101, "[视频]", 2, "http://127.0.0.1:8022/Skill/101/0.mp4");
		waitFor(() -> rows(chat).size() == 2);
		ListView list = (ListView) chat.findViewById(R.id.pullToRefresh);
		ChatAdapter adapter = adapter(chat);
		// Clicking the image row's image must show a ChatImagePopup.
		adapter.getView(0, null, list).findViewById(R.id.image).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup instanceof com.alvitec.onlyyou.views.ChatImagePopup && popup.isShowing());

		adapter.getView(1, null, list).findViewById(R.id.video_view).performClick();
		Intent video = nextStarted(chat);
		assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
		final VideoActivity player = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
		// localFilePath is awaited until it is no longer the empty string, then its file must be
		// non-empty.
		waitFor(() -> !"".equals(field(player, "localFilePath")));
		assertTrue(new java.io.File((String) field(player, "localFilePath")).length() > 0);
		// The served file is no real video: the player says so and closes.
		player.surfaceCreated(((android.view.SurfaceView) player.findViewById(R.id.video_surface)).getHolder());
		waitFor(player::isFinishing);
		assertEquals("视频加载失败", lastToast());
	}

	@Test
	public void tickerShowsTheGiftFeedAndACallNeedsAService() throws Exception {
		final VirtualGirlChatActivity chat = openChat(101);
		// Records a gift on the server from the user to 101: 3 of item VP_ID 1. The ticker popup
		// must then appear, and after the main looper advances 11 seconds its text must name the
		// gift.
		call("Users", "AddSendProRecoder", "JsonObj", URLEncoder.encode("{\"VP_ID\":1, \"VPR_sendID\":" + user.getUID()
				+ ", \"VPR_ReciveID\":101, \"VPR_Count\":3}", "UTF-8"));
		waitFor(() -> field(chat, "systemPopup") != null);
		PopupWindow ticker = (PopupWindow) field(chat, "systemPopup");
		final TextView text = (TextView) ticker.getContentView().findViewById(R.id.text_view);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
		waitFor(() -> text.getText().toString().contains("赠送了小雨3个『玫瑰』"));

		// For 101 the call button must not produce the outside-hours toast; the sleep between two
		// idles lets a background reply post a toast first.
		chat.findViewById(R.id.details).performClick();
		PopupWindow details = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		details.getContentView().findViewById(R.id.call).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(lastToast() == null || !lastToast().contains("非限定时间段"));

		// With virtual user 105, the call is refused with the outside-hours toast, and the details
		// popup's hers_page opens VirGrilInfos.
		final VirtualGirlChatActivity other = openChat(105);
		other.findViewById(R.id.details).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.call).performClick();
		waitFor(() -> "非限定时间段，不能通话".equals(lastToast()));
		other.findViewById(R.id.details).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.hers_page).performClick();
		assertEquals(VirGrilInfos.class.getName(), nextStarted(other).getComponent().getClassName());
	}

	/**
	 * Looks only at fields declared on the target's own class, so an inherited field throws
	 * NoSuchFieldException.
	 */
	private static Object field(Object target, String name) throws Exception {
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}
}
