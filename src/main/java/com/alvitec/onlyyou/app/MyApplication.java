/*
 * Application subclass that stores itself in a static field and keeps a growing list of activities
 * handed to it. On startup it passes the application context to the login-state singleton, the CCP
 * manager and the network helper. getInstance returns null until onCreate has run.
 */
package com.alvitec.onlyyou.app;

import android.app.Activity;
import android.net.TrafficStats;

import com.baidu.frontia.FrontiaApplication;
import com.alvitec.onlyyou.activitysuport.LoginState;
import com.alvitec.onlyyou.ccp.CCPAppManager;
import com.alvitec.onlyyou.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends FrontiaApplication {
	private static MyApplication instance;
	private TrafficStats trafficStats;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The list is only created by setActivityList, so it is usually still null here; clearing
		// only matters if activities were added before onCreate.
		if (activityList != null) {
			activityList.clear();
		}
		/** 软件登录状态 获取单例 **/
		LoginState.getInstance(getApplicationContext());
		/**云通信**/
		CCPAppManager.setContext(instance);
		NetWorkUtil.setmContext(getApplicationContext());
	}

	public static MyApplication getInstance() {
		return instance;
	}

	private List<Activity> activityList;

	/**
	 * Appends rather than replaces, creating the list on the first call; adding the same activity
	 * twice stores it twice.
	 */
	public void setActivityList(Activity activity) {
		if (activityList == null) {
			activityList = new ArrayList<Activity>();
		}
		activityList.add(activity);
	}

	/**
	 * Returns the live list itself, or null if nothing has been added yet.
	 */
	public List<Activity> getActivityList() {
		return activityList;
	}
}
