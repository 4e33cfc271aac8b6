/*
 * Base screen for the app's activities. On creation it adds itself to the application's activity
 * list, routes the hardware volume keys to media volume, and checks connectivity. It checks again
 * on every start and resume, showing a dialog that either opens the network settings or closes the
 * whole app. It also offers a shared progress dialog, a title-bar setup, result checks that show
 * toasts, and a system-message popup. The logged-in user from LoginState is saved into the
 * instance state and put back on restore.
 */
package com.alvitec.onlyyou.activitysuport;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.app.MyApplication;
import com.alvitec.onlyyou.bean.UserBaseInfo;
import com.alvitec.onlyyou.popup.SystemTextPopup;
import com.alvitec.onlyyou.util.NetWorkUtil;
import com.alvitec.onlyyou.util.StringUtil;
import com.alvitec.onlyyou.util.ToastUtil;
import com.alvitec.onlyyou.views.MyProgressDialog;

public class BaseActivity extends Activity {

    /**
     * Offline dialog, kept so the repeated checks from onCreate, onStart and onResume reuse a
     * dialog that is already showing instead of stacking new ones.
     */
    private AlertDialog dialog; 
    private SystemTextPopup systemTextPopup;
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity in the app-wide list that exitSystem later walks to finish every
		// screen.
		MyApplication application = (MyApplication) getApplication();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		application.setActivityList(this);
		checkNetIsAvailable();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		checkNetIsAvailable();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		checkNetIsAvailable();
	}
	
	/**
	 * Runs from onCreate, onStart and onResume, so a normal launch checks up to three times; the
	 * guard in showOffLineDialog keeps that to one visible dialog.
	 */
	private void checkNetIsAvailable() {
		if (!NetWorkUtil.isNetworkAvailable(getApplicationContext())) {
			// Invokes this activity's own onPause callback directly before the dialog appears.
			onPause();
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
								// Build.VERSION.SDK is the API level as a string: "8" gives 8, not
								// above 10, so the explicit WirelessSettings component is used;
								// "19" uses the standard wireless-settings action.
								String sdkVersion = Build.VERSION.SDK;
								Intent intent;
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

								// Any failure to launch settings is swallowed; when the user comes
								// back, onStart and onResume check again and reshow the dialog if
								// still offline.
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
			// The back key cannot close it, so the user must choose settings or closing the app.
			dialog.setCancelable(false);
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialog.show();
		}

	
	}
	/**
	 * Finishes every registered activity, skipping null entries, then this one, then kills the
	 * process.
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
     * Created on the first setProgressDialog call and reused after that.
     */
    private MyProgressDialog progressDialog;  //返回的progressDialog
	/**
	 * 设置等待页面
	 */
	public void setProgressDialog(Context mContext, String message) {
		// Later calls ignore mContext and only change the message on the existing dialog.
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(mContext);
		}
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	/**
	 * Returns null until setProgressDialog has run once.
	 */
	public ProgressDialog getProgressDialog() {
		return progressDialog;
	}

	
    /**
     * The layout must contain R.id.back, which finishes this screen, and R.id.normal_title, which
     * gets the text of string resource strId.
     */
    protected void initHeadLayout(int strId) {
    	findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	
    	TextView title_name = (TextView) findViewById(R.id.normal_title);
    	title_name.setText(getResources().getString(strId));
	}
    
	/**
	 * 判断结果字符串
	 * 
	 * @param result
	 * @return
	 */
	protected boolean isEmpty(String result) {
		// A null result counts as a network failure and shows two toasts.
		if (result == null) {
			ToastUtil.showToast(getApplicationContext(), getResources()
					.getString(R.string.net_is_unavilerble));
			ToastUtil.showToast(this, "当前网络不可用");
			return true;
		}
		// A non-null result that StringUtil.isEmpty rejects also counts as empty, but shows no
		// toast.
		if (StringUtil.isEmpty(result)) {
			return true;
		}
		return false;
	}
	/**
	 * 判断结果对象是否为空
	 * 
	 * @param obj
	 * @return
	 */
	protected boolean isClassNull(Object obj) {
		// Null shows the fetch-failed toast and returns true; any other object returns false
		// silently.
		if (obj == null) {
			ToastUtil.showToast(this, getResources().getString(
					R.string.fail_to_get_net_data));
			return true;
		}
		return false;
	}
	
   

	/**
	 * 保存当前用户信息, 恢复状态时重新设置
	 * */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under "UserBaseInfo", the key that onRestoreInstanceState and
		// BaseFragment.onActivityCreated read back; any exception is swallowed so saving state
		// never throws.
		try {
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
			// A missing key yields null and a failed cast is swallowed; only non-null info is
			// written back, which also marks LoginState as logged in.
			userInfo = (UserBaseInfo) savedInstanceState.get("UserBaseInfo");
		} catch (Exception e) {
		}
		if (userInfo != null) {
			LoginState.getInstance(getApplicationContext()).setUserInfo(
					userInfo);
		}
	}




   

	/**
	 * 设置系统消息 的pupup
	 * @param parent
	 * @param gravity
	 * @param VUID
	 */
	public void setSystemTextPopup(View parent, int gravity,int VUID){
		try{
			// Any popup already showing is dismissed first, so only one is on screen; errors while
			// dismissing are ignored.
			if(systemTextPopup != null && systemTextPopup.isShowing()){
				systemTextPopup.dismiss();
			}
		}catch (Exception e) {
		}
		// The popup spans the full display width and is 100 high; VUID is passed through
		// unchanged.
		systemTextPopup = new SystemTextPopup(this,getWindowManager().getDefaultDisplay().getWidth(),100,VUID);
		systemTextPopup.showAtLocation(parent,gravity,0,0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here and in finish, so the popup's window does not outlive the activity.
		if(systemTextPopup != null && systemTextPopup.isShowing()){
			systemTextPopup.dismiss();
		}
	}

	@Override
	public void finish() {
		super.finish();
		if(systemTextPopup != null && systemTextPopup.isShowing()){
			systemTextPopup.dismiss();
		}
	}
	
	
	
	
}
