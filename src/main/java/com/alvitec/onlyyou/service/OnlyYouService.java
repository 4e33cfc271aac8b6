/*
 * Runs as a background service that handles the app's reminders, alerts and chat notifications.
 * One chain fetches reminders from the server, stores them locally and schedules alarms:
 * loadRemindData, then analyzeJsonStr, setRemindAttention and setClock. Another reads the user's
 * stored settings to choose between ring, vibration or both: getSettingData, then startPlayRemind,
 * startPlayMsgRing and setVibrator. System-level dialogs prompt for network settings or an update,
 * and either can finish every activity. A single mediaPlayer is shared by the sound methods and
 * released in onDestroy.
 */
package com.alvitec.onlyyou.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.reflect.TypeToken;
import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activitysuport.LoginState;
import com.alvitec.onlyyou.app.MyApplication;
import com.alvitec.onlyyou.bean.SettingBean;
import com.alvitec.onlyyou.bean.json.GuestInfo;
import com.alvitec.onlyyou.bean.json.RemindData;
import com.alvitec.onlyyou.chatentiy.ChatMsg;
import com.alvitec.onlyyou.remind.AlarmHelper;
import com.alvitec.onlyyou.thread.ThreadExecutor;
import com.alvitec.onlyyou.util.AsyncUtil;
import com.alvitec.onlyyou.util.DateUtil;
import com.alvitec.onlyyou.util.JsonUtils;
import com.alvitec.onlyyou.util.PersonInfoDBUtil;
import com.alvitec.onlyyou.util.StringUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class OnlyYouService extends Service {
	
	/**
	 * Set in onCreate only when an Application is attached; otherwise the service stops itself.
	 */
	private static OnlyYouService instance = null;
	private NotificationManager notificationManager;
	/**
	 * Each sound method releases the previous player before making a new one, so at most one
	 * exists at a time.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Static and fetched lazily by setVibrator, then reused for every later vibration.
	 */
	public static Vibrator vibrator;
	

	public OnlyYouService getInstance() {
		return instance;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		if(getApplication() == null){
			stopThisService();
		}else{
			instance = this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	/************************************
	 * 功能 网络不可用的弹出框
	 * **********************************
	 */
	private void showOffLineDialog(){
		AlertDialog.Builder alert=new AlertDialog.Builder(this);
		alert.setTitle("提示").setMessage("当前网络不可用.").setPositiveButton("设置网络", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					Intent intent;
					String sdkVersion = Build.VERSION.SDK;
					// Build.VERSION.SDK is a numeric string. Above 10 the generic
					// wireless-settings action is used; otherwise the settings app's
					// WirelessSettings component is named directly. Any failure to start it is
					// ignored.
					if (Integer.valueOf(sdkVersion) > 10) {
						intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					} else {
						intent = new Intent();
						ComponentName comp = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");
						intent.setComponent(comp);
						intent.setAction("android.intent.action.VIEW");
					}
					startActivity(intent);
				} catch (Exception e) {

				}
			}
		}).setNegativeButton("关闭应用", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				closeActivities();
			}
		});
		AlertDialog dialog=alert.create();
		//不执行常规默认的dialog了
		dialog.setCancelable(false);
		// A system alert window lets the dialog show from this service without an activity; with
		// setCancelable(false), only a button closes it.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}
	
	/*********************************	
	 * 功能 关闭service
	 */
	private void stopThisService(){
		Log.e("服务停止", "isBackgroundRunning");
		Intent intent = new Intent(this, OnlyYouService.class);
	    stopService(intent);
	}
	
	/****************************************
	 * 功能  更新应用的dialog
	 */
	private void showUpdateDialog(final String loadPath,String upDateInfo){
		AlertDialog.Builder alert=new AlertDialog.Builder(this);
		// Turns literal backslash-n pairs from the server text into real line breaks: "a\\nb"
		// shows on two lines.
		upDateInfo=upDateInfo.replace("\\n", "\n");
		alert.setTitle("软件升级").setMessage("发现新版本，\n"+upDateInfo+"\n建议在wifi下更新，确定要更新？").setPositiveButton("更新", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only "url" is read by DownloadFileService; the "appName" extra has no effect
				// there.
				Intent updateIntent=new Intent(OnlyYouService.this, DownloadFileService.class);
				updateIntent.putExtra("appName", "OnlyYou");
				updateIntent.putExtra("url", loadPath);
				startService(updateIntent);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				closeActivities();
			}
		});
		AlertDialog dialog=alert.create();
		//不执行常规默认的dialog了
		dialog.setCancelable(false);
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}
	/*****************************
	 * 功能 关闭app中所有activity
	 */
	private void closeActivities(){
		try {
			// Any failure here, including the cast to MyApplication or the stop, is swallowed, so
			// the service may keep running.
			MyApplication application=(MyApplication)getApplication();
			List<Activity> activities = application.getActivityList();
			for (Activity activity : activities) {
				// Null entries and activities already finishing are skipped; a failure to finish
				// one does not stop the loop.
				if(activity != null && !activity.isFinishing()){
					try {
						activity.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			stopThisService();
		} catch (Exception e) {
		}
	}
	
	/********************************
	 * 功能 加载提醒数据
	 */
	private void loadRemindData() {
		RemindData bean=new RemindData();
		bean.setUID(LoginState.getInstance(getApplicationContext()).getUserInfo().getUID());
		List<Map<String,String>> listParams=new ArrayList<Map<String,String>>();
		Map<String,String> jsonObj=new HashMap<String, String>();
		try {
			// The request sends three single-entry maps in order: the UID-only bean as URL-encoded
			// UTF-8 JSON under "JsonObj", a page size of 5, and page 1.
			jsonObj.put("JsonObj", URLEncoder.encode(bean.toString(),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		listParams.add(jsonObj);
		Map<String,String> pageSize=new HashMap<String, String>();
		pageSize.put("pagesize", "5");
		listParams.add(pageSize);
		Map<String,String> cpage=new HashMap<String, String>();
		cpage.put("cpage", "1");
		listParams.add(cpage);
		
		new AsyncUtil("Users", "GetMyReminData", listParams) {
			protected void onPreExecute() {
			};
			protected void onPostExecute(String result) {
				// The raw result string goes straight to analyzeJsonStr, which handles a missing
				// or empty array by doing nothing.
				analyzeJsonStr(result);
			};
		}.execute();
	}
	
	private void analyzeJsonStr(String result) {
		TypeToken<RemindData[]> token = new TypeToken<RemindData[]>(){};
		RemindData[] remindDatas = JsonUtils.fromJson(result, token);
		if(remindDatas == null || remindDatas.length == 0){
			return;
		}
		
		for (RemindData remindData : remindDatas) {
			setRemindAttention(remindData);
		}
	}
	
	/*********************************
	 * 功能 设置数据
	 */
	private void setRemindAttention(RemindData remindData){
		// A reminder id already stored has its old alarm closed before setClock sets it again. A
		// new id is inserted instead.
		if(PersonInfoDBUtil.getRemindDataById(getApplicationContext(), remindData.getRD_ID())){
			new AlarmHelper(getApplicationContext()).closeAlarm(remindData.getRD_ID(), "ddd", "ffff");
		}else{
			// Type 2 is stored with a null date and 1 in the fifth argument; every other type is
			// stored with its date and 0.
			PersonInfoDBUtil.insertRemindData(getApplicationContext(),
					remindData.getRD_ID(),
					(remindData.getRD_TYPE() == 2 ? null : DateUtil.changeDateFormatyyyyMMdd(remindData.getRD_Rtime())),
					DateUtil.changeDateStrToHHMM(remindData.getRD_Rtime()),
					remindData.getRD_TYPE() == 2 ? 1 : 0,
					remindData.getRD_CONTEXT());
		}
		
		if(remindData.getRD_TYPE() == 2){
			// A null date makes setClock schedule the alarm on today's date at the given time.
			setClock(remindData.getRD_ID(), null, DateUtil.changeDateStrToHHMM(remindData.getRD_Rtime()));
		}else{
			setClock(remindData.getRD_ID(), 
					DateUtil.changeDateFormatyyyyMMdd(remindData.getRD_Rtime()), 
					DateUtil.changeDateStrToHHMM(remindData.getRD_Rtime()));
		}
	}
	/*********************************
	 * 功能 提醒时间
	 * @param alarmID
	 * @param date
	 * @param time
	 */
	private void setClock(int alarmID, String date, String time) {
		// time must be "HH:MM". An empty date uses today's year, month and day from Calendar. A
		// "yyyy-MM-dd" date has one subtracted from its month because Calendar months count from
		// 0: month 3 becomes 2. Any other part count schedules nothing.
		Calendar calendar = Calendar.getInstance();
		String[] strTimes =  time.split(":");
		if(StringUtil.isEmpty(date) ){
			if(strTimes != null && strTimes.length == 2){
				AlarmHelper.setClock(alarmID, getApplicationContext(), calendar.get(Calendar.YEAR), 
						 													calendar.get(Calendar.MONTH),
						 													calendar.get(Calendar.DAY_OF_MONTH), 
								 											Integer.parseInt(strTimes[0]),
								 											Integer.parseInt(strTimes[1]));
			}
		}else{
			String[] strDates = date.split("-");
			if(strDates != null && strDates.length == 3){
				AlarmHelper.setClock(alarmID, getApplicationContext(), Integer.parseInt(strDates[0]), 
						 Integer.parseInt(strDates[1]) - 1,Integer.parseInt(strDates[2]), 
						 Integer.parseInt(strTimes[0]),Integer.parseInt(strTimes[1]));
			}
		}
		
	}
	@Override
	public void onDestroy() {
		if(mediaPlayer != null){
			mediaPlayer.release();
		}
		super.onDestroy();
	}
	@SuppressWarnings({ "deprecation", "unused" })
	private boolean isBackgroundRunning() {
		String processName = "com.alvitec.onlyyou";
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		if (activityManager != null) {
			List<ActivityManager.RunningAppProcessInfo> list = activityManager
					.getRunningAppProcesses();
			Iterator<ActivityManager.RunningAppProcessInfo> iterator = list.iterator();
			ActivityManager.RunningAppProcessInfo runningAppProcessInfo = null;
			while (iterator.hasNext()) {
				runningAppProcessInfo = iterator.next();
				if (runningAppProcessInfo.processName.startsWith(processName)) {
					boolean notForeground = runningAppProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
							&& runningAppProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
					boolean isLockedState = keyguardManager.inKeyguardRestrictedInputMode();
					if (notForeground || isLockedState) {
						isRunning = true;
					}
					break;
				}
			}
		}
		return isRunning;
	}
	/********************************
	 * 功能  查询设置的信息
	 */
	private void getSettingData(final Context mContext){
		new AsyncTask<Void, Void, SettingBean>(){			
			@Override
			protected SettingBean doInBackground(Void... params) {
				SettingBean bean=null;
				try {
					// Any failure reading settings yields null, which onPostExecute treats as
					// "play sound and vibrate".
					bean=PersonInfoDBUtil.getSettingData(getApplicationContext(),LoginState.getInstance(getApplicationContext()).getUserInfo().getUID());
				} catch (Exception e) {
				}
				return bean;
			}
			
			protected void onPostExecute(SettingBean result) {
				super.onPostExecute(result);
				if(result == null){
					startPlayRemind(getApplicationContext());
				}else{
					if(result.isVibratorFlag()){
						setVibrator();
					}
					if(result.isRingFlag()){
						startPlayMsgRing(getApplicationContext());
					}
				}
			};
		}.executeOnExecutor(ThreadExecutor.THREAD_EXECUTOR);
	}
	/**************************
	 * 功能  播放消息提示音
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	private void startPlayMsgRing(Context context) {
		
		try {
			if(mediaPlayer != null){
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			// The asset's offset and length are passed because an asset file descriptor can point
			// inside a larger packed file.
			AssetFileDescriptor fileDescriptor = getApplicationContext().getAssets().openFd("incoming.ogg");
			mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
			fileDescriptor.close();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setLooping(false);
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					// reset returns the player to its idle state after one play; the next call
					// releases it and builds a fresh one.
					mediaPlayer.reset();
				}
			});
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/***********************************
	 * 功能 开启提醒、播放声音并震动
	 */
	@SuppressWarnings("deprecation")
	private void startPlayRemind(Context context) {
		 // Same playback as startPlayMsgRing, with a vibration started first.
		 setVibrator();
		 
		try {
			if(mediaPlayer != null){
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			AssetFileDescriptor fileDescriptor = getApplicationContext().getAssets().openFd("incoming.ogg");
			mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
			fileDescriptor.close();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setLooping(false);
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					mediaPlayer.reset();
				}
			});
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*************************
	 * 功能 震动提醒
	 */
	private void setVibrator() {
		if(vibrator == null){
			vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE); 
		}
		long[] pattern = {100,400,100,400};   // 停止 开启 停止 开启
		// The pattern is 100 ms off, 400 on, 100 off, 400 on, once: nothing here cancels it.
		vibrator.vibrate(pattern, -1);           // -1：不重复
	}
	/************************
	 * 功能 显示消息通知
	 * @param chatMsg
	 */
	private void showNotifycation(ChatMsg chatMsg) {
		if(notificationManager == null){
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
		
		// Uses the legacy Notification fields, with the system's default sound and vibration.
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;//statusbar上消息提示的图标
		notification.defaults = Notification.DEFAULT_SOUND;//设置为默认的声音 
		notification.defaults |= Notification.DEFAULT_VIBRATE;//震动
		// 7、从statusbar接收到消息时，在statusbar上显示的文字
		notification.tickerText = "新消息";
		 
		// 8、从statusbar拉下列表中显示的internal的消息的title
		if(Integer.parseInt(chatMsg.getSender()) != PersonInfoDBUtil.chatUID){
			Intent intent = new Intent(); // 点击notification之后接下来执行的动作
			try {
				GuestInfo  guestInfo = new GuestInfo();
				guestInfo.setGI_userID(Integer.parseInt(chatMsg.getSender()));
				intent.putExtra("GuestInfo", guestInfo);
			} catch (Exception e) {
			}
			PendingIntent pendIntent = PendingIntent.getActivity(this, 0,
							intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.flags |= Notification.FLAG_AUTO_CANCEL; 
			// 9、设置notification 隐藏的信息，message
			notification.setLatestEventInfo(this,
			"消息", chatMsg.getMessage(), pendIntent);
			
			// 10、把notification发出
			notificationManager.notify(1, notification);
		}else{
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);   
			intent.setPackage(getPackageName());
			// SINGLE_TOP reuses the launcher activity if it is already on top; NEW_TASK is
			// required when starting from a Service.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP  
					| Intent.FLAG_ACTIVITY_NEW_TASK);  
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,  
					PendingIntent.FLAG_UPDATE_CURRENT);  
		
			notification.setLatestEventInfo(this, "消息",chatMsg.getMessage(), pendingIntent);  
	        notificationManager.notify(1, notification);
		}
		
	}
}
