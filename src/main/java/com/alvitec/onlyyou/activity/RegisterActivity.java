/*
 * Drives account sign-up: the form checks the account and password locally, asks the Users service
 * for a verification code, runs a 180-second countdown on the code button, then submits the
 * registration and opens profile editing with the new UID. The verfyFlag field is shared by the
 * click handler, the server reply and the countdown thread. False means a code request is in
 * progress and blocks new ones, and setting it back to true ends the countdown loop. Countdown
 * ticks go from the background thread to handler, which updates the button on the main thread.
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener,Handler.Callback{

	private Button next_btn;
	private EditText telPhone,password,verfyCode,repeatPwd;
	private TextView getVerfy;
	/**
	 * Message codes for handleMessage: RESET restores the code button, UPDATE_UI shows the seconds
	 * left carried in arg1.
	 */
	private final static int RESET=1001;
	private final static int UPDATE_UI=1002;
	private Handler handler;
	/**
	 * True when a new code may be requested; set false when a request starts, and back to true by
	 * a rejected reply or when the countdown ends.
	 */
	private boolean verfyFlag;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		((TextView)findViewById(R.id.title)).setText("用户注册");
		// Created on the main thread, so messages sent by the countdown thread run handleMessage
		// on the UI thread.
		handler=new Handler(this);
		verfyFlag=true;
		initViews();
	
	}
	
	private void initViews(){
		findViewById(R.id.back).setOnClickListener(this);
		telPhone=(EditText)findViewById(R.id.tel_phone);
		password=(EditText)findViewById(R.id.password);
		repeatPwd=(EditText)findViewById(R.id.password_repeat);
		verfyCode=(EditText)findViewById(R.id.verfy_code);
		getVerfy=(TextView)findViewById(R.id.get_verfy_code);
		getVerfy.setOnClickListener(this);
		next_btn=(Button)findViewById(R.id.next_step);
		next_btn.setOnClickListener(this);
		findViewById(R.id.user_roles).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.user_roles:
			startActivity(new Intent(this,UserRolesActivity.class));
			break;
		case R.id.get_verfy_code:
			// Taps are ignored while a request or countdown is running; onClickGetVerfyCode
			// returns true on a validation error, after it has already shown a toast.
			if(verfyFlag){
				if(!onClickGetVerfyCode()){
					if(verfyFlag){
						verfyFlag=false;
						getVerfyCode();
					}
				}
			}
			break;
		case R.id.next_step:
			registerToServer();
			break;
		}
	}
	
	
	/**
	 * Checks the fields in order and toasts only the first problem found. The length test uses
	 * trimmed text, so "  abcde " passes it but then fails checkAccount, because the spaces break
	 * the pattern.
	 */
	private boolean onClickGetVerfyCode(){
		boolean hasError=true;
		if(StringUtil.isEmpty(telPhone.getText().toString()+"")){
			ToastUtil.showToast(this, "账户名不能为空");
		}else if(!StringUtil.isEmpty(telPhone.getText().toString()+"") &&(telPhone.getText().toString().trim().length()>11 || telPhone.getText().toString().trim().length()<5)){
			ToastUtil.showToast(this, "登录账户5-11个字符");
		}else if(checkAccount(telPhone.getText().toString())){
			ToastUtil.showToast(this, "登录账户名为5-11个数字或者英文字母");
		}else if(StringUtil.isEmpty(password.getText().toString()+"")){
			ToastUtil.showToast(this, "密码为空");
		}else if(StringUtil.isEmpty(repeatPwd.getText().toString()+"")){
			ToastUtil.showToast(this, "请重复密码");
		}else if(!password.getText().toString().trim().equals(repeatPwd.getText().toString().trim())){
			ToastUtil.showToast(this, "两次输入密码不一致");
		}else{
			hasError=false;
		}
		return hasError;
	}
	
	/**
	 * 账户名不是字母或数字组成时返回true
	 */
	private boolean checkAccount(String account){
		// matches() tests the whole string, so any space or symbol makes checkAccount return true.
		String patten="[A-Za-z0-9]{5,12}";
		return !account.matches(patten);
	}
	
	/**
	 * 获取验证码
	 */
	private void getVerfyCode(){
		// The server request and the countdown start together; a rejected reply stops the
		// countdown by setting verfyFlag back to true.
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
				//execute get verfy code thread
				startReCount();
				return null;
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				
			}
		}.execute();
	}
	
	private NotificationManager notificationManager;

	

	/**
	 * Posts the received code as an auto-cancelling notification with sound and vibration. The id
	 * is always 1, so a newer code replaces the older one; the manager is looked up once and
	 * cached.
	 */
	private void addMsgToNotifycation(final Context mContext,int verfyCode) {
		if (notificationManager==null){
			notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Notification notification=new Notification();
		notification.icon=R.drawable.ic_launcher;
		notification.defaults=Notification.DEFAULT_SOUND;
		notification.defaults|=Notification.DEFAULT_VIBRATE;
		notification.tickerText="验证码:"+verfyCode;
		notification.flags|= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(mContext, "通知", "验证码:" + verfyCode, null);
		notificationManager.notify(1, notification);
	

	}
	
	/**
	 * 请求验证码发送到服务器
	 */
	private void getServerVerfyCode(){
		List<Map<String, String>> listParams=new ArrayList<Map<String,String>>();
		Map<String,String> VC=new HashMap<String, String>();
		VersignCode versign=new VersignCode();
		versign.setVC_TYPE(1);
		versign.setLoginAccount(telPhone.getText().toString());
		versign.setVC_ValidTIME(DateUtil.dateFormatStr(new Date()));
		try {
			VC.put("VC", URLEncoder.encode(versign.toString(), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		listParams.add(VC);
		new AsyncUtil("Users", "AddVersignCodeToUser", listParams) {
			@Override
			protected void onPreExecute() {
			}
			@Override
			protected void onPostExecute(String result) {
				// A reply that is not an integer leaves temp at 0 and falls into the failure
				// branch. Example: "-1" keeps the countdown going, "4821" fills the code field and
				// posts a notification, and "-2" or any other value allows new requests again.
				int temp=0;
				try {
					temp=Integer.parseInt(result);
				} catch (Exception e) {
				}
				if(temp==-1){
					ToastUtil.showToast(getApplicationContext(), "验证码已发送,请稍等");
				}else if(temp>0){
					try {
						verfyCode.setText(temp+"");
					} catch (Exception e) {
					}
					addMsgToNotifycation(RegisterActivity.this, temp);
					ToastUtil.showToast(getApplicationContext(), "验证码已发送,3分钟有效");
				}else if(temp==-2){
					verfyFlag=true;
					ToastUtil.showToast(getApplicationContext(),"该手机号已经被注册啦，换个手机试试");
				}else{
					verfyFlag=true;
					ToastUtil.showToast(getApplicationContext(), "验证码请求失败,请重试");
				}
			}
		}.execute();
	}
	
	/**
	 * 游客账户绑定
	 */
	@SuppressWarnings("unused")
	private void tiedTouristAccount(){
		// Binds the current visitor login to the typed account. It sends the visitor's UID, the
		// old login account, the new account, the salted MD5 password hash and the code to
		// VisitorBindAccount, and closes the screen on a positive reply.
		if((verfyCode.getText()) == null || 
				StringUtil.isEmpty(verfyCode.getText().toString())){
			ToastUtil.showToast(this, "请输入验证码");
			return;
		}else{
			List<Map<String, String>> listParams=new ArrayList<Map<String,String>>();
			Map<String,String> uid=new HashMap<String, String>();
			uid.put("uid", LoginState.getInstance(this).getUserInfo().getUID()+"");
			listParams.add(uid);
			Map<String,String> OldAccount=new HashMap<String, String>();
			OldAccount.put("OldAccount", LoginState.getInstance(this).getUserInfo().getLoginAccount());
			listParams.add(OldAccount);
			Map<String,String> map=new HashMap<String, String>();
			map.put("NewAccount", telPhone.getText().toString());
			listParams.add(map);
			Map<String,String> map1=new HashMap<String, String>();
			map1.put("pwd", StringUtil.MD5(password.getText().toString()+"onlyyou123456789abcd"));
			listParams.add(map1);
			Map<String,String> map2=new HashMap<String, String>();
			map2.put("Vcode", verfyCode.getText().toString());
			listParams.add(map2);
			new AsyncUtil("Users", "VisitorBindAccount", listParams) {
				@Override
				protected void onPreExecute() {
					setProgressDialog(RegisterActivity.this, getResources().getString(R.string.register_ing));
				}
				@Override
				protected void onPostExecute(String result) {
					if(getProgressDialog()!=null){
						getProgressDialog().dismiss();
					}
					// An empty reply shows the failure toast; parseInt then throws, and the catch
					// below absorbs it.
					if(StringUtil.isEmpty(result)){
						ToastUtil.showToast(RegisterActivity.this, getResources().getString(R.string.register_fail));
					}
					try {
						int temp=Integer.parseInt(result);
						if(temp>0){
							finish();
						}else {
							ToastUtil.showToast(RegisterActivity.this, "账户绑定失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.execute();
		}
	}
	
	/**
	 * 提交注册信息
	 */
	
	private void registerToServer(){
		// Only the code field is checked here, because account and password were checked when the
		// code was requested. It sends the account, the salted MD5 hash, the code and the device
		// info from PropertyUtil to Users.Register.
		if((verfyCode.getText()) == null || 
				StringUtil.isEmpty(verfyCode.getText().toString())){
			ToastUtil.showToast(this, "请输入验证码");
			return;
		}else{
			List<Map<String, String>> listParams=new ArrayList<Map<String,String>>();
			Map<String,String> map=new HashMap<String, String>();
			map.put("LoginAccount", telPhone.getText().toString());
			listParams.add(map);
			Map<String,String> map1=new HashMap<String, String>();
			map1.put("pwd", StringUtil.MD5(password.getText().toString()+"onlyyou123456789abcd"));
			listParams.add(map1);
			Map<String,String> map2=new HashMap<String, String>();
			map2.put("Vcode", verfyCode.getText().toString());
			listParams.add(map2);
			Map<String,String> MobileIdentity=new HashMap<String, String>();
			MobileIdentity.put("MobileIdentity",PropertyUtil.getPhoneInfo(this));
			listParams.add(MobileIdentity);
			new AsyncUtil("Users", "Register", listParams) {
				@Override
				protected void onPreExecute() {
					setProgressDialog(RegisterActivity.this, getResources().getString(R.string.register_ing));
				}
				@Override
				protected void onPostExecute(String result) {
					if(getProgressDialog()!=null){
						getProgressDialog().dismiss();
					}
					if(StringUtil.isEmpty(result)){
						ToastUtil.showToast(RegisterActivity.this, getResources().getString(R.string.register_fail));
					}
					try {
						// A positive reply is the new UID. It is stored as the login state and
						// passed as the UID extra to ModifyPersonInfoActivity, and this screen
						// closes; zero or negative replies show the failure toast.
						int temp=Integer.parseInt(result);
						if(temp>0){
							countSpreadRegister();
							UserBaseInfo ub=new UserBaseInfo();
							ub.setUID(temp);
							LoginState.getInstance(getApplicationContext()).setUserInfo(ub);
							ToastUtil.showToast(RegisterActivity.this, getResources().getString(R.string.register_sucess));
							Intent intent=new Intent(RegisterActivity.this,ModifyPersonInfoActivity.class);
							intent.putExtra("UID", temp);
							startActivity(intent);
							finish();
						}else{
							ToastUtil.showToast(RegisterActivity.this, getResources().getString(R.string.register_fail));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.execute();
		}
	}
	
	/**
	 * 注册量统计
	 */
	private void countSpreadRegister(){
		
		// Reports the registration only while the stored flag is false. Any reply sets the flag,
		// failed or not, so the report is sent once.
		if(!getSpreadRegisterFlag()){
			SpreadRegister register=new SpreadRegister();
			register.setSRC_SalceID(GuideActivity.SDC_SalceID);
			register.setSRC_OnlyKey(PropertyUtil.getPhoneInfo(this));
			List<Map<String, String>> listParams=new ArrayList<Map<String,String>>();
			Map<String,String> JsonObj=new HashMap<String, String>();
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
					setSpreadRegisterFlag(true);
				}
				
			}.execute();
		}
		
	}
	/**
	 * 保存注册量是否已统计
	 */
	private void setSpreadRegisterFlag(Boolean register){
		// Private preferences file and key both named Register; commit() writes synchronously.
		SharedPreferences sharePreferences=getSharedPreferences("Register", MODE_PRIVATE);
		SharedPreferences.Editor editor=sharePreferences.edit();
		editor.putBoolean("Register", register);
		editor.commit();
	}
	
	/**
	 * 读取注册量是否已统计
	 */
	private boolean getSpreadRegisterFlag(){
		SharedPreferences sharePreferences=getSharedPreferences("Register", MODE_PRIVATE);
		// Defaults to false, so the first registration on a fresh install is reported.
		return sharePreferences.getBoolean("Register", false);
	}
	
	
	/**
	 * 开始验证码倒计时
	 */
	private void startReCount(){
		// Ticks once a second while verfyFlag is false. i starts at 179, so the button shows 179
		// down to 0 over 180 ticks. On the next tick i is -1, so RESET is sent and the flag turns
		// true, ending the loop, which then sends one more RESET. If the flag is set elsewhere,
		// the loop exits after the current sleep.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int i=179;
				while(!verfyFlag){
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(RESET);
						verfyFlag=true;
					}
					if(i<0){
						handler.sendEmptyMessage(RESET);
						verfyFlag=true;
					}else{
						Message msg=handler.obtainMessage();
						msg.what=UPDATE_UI;
						msg.arg1=i;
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
		switch(msg.what){
		case RESET:
			getVerfy.setBackgroundResource(R.drawable.button_selector);
			getVerfy.setText(R.string.get_verfy_code);
			break;
		case UPDATE_UI:
			getVerfy.setText(msg.arg1+"秒后重新获取");
			break;
		}
		// Returning false also lets the Handler's own handleMessage run.
		return false;
	}
}
