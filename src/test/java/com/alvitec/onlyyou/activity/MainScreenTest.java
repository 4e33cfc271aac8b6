/*
 * Drives MainActivity and the screens it opens through their tabs, lists and pop-ups, with a
 * visitor account and the server behind AppTest. Each test builds the activity, switches tab when
 * needed, waits for asynchronously loaded lists and asserts the next started activity, a toast, or
 * server state read back through call. Server amounts are checked as text in the JSON replies, so
 * a test waits until the expected balance or record appears. The renewal test works out the day
 * price from balances seen before and after each purchase.
 */
package com.alvitec.onlyyou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.alvitec.onlyyou.AppTest;
import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.bean.FixedServerBean;
import com.alvitec.onlyyou.bean.UserBaseInfo;
import com.alvitec.onlyyou.bean.json.ChatPerson;
import com.alvitec.onlyyou.bean.json.MyVirtualService;
import com.alvitec.onlyyou.bean.json.VirtualGirlInfo;
import com.alvitec.onlyyou.chatentiy.ChatMsg;
import com.alvitec.onlyyou.chatentiy.UserData;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.alvitec.onlyyou.util.DateUtil;
import com.alvitec.onlyyou.util.JsonUtils;
import com.alvitec.onlyyou.views.SqliteDBUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainScreenTest extends AppTest {

	/**
	 * setup runs the whole start, resume and visible cycle, so the main tab is showing on return.
	 */
	private MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Checking a radio button switches the tab; idling the main looper runs what the switch
	 * posted, so the frame holds the new page before the caller looks in it.
	 */
	private static void tab(MainActivity main, int id) {
		((RadioGroup) main.findViewById(R.id.radio_group)).check(id);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Lists fill only after their data arrives, so this waits for an adapter with at least one
	 * row; a list that stays empty never meets the wait.
	 */
	private static AbsListView list(View root, int id) throws Exception {
		final AbsListView list = (AbsListView) root.findViewById(id);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	@Test
	public void theGiftPackageIsOfferedOnceAndLeadsToBrowsing() throws Exception {
		UserBaseInfo user = visitor();
		MainActivity main = main();
		// The gift pop-up appears some time after the main screen starts, so the test waits for
		// it.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow spree = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		spree.getContentView().findViewById(R.id.accept_gift).performClick();
		// Accepting the gift must raise the visitor's gold to 150.
		waitFor(() -> call("Users", "GetMyMoney", "uid", "" + user.getUID()).contains("\"MRC_Gold\":150"));
		spree.getContentView().findViewById(R.id.go_try).performClick();
		assertEquals(VirtualGirlScanlActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		// After it is taken the server answers "-1" for the bag and an empty string for the
		// package, so it is not offered again.
		assertEquals("-1", call("Users", "GetThisMyGiftBag", "JsonObj",
				java.net.URLEncoder.encode("{\"UID\":" + user.getUID() + "}", "UTF-8")));
		assertEquals("", call("Users", "GetGiftPackage", "UID", "" + user.getUID()));
	}

	@Test
	public void homeListOpensAProfileAndSearchOpensBrowsing() throws Exception {
		visitor();
		MainActivity main = main();
		ListView list = (ListView) list(main.findViewById(R.id.mainFrameLayout), R.id.list_view);
		View row = list.getAdapter().getView(0, null, list);
		// Row 0 is handed back as convertView for position 1; the reused row must show its first
		// slot and hide the second with INVISIBLE.
		View last = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		assertEquals(View.VISIBLE, last.findViewById(R.id.FirstLlayout).getVisibility());
		assertEquals(View.INVISIBLE, last.findViewById(R.id.SecLlayout).getVisibility());
		// The first slot opens that user's profile, passing the user under "Vusers".
		row.findViewById(R.id.FirstLlayout).performClick();
		Intent profile = nextStarted(main);
		assertEquals(VirGrilInfos.class.getName(), profile.getComponent().getClassName());
		assertEquals("晴天", ((VirtualGirlInfo) profile.getSerializableExtra("Vusers")).getUser_nick());
		main.findViewById(R.id.search).performClick();
		assertEquals(VirtualGirlScanlActivity.class.getName(), nextStarted(main).getComponent().getClassName());

		// An age counts a year once this year's birthday has come.
		java.util.Calendar born = java.util.Calendar.getInstance();
		born.add(java.util.Calendar.YEAR, -20);
		// Twenty years back plus one day puts the birthday tomorrow, so the age is 19, not 20.
		born.add(java.util.Calendar.DAY_OF_MONTH, 1);
		assertEquals("19", DateUtil.getUserAge(DateUtil.dateFormatStr(born.getTime())));
	}

	@Test
	public void chatListComesFromTheRecordsOpensTheChatAndReloadsOnAMessageAndOnReturn() throws Exception {
		UserBaseInfo user = visitor();
		ChatMsg msg = new ChatMsg();
		msg.setSender("" + user.getUID());
		msg.setReveiver("103");
		msg.setMessage("你好");
		// One local chat record from the visitor to 103; the server's chat list contains "OUID"
		// once it is there.
		SqliteDBUtil.insertChatRecord(RuntimeEnvironment.getApplication(), "", msg);
		waitFor(() -> call("Users", "GetChatPersonList", "UID", "" + user.getUID()).contains("OUID"));
		org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		tab(main, R.id.chat);
		ListView list = (ListView) list(main.findViewById(R.id.mainFrameLayout), R.id.list_view);
		// One record gives one chat partner.
		assertEquals(1, list.getCount());
		shadowOf(list).performItemClick(0);
		Intent chat = nextStarted(main);
		FixedServerBean fsb = (FixedServerBean) chat.getSerializableExtra("FixedServerBean");
		// The chat opens with partner uid 103 and VoIP account "v103", that is "v" plus the uid.
		assertEquals(103, fsb.getvUID().intValue());
		assertEquals("v103", fsb.getVoipAccount());

		msg.setReveiver("104");
		// A second partner, 104, joins the list on the server before the message comes.
		SqliteDBUtil.insertChatRecord(RuntimeEnvironment.getApplication(), "", msg);
		waitFor(() -> call("Users", "GetChatPersonList", "UID", "" + user.getUID()).contains("104"));
		// A text message from "v104" to the visitor, with UserData carrying sender 104 and the
		// visitor's uid.
		ECMessage incoming = ECMessage.createECMessage(ECMessage.Type.TXT);
		incoming.setForm("v104");
		incoming.setTo(user.getVoipAccount());
		incoming.setBody(new ECTextMessageBody("在吗"));
		UserData data = new UserData();
		data.setFromUID(104);
		data.setToUID(user.getUID());
		incoming.setUserData(data.toString());
		// Logged in as "v104", the SDK sends the message to the visitor's account.
		ECDevice.login("v104", new ChatTestInbox(new java.util.ArrayList<ECMessage>()));
		ECDevice.getECChatManager().sendMessage(incoming, null);
		// The incoming message reloads the list, now with two partners, the newest on top with one
		// unread.
		waitFor(() -> list.getCount() == 2);
		ChatPerson her = (ChatPerson) list.getAdapter().getItem(0);
		assertEquals(1, her.getUnReadMsgCount().intValue());
		shadowOf(list).performItemClick(0);
		// Pause then resume reloads the list; a new item object replaces her, showing zero unread.
		controller.pause().resume();
		waitFor(() -> list.getAdapter().getItem(0) != her);
		assertEquals(0, ((ChatPerson) list.getAdapter().getItem(0)).getUnReadMsgCount().intValue());

		com.alvitec.onlyyou.adapter.ChatPersonAdapter people = (com.alvitec.onlyyou.adapter.ChatPersonAdapter) list.getAdapter();
		// An empty ChatPerson added at position 2 and drawn into row 0's view must clear date and
		// content, not keep row 0's text.
		people.getListData().add(new ChatPerson());
		View recycled = people.getView(2, people.getView(0, null, list), list);
		assertEquals("", ((android.widget.TextView) recycled.findViewById(R.id.send_date)).getText().toString());
		assertEquals("", ((android.widget.TextView) recycled.findViewById(R.id.content)).getText().toString());
	}

	@Test
	public void pickNeedsATypeThenShowsItsUsers() throws Exception {
		visitor();
		MainActivity main = main();
		tab(main, R.id.virtual);
		View frame = main.findViewById(R.id.mainFrameLayout);
		AbsListView types = list(frame, R.id.list_view);
		// Find with no type checked only shows the please-select toast.
		frame.findViewById(R.id.find).performClick();
		assertEquals(main.getString(R.string.please_select_your_type), lastToast());

		((CheckBox) types.getAdapter().getView(1, null, types).findViewById(R.id.type_radion)).setChecked(true);
		frame.findViewById(R.id.find).performClick();
		AbsListView grid = list(frame, R.id.gridView);
		// That type has two users in the grid; the first is uid 102.
		assertEquals(2, grid.getCount());
		shadowOf(grid).performItemClick(0);
		Intent profile = nextStarted(main);
		assertEquals(VirGrilInfos.class.getName(), profile.getComponent().getClassName());
		assertEquals(102, ((VirtualGirlInfo) profile.getSerializableExtra("Vusers")).getUID());
	}

	@Test
	public void personalPageOpensEachScreen() throws Exception {
		visitor();
		MainActivity main = main();
		tab(main, R.id.personal);
		View frame = main.findViewById(R.id.mainFrameLayout);
		// Parallel arrays: the button at index i must open the screen at index i.
		int[] buttons = { R.id.my_money, R.id.charge_record, R.id.consume_record, R.id.options, R.id.my_server };
		Class<?>[] screens = { MyWalletActivity.class, ChargeRecordActivity.class, ConsumeRecordActivity.class,
				OptionsActivity.class, FixedServerActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			frame.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
		}
		// modify_info passes the loaded user data as "UserInfo", so the test waits for LoginState
		// to have it.
		waitFor(() -> com.alvitec.onlyyou.activitysuport.LoginState.getInstance(main).getMyData() != null);
		frame.findViewById(R.id.modify_info).performClick();
		Intent edit = nextStarted(main);
		assertEquals(ModifyPersonInfoActivity.class.getName(), edit.getComponent().getClassName());
		assertTrue(edit.hasExtra("UserInfo"));
	}

	@Test
	public void myServicesRenewWithinTheBalanceOnlyAndOpenEvaluation() throws Exception {
		UserBaseInfo user = visitor();
		FixedServerActivity activity = Robolectric.buildActivity(FixedServerActivity.class).setup().get();
		ListView list = (ListView) list(activity.getWindow().getDecorView(), R.id.list_view);
		// The visitor holds two services; row 0 is the one with partner "v101".
		assertEquals(2, list.getCount());
		View row = list.getAdapter().getView(0, null, list);

		row.findViewById(R.id.re_fixed).performClick();
		PopupWindow count = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) count.getContentView().findViewById(R.id.month)).setText("1");
		((EditText) count.getContentView().findViewById(R.id.day)).setText("");
		// One month with a blank day field counts as 150, so blank days count as zero.
		assertEquals("150", ((android.widget.TextView) count.getContentView().findViewById(R.id.total_count)).getText().toString());
		((EditText) count.getContentView().findViewById(R.id.month)).setText("0");
		((EditText) count.getContentView().findViewById(R.id.day)).setText("100");
		count.getContentView().findViewById(R.id.sure).performClick();
		waitFor(() -> activity.getString(R.string.user_not_have_enough_only).equals(lastToast()));

		row.findViewById(R.id.re_fixed).performClick();
		count = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) count.getContentView().findViewById(R.id.day)).setText("10");
		count.getContentView().findViewById(R.id.sure).performClick();
		// Ten days takes the balance from 100 to 50, 5 a day, which also fits 150 for a month of
		// 30 days.
		waitFor(() -> call("Users", "GetMyMoney", "uid", "" + user.getUID()).contains("\"MRC_Gold\":50"));
		// The end time before the next renewal.
		String end = JsonUtils.fromJson(call("Users", "GetMyVirtualService", "UID", "" + user.getUID()), MyVirtualService[].class)[0].getMVS_etime();
		row.findViewById(R.id.re_fixed).performClick();
		count = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) count.getContentView().findViewById(R.id.day)).setText("2");
		count.getContentView().findViewById(R.id.sure).performClick();
		// Two days cost 10, from 50 to 40.
		waitFor(() -> call("Users", "GetMyMoney", "uid", "" + user.getUID()).contains("\"MRC_Gold\":40"));
		// The end time moves exactly 2 × 86,400,000 ms, so a renewal adds to the old end.
		assertEquals(2 * 86400000L, DateUtil.StringToDate(JsonUtils.fromJson(call("Users", "GetMyVirtualService", "UID",
				"" + user.getUID()), MyVirtualService[].class)[0].getMVS_etime()).getTime() - DateUtil.StringToDate(end).getTime());

		row.findViewById(R.id.to_evaluate).performClick();
		assertEquals(EvaluateActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		row.findViewById(R.id.name).performClick();
		Intent chat = nextStarted(activity);
		assertEquals("v101", ((FixedServerBean) chat.getSerializableExtra("FixedServerBean")).getVoipAccount());

		// The row needs a measured 200-pixel width and a layout before the scroll view has a range
		// to move in.
		row.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		row.layout(0, 0, 200, row.getMeasuredHeight());
		HorizontalScrollView hsv = (HorizontalScrollView) row.findViewById(R.id.horizontalscrollview);
		// With smooth scrolling off, move_right sets the scroll position at once rather than
		// animating.
		hsv.setSmoothScrollingEnabled(false);
		row.findViewById(R.id.move_right).performClick();
		assertTrue(hsv.getScrollX() > 0);
	}
}
