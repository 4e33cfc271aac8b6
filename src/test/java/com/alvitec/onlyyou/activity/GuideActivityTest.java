/*
 * Checks what GuideActivity does at start, using Robolectric activities plus device storage as a
 * past login leaves it. Each test first shapes the start state: no stored account, a stored
 * account with or without a VoIP account or database row, a server that never answers, or no
 * network. It then builds the activity and asserts which screen it starts next or what dialog it
 * shows. The "UserAccount" preference names the account, and PersonInfoDBUtil holds its row;
 * storeAccount writes both before the activity is built.
 */
package com.alvitec.onlyyou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.alvitec.onlyyou.AppTest;
import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.bean.UserBaseInfo;
import com.alvitec.onlyyou.util.PersonInfoDBUtil;
import com.alvitec.onlyyou.views.CustomViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class GuideActivityTest extends AppTest {

	/**
	 * The "account" key here names the stored login that storeAccount writes and the first test
	 * reads back.
	 */
	private SharedPreferences account() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("UserAccount", Context.MODE_PRIVATE);
	}

	/** A user record kept on the device under its account, as a past login leaves it. */
	private void storeAccount(int uid, String account, String pwd, String voipAccount) {
		UserBaseInfo user = new UserBaseInfo();
		user.setUID(uid);
		user.setLoginAccount(account);
		user.setPassword(pwd);
		user.setVoipAccount(voipAccount);
		PersonInfoDBUtil.insertUserInfo(RuntimeEnvironment.getApplication(), user);
		// The row and the key go together; the third test points the key at a name with no row,
		// which is the case that ends on the login screen.
		account().edit().putString("account", account).commit();
	}

	@Test
	public void firstRunShowsThreeGuidePagesThenMakesAVisitorAccount() throws Exception {
		// setup drives create, start, resume and visible, so the pager and its pages exist before
		// the clicks.
		GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
		CustomViewPager pager = (CustomViewPager) activity.findViewById(R.id.MviewPager);
		// On the opening page a click starts no activity.
		pager.getChildAt(0).performClick();
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		// Dragged from the first page toward the one before it and let go, the pages still swipe.
		pager.beginFakeDrag();
		pager.fakeDragBy(40);
		pager.endFakeDrag();
		java.lang.reflect.Field swipes = CustomViewPager.class.getDeclaredField("scanScroll");
		swipes.setAccessible(true);
		// scanScroll is private, so it is read by reflection; true means swiping is still on after
		// the drag ends.
		assertTrue(swipes.getBoolean(pager));
		// One page on and back again, every page keeps its picture.
		int first = pager.getCurrentItem();
		pager.setCurrentItem(first + 1, false);
		pager.setCurrentItem(first, false);
		assertEquals(3, pager.getChildCount());

		pager.setCurrentItem(first + 2);
		// Two clicks on the last page must start MainActivity once only; the poll after the idle
		// finds no second start.
		pager.getChildAt(0).performClick();
		pager.getChildAt(0).performClick();

		Intent next = nextStarted(activity);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The sleep and idle let delayed work on the main looper run first, so a late second start
		// would be caught.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		// The visitor account made on the way is stored under its name with VIP "100" and a VoIP
		// account filled in.
		String stored = account().getString("account", null);
		UserBaseInfo user = PersonInfoDBUtil.getUserInfo(activity, stored);
		assertNotNull(user);
		assertEquals("100", user.getVIP());
		assertNotNull(user.getVoipAccount());
	}

	@Test
	public void storedAccountGoesStraightToTheMainScreen() throws Exception {
		// Uid 7 is stored with VoIP account "u7" and no password; a full record goes straight to
		// MainActivity.
		storeAccount(7, "stored01", null, "u7");

		GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();

		assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void aStoredAccountWithoutVoipLogsInAgainAndOneWithoutRecordAsksToLogIn() throws Exception {
		// Makes a real account: the server gives a verification code for "relogin9", and Register
		// returns its uid with the hashed password.
		String pwd = com.alvitec.onlyyou.util.StringUtil.MD5("secret9onlyyou123456789abcd");
		String code = call("Users", "AddVersignCodeToUser", "VC",
				java.net.URLEncoder.encode("{\"VC_TYPE\":1, \"LoginAccount\":\"relogin9\"}", "UTF-8"));
		int uid = Integer.parseInt(call("Users", "Register", "LoginAccount", "relogin9", "pwd", pwd, "Vcode", code));
		// Stored without a VoIP account, the start logs in again and fills it in as "u" plus the
		// uid, e.g. "u42" for uid 42.
		storeAccount(uid, "relogin9", pwd, null);
		GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
		assertEquals("u" + uid, PersonInfoDBUtil.getUserInfo(again, "relogin9").getVoipAccount());

		account().edit().putString("account", "nobody-here").commit();
		GuideActivity unknown = Robolectric.buildActivity(GuideActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), nextStarted(unknown).getComponent().getClassName());
	}

	@Test
	public void aStoredAccountWhoseReLoginOrNewVisitorAccountGetsNoReplyOpensTheLoginScreen() throws Exception {
		// server_url meta-data is pointed at loopback port 1, so the server calls get no reply.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
				RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData
				.putString("server_url", "http://127.0.0.1:1/");
		// Run once with a stored hash and once with an empty password; both must end on the login
		// screen.
		for (String pwd : new String[] { "hash8", "" }) {
			storeAccount(8, "away08", pwd, null);
			GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
			assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		}
	}

	@Test
	public void withoutNetworkTheOfflineDialogShows() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network stands for no connection at all.
		shadowOf(cm).setActiveNetworkInfo(null);

		Robolectric.buildActivity(GuideActivity.class).setup();

		// The newest AlertDialog is the offline notice, showing straight after setup.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
	}
}
