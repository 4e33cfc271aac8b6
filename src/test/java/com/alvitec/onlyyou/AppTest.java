/*
 * Shared setup for Robolectric tests of the app. Before each test the StubServer is started,
 * external storage is marked mounted and the LoginState singleton is cleared; after each test the
 * app's ThreadExecutor pool and AsyncTask's pool are waited on and every tracked activity is
 * finished. Subclasses use the static helpers to make server calls, create logged-in visitor
 * accounts, wait on conditions, and read started intents and toasts.
 */
package com.alvitec.onlyyou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import com.alvitec.onlyyou.activitysuport.LoginState;
import com.alvitec.onlyyou.app.MyApplication;
import com.alvitec.onlyyou.bean.UserBaseInfo;
import com.alvitec.onlyyou.ccp.SDKCoreHelper;
import com.alvitec.onlyyou.thread.ThreadExecutor;
import com.alvitec.onlyyou.util.HttpURLTools;
import com.alvitec.onlyyou.util.JsonUtils;
import com.alvitec.onlyyou.util.PersonInfoDBUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

/**
 * Base of the app's tests: the stand-in server runs, the process-wide login state starts empty,
 * and background work is waited for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startServerAndForgetLogin() throws Exception {
		StubServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Reflection sets the private static instance to null so the next LoginState.getInstance
		// builds a fresh one instead of keeping the user of an earlier test.
		Field instance = LoginState.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/**
	 * Lets the app's background work end within this test, and closes the screens that the test
	 * left open with their popups, so none of it reaches the next test or the teardown.
	 */
	@After
	public void letBackgroundWorkEnd() throws Exception {
		// Waiting first lets finished background work post its results while the activities are
		// still alive; the second wait covers work that finishing them set off.
		waitForQuiet();
		List<Activity> started = ((MyApplication) RuntimeEnvironment.getApplication()).getActivityList();
		// getActivityList may be null when the app tracked no activity.
		if (started != null) {
			for (Activity activity : started) {
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}
		waitForQuiet();
	}

	/** Runs the main looper until the app's pool and AsyncTask's pool stay empty for two turns in a row. */
	private static void waitForQuiet() throws Exception {
		ThreadPoolExecutor[] pools = { (ThreadPoolExecutor) ThreadExecutor.THREAD_EXECUTOR,
				(ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR };
		// At most 250 turns of about 20 ms; quiet counts turns in a row with both pools idle and
		// ends the wait at two, so work a looper task has just queued is seen on the next turn. At
		// the limit it returns without failing.
		for (int i = 0, quiet = 0; i < 250 && quiet < 2; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet++;
			for (ThreadPoolExecutor pool : pools) {
				if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
					quiet = 0;
				}
			}
			Thread.sleep(20);
		}
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Unlike waitForQuiet it throws on timeout, so a condition never reached fails the test.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached");
			}
			Thread.sleep(20);
		}
	}

	/** Holds the app's background threads until the returned latch counts down. */
	public static java.util.concurrent.CountDownLatch holdBackgroundThreads() {
		final java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
		// Five tasks blocking on the latch keep up to five pool workers busy, so app work sent to
		// the pool waits behind them; the test must count the latch down, or waitForQuiet sees
		// active work and spends all 250 turns.
		for (int i = 0; i < 5; i++) {
			ThreadExecutor.THREAD_EXECUTOR.execute(() -> {
				try {
					held.await();
				} catch (InterruptedException e) {
				}
			});
		}
		return held;
	}

	/** Waits until the activity starts another one, and returns that intent. */
	public static Intent nextStarted(final Activity activity) throws Exception {
		final Intent[] next = new Intent[1];
		// The lambda stores into an array slot because it cannot assign a local;
		// getNextStartedActivity takes the intent off the queue as it returns it.
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** A GET to the stand-in server as the app makes it; keys and values alternate. */
	public static String call(String userType, String method, String... keyValues) {
		List<Map<String, String>> params = new ArrayList<Map<String, String>>();
		// Each pair becomes its own one-entry map, so call("Users", "M", "a", "1", "b", "2") sends
		// two maps; an odd count of keyValues throws at the last key.
		for (int i = 0; i < keyValues.length; i += 2) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(keyValues[i], keyValues[i + 1]);
			params.add(map);
		}
		return HttpURLTools.sendHttpGet(userType, method, params);
	}

	/** A new visitor account on the server, stored and logged in (and to the IM service) as GuideActivity does it. */
	public static UserBaseInfo visitor() {
		UserBaseInfo user = visitorWithoutIM();
		// The IM helper is initialised only after the visitor is stored and set in LoginState.
		SDKCoreHelper.init(RuntimeEnvironment.getApplication());
		return user;
	}

	/** A new visitor account, stored and logged in, that has not yet logged in to the IM service. */
	public static UserBaseInfo visitorWithoutIM() {
		String json = call("Users", "NewVisitorLogin", "LoginAccount", UUID.randomUUID().toString());
		// The reply is a JSON array holding one object; removing every bracket leaves that object
		// for Gson.
		UserBaseInfo user = JsonUtils.fromJson(json.replace("[", "").replace("]", ""), UserBaseInfo.class);
		// The user is saved in three places: the database row, LoginState, and the account in the
		// UserAccount preferences.
		PersonInfoDBUtil.insertUserInfo(RuntimeEnvironment.getApplication(), user);
		LoginState.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(user);
		RuntimeEnvironment.getApplication().getSharedPreferences("UserAccount", 0).edit()
				.putString("account", user.getLoginAccount()).commit();
		return user;
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
