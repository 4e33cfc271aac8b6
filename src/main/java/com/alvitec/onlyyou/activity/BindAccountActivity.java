/*
 * Binds a visitor account to a login account and password chosen by the user. The user fills in
 * account, password and repeat. Tapping "get code" checks the input, clears verfyFlag, asks the
 * server for a verification code and starts a countdown thread. That thread drives the button
 * label through handler messages on the main thread. "Next step" sends uid, old account, new
 * account, hashed password and the code to VisitorBindAccount. On result 2 it updates the stored
 * user info and preferences and finishes with RESULT_OK. verfyFlag is shared by the click handler,
 * the server callback and the countdown thread.
 */
package com.alvitec.onlyyou.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activitysuport.BaseActivity;
import com.alvitec.onlyyou.activitysuport.LoginState;
import com.alvitec.onlyyou.bean.UserBaseInfo;
import com.alvitec.onlyyou.bean.json.VersignCode;
import com.alvitec.onlyyou.bean.spread.SpreadRegister;
import com.alvitec.onlyyou.util.AsyncUtil;
import com.alvitec.onlyyou.util.DateUtil;
import com.alvitec.onlyyou.util.PersonInfoDBUtil;
import com.alvitec.onlyyou.util.PropertyUtil;
import com.alvitec.onlyyou.util.StringUtil;
import com.alvitec.onlyyou.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindAccountActivity extends BaseActivity implements View.OnClickListener, Handler.Callback{
	
	/**
	 * Message codes the countdown thread posts to handler; handleMessage turns them into button
	 * changes on the main thread.
	 */
	private static final int RESET = 1001;
	private static final int UPDATE_UI = 1002;
	private EditText telPhone,password,repeatPwd,verfyCode;
	
	private Button next_btn;
	private TextView getVerfy;
	private Handler handler;
	/**
	 * True while a code may be requested, false while a request and countdown are running; the
	 * countdown thread loops only while this is false, so setting it true from anywhere ends the
	 * countdown after the current tick.
	 */
	private boolean verfyFlag;
	private NotificationManager notificationManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		
		// Created on the main thread with this activity as callback, so messages sent from the
		// worker thread run handleMessage on the UI thread.
		handler = new Handler(this);
		verfyFlag = true;
		initViews();
	}
	
	private void initViews(){
		findViewById(R.id.back).setOnClickListener(this);
		telPhone = (EditText) findViewById(R.id.tel_phone);
		//设置特殊字符不能输入的回调接口
		telPhone.setFilters(new InputFilter[] { new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest,int dstart, int dend) 
			{
				if (!TextUtils.isEmpty(source)) {
					String srcStr = source.toString();
					int length = srcStr.length();
					for (int i = 0; i < length; i++) 
					{ //这里是要过滤掉的字符集合
						char c = srcStr.charAt(i);  
						if (c >= 48 && c <= 57 || c >= 65 && c <= 122) {
						}else{
							// Returning an empty string drops the entire chunk, not only the
							// offending character.
							source = "";
							break;
						}  
						
					}
				}
				return source;
				} } });
		password = (EditText) findViewById(R.id.password);
		repeatPwd = (EditText) findViewById(R.id.password_repeat);
		verfyCode = (EditText) findViewById(R.id.verfy_code);
	
		
		getVerfy = (TextView) findViewById(R.id.get_verfy_code);
		getVerfy.setOnClickListener(this);
		next_btn = (Button) findViewById(R.id.next_step);
		next_btn.setOnClickListener(this);
		
		findViewById(R.id.user_roles).setOnClickListener(this);
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.user_roles:
			startActivity(new Intent(this, UserRolesActivity.class));
			break;
		case R.id.get_verfy_code:
			if(verfyFlag){
				// onClickGetVerfyCode returns true after showing a toast for invalid input, so the
				// code is requested only when it returns false.
				if(!onClickGetVerfyCode()){
					if(verfyFlag){
						verfyFlag = false;
						getVerfyCode();
					}
				}
			}
			
			break;
		case R.id.next_step:
			tiedTouristAccount();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true when the input is invalid, toasting only the first failing check in this order:
	 * empty account, trimmed length outside 5-11, pattern, empty password, empty repeat, mismatch.
	 * Example: "abc" fails the length check; "abc_12" passes length but fails the pattern.
	 */
	private boolean onClickGetVerfyCode(){
		boolean flag = true;
		
		if(StringUtil.isEmpty(telPhone.getText().toString()+"")){
			ToastUtil.showToast(this, "账户名不能为空");
		}else if(!(StringUtil.isEmpty(telPhone.getText().toString()+""))
				&&(telPhone.getText().toString().trim().length()>11||telPhone.getText().toString().trim().length()<5)){
			ToastUtil.showToast(this, "登录账户5-11个字符");
		}else if(checkAccount(telPhone.getText().toString()+"")){
			ToastUtil.showToast(getApplicationContext(), "登录账户名为5-11个数字或者英文字母");
		}else if(StringUtil.isEmpty(password.getText().toString()+"")){
			ToastUtil.showToast(this, "密码为空");
		}else if(StringUtil.isEmpty(repeatPwd.getText().toString()+"")){
			ToastUtil.showToast(this, "请重复密码");
		}else if(!(password.getText().toString().trim().equals(repeatPwd.getText().toString().trim()))){
			ToastUtil.showToast(this, "两次输入密码不一致");
		}else{
			flag = false;
		}
		return flag;
	}
	
	/**
	 * Returns true when str is not 5-12 ASCII letters or digits, so true means reject; the length
	 * check before it already stops 12-character accounts.
	 */
	private boolean checkAccount(String str){
	    String patten = "[A-Za-z0-9]{5,12}";
	     return !str.matches(patten);
	}
	
	/**
	 * The server request and the countdown start together; the countdown does not wait for the
	 * server's answer.
	 */
	private void getVerfyCode(){
		getServerVerfyCode();
		new AsyncTask<Void, Void, String>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				getVerfy.setBackgroundResource(R.drawable.textview_gray_bg_shape);
				getVerfy.setText("180秒后重新获取");
			}

			@Override
			protected String doInBackground(Void... params) {
				// startReCount only starts a thread and returns, so this task ends at once; the
				// countdown lives in that thread.
				startReCount();
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
			}
			
		}.execute();
	}
	
	/**
	 * 联网获取注册验证码
	 * 
	 */
	private void getServerVerfyCode(){
		List<Map<String, String>> listParams = new ArrayList<Map<String,String>>();
		Map<String, String> VC = new HashMap<String, String>();
		VersignCode versign = new VersignCode();
		versign.setVC_TYPE(4);
		versign.setLoginAccount(telPhone.getText().toString());
		versign.setVC_ValidTIME(DateUtil.dateFormatStr(new Date()));
		try {
			VC.put("VC", URLEncoder.encode(versign.toString(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		listParams.add(VC);
		new AsyncUtil("Users", "AddVersignCodeToUser", listParams) {
			@Override
			protected void onPreExecute() {
			}
			
			@Override
			protected void onPostExecute(String result) {
				// A null or non-numeric result leaves 0, which falls to the final failure branch.
				int temp = 0;
				try {
					temp = Integer.parseInt(result);
				} catch (Exception e) {}
				
				// -1 means a code was already sent; verfyFlag stays false, so the countdown keeps
				// running.
				if(temp == -1){
					ToastUtil.showToast(getApplicationContext(), "验证码已发送,请稍等");
				}else if(temp > 0){
					try {
						verfyCode.setText(temp+"");
					} catch (Exception e) {
						
					}
					addMsgToNotifycation(BindAccountActivity.this,temp);
					ToastUtil.showToast(getApplicationContext(), "验证码已发送,3分钟有效");
				}else if(temp == -2){//该用户名已经被注册,请更换一个
					// Setting the flag back to true unlocks the button and ends the countdown
					// loop, which then posts RESET.
					verfyFlag = true;
					ToastUtil.showToast(getApplicationContext(), "该用户名已被占用，请换一个试试");
				}else{
					verfyFlag = true;
					ToastUtil.showToast(getApplicationContext(), "验证码请求失败,请重试");
				}
			}
		}.execute();
	}
	
	/**
	 * The manager is fetched once and cached in the field; the fixed id 1 makes a newer code
	 * replace the earlier notification.
	 */
	private void addMsgToNotifycation(Context mContext,int verfyCode){
		if(notificationManager == null){
			notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;// 图标ID
		notification.defaults = Notification.DEFAULT_SOUND;// 提示音
		notification.defaults |= Notification.DEFAULT_VIBRATE;// 震动
		notification.tickerText = "验证码:"+verfyCode;// 在状态栏显示的内容
		notification.flags |= Notification.FLAG_AUTO_CANCEL;// 点击后自动取消
		notification.setLatestEventInfo(mContext, "通知", "验证码:"+verfyCode, null);
		notificationManager.notify(1, notification);
	}
	
	/**
	 * 绑定游客账号
	 */
	private void tiedTouristAccount(){
		// Only the code field is checked here; account and password are sent as they currently
		// stand.
		if(verfyCode.getText()==null||StringUtil.isEmpty(verfyCode.getText().toString())){
			ToastUtil.showToast(this, "请输入验证码");
		}else{
			List<Map<String, String>> listParams = new ArrayList<Map<String,String>>();
			Map<String, String> uid = new HashMap<String, String>();
			// Each parameter is its own single-entry map, in the order uid, OldAccount,
			// NewAccount, pwd, Vcode; uid and OldAccount come from the LoginState user info.
			uid.put("uid", LoginState.getInstance(this).getUserInfo().getUID()+"");
			listParams.add(uid);
			
			Map<String, String> OldAccount = new HashMap<String, String>();
			OldAccount.put("OldAccount", LoginState.getInstance(this).getUserInfo().getLoginAccount());
			listParams.add(OldAccount);
			
			Map<String, String> map = new HashMap<String, String>();
			map.put("NewAccount", telPhone.getText().toString());
			listParams.add(map);
			
			Map<String, String> map1 = new HashMap<String, String>();
			// A fixed suffix is appended to the password before StringUtil.MD5, and this same hash
			// is what gets stored locally on success.
			map1.put("pwd", StringUtil.MD5(password.getText().toString()+"MD5_SALT_PLACEHOLDER"));
			listParams.add(map1);
			
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("Vcode", verfyCode.getText().toString());
			listParams.add(map2);
			
			new AsyncUtil("Users", "VisitorBindAccount", listParams) {
				@Override
				protected void onPreExecute() {
					// The progress dialog is shown before the call and dismissed first thing in
					// onPostExecute.
					setProgressDialog(BindAccountActivity.this, getResources().getString(R.string.register_ing));
				}
				
				@Override
				protected void onPostExecute(String result) {
					if(getProgressDialog()!=null){
						getProgressDialog().dismiss();
					}
					if(StringUtil.isEmpty(result)){
						ToastUtil.showToast(BindAccountActivity.this, "账户绑定失败");
						return;
					}
					// A non-numeric result keeps 0 and lands on the failure toast.
					int temp = 0;
					try {
						temp = Integer.parseInt(result);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 2 is success, -1 bad data, -2 an expired code; anything else is reported as
					// a failed bind.
					switch (temp) {
					case 2:// 更新本地用户数据为绑定后显示的数据
						ToastUtil.showToast(BindAccountActivity.this, "账户绑定成功");
						// The cached user info is changed in place. Setting VIP to "0" takes the
						// user out of the "100" case that ChargeActivity sends here for binding.
						UserBaseInfo userInfo = LoginState.getInstance(BindAccountActivity.this).getUserInfo();
						userInfo.setVIP("0");
						userInfo.setLoginAccount(telPhone.getText().toString()+"");
						// Kept as the server keeps it, hashed, never as typed.
						userInfo.setPassword(map1.get("pwd"));
						PersonInfoDBUtil.insertUserInfo(BindAccountActivity.this, userInfo);
						// The "UserAccount" preferences keep the new account and the hashed
						// password; commit writes them synchronously.
						SharedPreferences preferences = getSharedPreferences("UserAccount", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("account", telPhone.getText().toString());
						editor.putString("passWord", map1.get("pwd"));
						editor.commit();
						// Reports success to the caller, such as ChargeActivity's TIED_ACCOUNT
						// request.
						setResult(RESULT_OK);
						finish();
						break;
					case -1:
						ToastUtil.showToast(BindAccountActivity.this, "数据有误，请重试");
						break;
					case -2:
						ToastUtil.showToast(BindAccountActivity.this, "验证码已过期");
						break;
					case 0:
						ToastUtil.showToast(BindAccountActivity.this, "账户绑定失败");
						break;
					default:
						ToastUtil.showToast(BindAccountActivity.this, "账户绑定失败");
						break;
					}
				}
			}.execute();
		}
	}
	
	/**
	 * 联网注册统计
	 */
	private void countSpreadRegister(){
		// Reports the registration once per install; the "Register" flag is set when the call
		// completes.
		if(!getSpreadRegisterFlag()){
			SpreadRegister register = new SpreadRegister();
			register.setSRC_SalceID(GuideActivity.SDC_SalceID);
			register.setSRC_OnlyKey(PropertyUtil.getPhoneInfo(this));
			List<Map<String, String>> listParams = new ArrayList<Map<String,String>>();
			Map<String, String> JsonObj = new HashMap<String, String>();
			try {
				JsonObj.put("JsonObj", URLEncoder.encode(register.toString(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			listParams.add(JsonObj);
			new AsyncUtil("Users", "AddSoft_Register_Counts", listParams) {
				@Override
				protected void onPreExecute() {
				}
				
				@Override
				protected void onPostExecute(String result) {
					// The flag is set whatever the server returned, so the report is not retried.
					setSpreadRegisterFlag(true);
				}
			}.execute();
		}
	}
	
	private void setSpreadRegisterFlag(Boolean register){
		SharedPreferences sharePreferences = getSharedPreferences("Register", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePreferences.edit();
		editor.putBoolean("Register", register);
		editor.commit();
	}
	
	private boolean getSpreadRegisterFlag(){
		SharedPreferences sharePreferences = getSharedPreferences("Register", Context.MODE_PRIVATE);
		return sharePreferences.getBoolean("Register", false);
	}
	
	/**
	 * Each second posts UPDATE_UI with i from 179 down to 0, 180 ticks matching the "180" start
	 * label. At i = -1 it posts RESET and sets verfyFlag, which ends the loop and posts RESET once
	 * more.
	 */
	private void startReCount(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				int i = 179;
				while(!verfyFlag){
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(RESET);
						verfyFlag = true;
					}
					if(i < 0){
						handler.sendEmptyMessage(RESET);
						verfyFlag = true;
					}else{
						Message msg = handler.obtainMessage();
						msg.what = UPDATE_UI;
						msg.arg1 = i;
						handler.sendMessage(msg);
					}
					i--;
				}
				handler.sendEmptyMessage(RESET);
			}
		}).start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case RESET:
			// Restores the clickable background and the default label after the countdown.
			getVerfy.setBackgroundResource(R.drawable.button_selector);
			getVerfy.setText(R.string.get_verfy_code);
			break;
		case UPDATE_UI:
			getVerfy.setText(msg.arg1+"秒后重新获取");
			break;
		default:
			break;
		}
		return false;
	}
}
