/*
 * Base activity that extends BaseActivity and repeats its launch-time work: it registers with the
 * application, checks connectivity with an added toast, shows its own offline dialog with the same
 * exit path, and saves and restores the logged-in user. Because BaseActivity.onCreate runs first,
 * both classes' checks and registrations run on creation. The later checks on start and resume
 * come only from BaseActivity.
 */
package com.alvitec.onlyyou.activitysuport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.app.MyApplication;
import com.alvitec.onlyyou.bean.UserBaseInfo;
import com.alvitec.onlyyou.util.NetWorkUtil;
import com.alvitec.onlyyou.util.ToastUtil;

public class BaseFragmentActivity extends BaseActivity {

	/**
	 * Separate from BaseActivity's private dialog field, so the guard below only sees dialogs made
	 * by this class.
	 */
	private AlertDialog dialog; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// BaseActivity.onCreate has already registered this activity and run its own network check
		// before the lines below.
		super.onCreate(savedInstanceState);
		MyApplication application = (MyApplication) getApplication();
		application.setActivityList(this);
		checkNetIsAvailable();
	}
	
	/**
	 * Private, so it runs only from this onCreate; it shows an offline toast before the dialog.
	 */
	private void checkNetIsAvailable() {
		if (!NetWorkUtil.isNetworkAvailable(getApplicationContext())) {
			onPause();
			ToastUtil.showToast(getApplicationContext(), getResources()
					.getString(R.string.net_is_unavilerble));
			showOffLineDialog();
		}
	}
	private void showOffLineDialog() {
		// 显示自定义的Alert Dialog
		if (dialog == null || !dialog.isShowing()) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("提示").setMessage("当前网络不可用.")
					.setPositiveButton("设置网络",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							try {
								String sdkVersion = Build.VERSION.SDK;
								Intent intent;
								// API level above 10 uses the standard wireless-settings action,
								// otherwise the explicit WirelessSettings component.
								if (Integer.valueOf(sdkVersion) > 10) {
									intent = new Intent(
											android.provider.Settings.ACTION_WIRELESS_SETTINGS);
								} else {
									intent = new Intent();
									try {
										ComponentName comp = new ComponentName(
												"com.android.settings",
												"com.android.settings.WirelessSettings");
										intent.setComponent(comp);
										intent.setAction("android.intent.action.VIEW");
									} catch (Exception e) {
										// If the component cannot be set up, the click does
										// nothing more.
										return;
									}
								}

								// Launch failures are swallowed.
								startActivity(intent); // 打开系统设置界面
							} catch (Exception e) {
							}

						}
					})
					.setNegativeButton("关闭应用",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									exitSystem();
								
								}
							});
			dialog = alert.create();
			// Not cancelable, so the user must choose one of the two buttons.
			dialog.setCancelable(false);
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialog.show();
		}

	
	}
	/**
	 * Finishes every registered activity, skipping nulls, then this one, then kills the process.
	 */
	private void exitSystem() {
		MyApplication application = (MyApplication) getApplication();
		for (Activity activity : application.getActivityList()) {
			if (activity != null) activity.finish();
		}
		
		finish();
		 //关闭应用
	    android.os.Process.killProcess(android.os.Process.myPid());
		
	}
	/**
	 * 保存当前用户信息, 恢复状态时重新设置
	 * */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		try {
			// Overwrites the entry BaseActivity's version, reached through super, has just written
			// under the same key.
			outState.putSerializable("UserBaseInfo", //必须 serizable
					LoginState.getInstance(getApplicationContext())
							.getUserInfo());
		} catch (Exception e) {
		}
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Always call the superclass so it can restore the view hierarchy
		UserBaseInfo userInfo = null;
		try {
			// BaseActivity's version, reached through super, has already done this restore; this
			// sets the user again.
			userInfo = (UserBaseInfo) savedInstanceState.get("UserBaseInfo");
		} catch (Exception e) {
		}
		if (userInfo != null) {
			LoginState.getInstance(getApplicationContext()).setUserInfo(
					userInfo);
		}
	}
	

}
