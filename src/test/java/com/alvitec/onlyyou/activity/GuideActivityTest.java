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

	private SharedPreferences account() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("UserAccount", Context.MODE_PRIVATE);
	}

	@Test
	public void firstRunShowsThreeGuidePagesThenMakesAVisitorAccount() throws Exception {
		GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
		CustomViewPager pager = (CustomViewPager) activity.findViewById(R.id.MviewPager);
		pager.getChildAt(0).performClick();
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		pager.setCurrentItem(pager.getCurrentItem() + 2);
		pager.getChildAt(0).performClick();

		Intent next = nextStarted(activity);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		String stored = account().getString("account", null);
		UserBaseInfo user = PersonInfoDBUtil.getUserInfo(activity, stored);
		assertNotNull(user);
		assertEquals("100", user.getVIP());
		assertNotNull(user.getVoipAccount());
	}

	@Test
	public void storedAccountGoesStraightToTheMainScreen() throws Exception {
		UserBaseInfo user = new UserBaseInfo();
		user.setUID(7);
		user.setLoginAccount("stored01");
		user.setVoipAccount("u7");
		PersonInfoDBUtil.insertUserInfo(RuntimeEnvironment.getApplication(), user);
		account().edit().putString("account", "stored01").commit();

		GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();

		assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void aStoredAccountWithoutVoipLogsInAgainAndOneWithoutRecordAsksToLogIn() throws Exception {
		String pwd = com.alvitec.onlyyou.util.StringUtil.MD5("secret9onlyyou123456789abcd");
		String code = call("Users", "AddVersignCodeToUser", "VC",
				java.net.URLEncoder.encode("{\"VC_TYPE\":1, \"LoginAccount\":\"relogin9\"}", "UTF-8"));
		UserBaseInfo user = new UserBaseInfo();
		user.setUID(Integer.parseInt(call("Users", "Register", "LoginAccount", "relogin9", "pwd", pwd, "Vcode", code)));
		user.setLoginAccount("relogin9");
		user.setPassword(pwd);
		PersonInfoDBUtil.insertUserInfo(RuntimeEnvironment.getApplication(), user);
		account().edit().putString("account", "relogin9").commit();
		GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
		assertEquals("u" + user.getUID(), PersonInfoDBUtil.getUserInfo(again, "relogin9").getVoipAccount());

		account().edit().putString("account", "nobody-here").commit();
		GuideActivity unknown = Robolectric.buildActivity(GuideActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), nextStarted(unknown).getComponent().getClassName());
	}

	@Test
	public void withoutNetworkTheOfflineDialogShows() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);

		Robolectric.buildActivity(GuideActivity.class).setup();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
	}
}
