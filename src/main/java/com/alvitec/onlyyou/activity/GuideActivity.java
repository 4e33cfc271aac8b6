/*
 * Decides on launch where the user goes: with no account saved in the UserAccount preferences it
 * shows an endless three-image guide pager, and otherwise it looks up the saved account in the
 * local user database and either opens MainActivity directly or logs in again. A tap on an image
 * is allowed only after the third image has been selected, and it requests a visitor account from
 * the server. Success stores the user in the database, LoginState and preferences, starts the SDK
 * helper and opens MainActivity, while failures re-enable tapping or fall back to LoginActivity.
 * The tapEnabled flag and the sharePreferences handle are shared by the pager callbacks and the
 * network replies.
 */
package com.alvitec.onlyyou.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activitysuport.BaseActivity;
import com.alvitec.onlyyou.activitysuport.LoginState;
import com.alvitec.onlyyou.bean.UserBaseInfo;
import com.alvitec.onlyyou.bean.spread.ActiveSpread;
import com.alvitec.onlyyou.ccp.SDKCoreHelper;
import com.alvitec.onlyyou.service.OnlyYouService;
import com.alvitec.onlyyou.thread.ThreadExecutor;
import com.alvitec.onlyyou.util.AsyncUtil;
import com.alvitec.onlyyou.util.JsonUtils;
import com.alvitec.onlyyou.util.PersonInfoDBUtil;
import com.alvitec.onlyyou.util.PropertyUtil;
import com.alvitec.onlyyou.util.StringUtil;
import com.alvitec.onlyyou.util.ToastUtil;
import com.alvitec.onlyyou.views.CustomViewPager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 欢迎界面
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Sent as the sale ID in the activation record built by checkSpreadPerson; it starts at 0 and,
	 * being public and static, is shared by every instance.
	 */
	public static int SDC_SalceID = 0;
	/**
	 * 要显示的图片的ID
	 */
	private int[] imgIdArray;

	/**
	 * 存放ImageView的容器
	 */
	private ImageView[] mImageViews;

	/**
	 * tips 滑动圆点
	 */
	private ImageView[] tips;

	private CustomViewPager viewPager;

	private MediaPlayer player;

	private PopupWindow popupWindow;

	/**
	 * Holds the UserAccount preferences once onCreate has run; the spread-flag helpers open the
	 * Spread file only while this is still null.
	 */
	private SharedPreferences sharePreferences;

	/**
	 * Read once in onCreate; an empty value picks the guide path and also lets an image tap create
	 * a visitor account.
	 */
	private String userName;// 用户名

	/**
	 * Starts false; set true when the third image is selected or a visitor request fails, and
	 * cleared by each accepted tap.
	 */
	private boolean tapEnabled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharePreferences = getSharedPreferences("UserAccount", MODE_PRIVATE);
		userName = sharePreferences.getString("account", null);
		setContentView(R.layout.guideactivity);
		// A missing or empty account shows the guide; anything else is checked against the local
		// database without showing images.
		if (StringUtil.isEmpty(userName)) {
			InitImageData();
		} else {// 判断该用户是否已注册
			judgeLogin();
		}
	}

	// 欢迎界面
	@SuppressWarnings("deprecation")
	protected void InitImageData() {
		viewPager = (CustomViewPager) findViewById(R.id.MviewPager);
		// Three images; each pager index is reduced modulo this length, so the pages repeat 0, 1,
		// 2, 0 and so on.
		imgIdArray = new int[] { R.drawable.g1, R.drawable.g2, R.drawable.g3 };
		// 初始化滑动圆点
		tips = new ImageView[imgIdArray.length];
		// Builds one indicator dot per image with the first marked as focused; setImageBackground
		// moves the focus as pages change.
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(10, 10));
			tips[i] = imageView;
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;

		}

		// 将图片装载到数组中
		mImageViews = new ImageView[imgIdArray.length];
		// Each image is a single view reused for every pager index with the same remainder, so the
		// adapter never creates views of its own.
		for (int i = 0; i < mImageViews.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImageViews[i] = imageView;
			imageView.setBackgroundResource(imgIdArray[i]);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						if (tapEnabled) {
							// One request at a time: a failed reply makes the page take a tap again.
							tapEnabled = false;
							ToastUtil.showToast(GuideActivity.this,
									"正在寻找O秘，请稍候...");
							// On this path userName still holds the empty value read in onCreate,
							// so every accepted tap starts a visitor request.
							if (StringUtil.isEmpty(userName)) {
								// 创建临时账号
								createVistorAccount();
							}
						}
					} catch (Exception e) {
					}
				}
			});
		}
		// 设置Adapter
		viewPager.setAdapter(new ViewPhotoImageAdapter());
		// 设置监听，主要是设置滑动圆点状态
		viewPager.setOnPageChangeListener(this);
		// 设置ViewPager的默认项为300
		viewPager.setCurrentItem((mImageViews.length) * 100);
	}

	/**
	 * 创建临时账号
	 */
	private void createVistorAccount() {
		// The device identifier from PropertyUtil is sent as the LoginAccount parameter of the
		// Users/NewVisitorLogin call.
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		Map<String, String> LoginAccount = new HashMap<String, String>();
		LoginAccount.put("LoginAccount",
				PropertyUtil.getPhoneInfo(GuideActivity.this));
		listParams.add(LoginAccount);
		new AsyncUtil("Users", "NewVisitorLogin", listParams) {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				if (getProgressDialog() != null)
					getProgressDialog().dismiss();
				if (!StringUtil.isEmpty(result)) {
					// Removing every square bracket turns a one-element JSON array such as [{...}]
					// into the bare object {...}; brackets nested inside the object are removed as
					// well.
					String jsonStr = result.replace("[", "").replace("]", "");
					UserBaseInfo userInfo = JsonUtils.fromJson(jsonStr,
							UserBaseInfo.class);
					// With no parsable user, the guide page takes another tap, or, with no guide
					// page, the login screen opens.
					if (userInfo == null) {
						if (getProgressDialog() != null)
							getProgressDialog().dismiss();
						visitorAccountFailed();
					} else {
						PersonInfoDBUtil.insertUserInfo(getApplicationContext(),
								userInfo);
						LoginState.getInstance(GuideActivity.this).setUserInfo(
								userInfo);
						// Saving the account makes the next launch skip the guide and go through
						// judgeLogin; the password entry is stored empty.
						SharedPreferences.Editor editor = sharePreferences.edit();
						editor.putString("account",
								userInfo.getLoginAccount());
						editor.putString("passWord", "");
						editor.commit();
						SDKCoreHelper.init(getApplicationContext());
						startActivity(new Intent(GuideActivity.this,
								MainActivity.class));
						// Finishing keeps this activity out of the back stack once MainActivity is
						// open.
						finish();
					}
				} else {
					visitorAccountFailed();
				}
			}
		}.execute();
	}

	/**
	 * The guide page takes another tap; started from a stored account there is no guide page, so
	 * the login screen opens, as it does when a re-login fails.
	 */
	private void visitorAccountFailed() {
		tapEnabled = true;
		if (mImageViews == null) {
			startActivity(new Intent(GuideActivity.this, LoginActivity.class));
			finish();
		}
	}

	/**
	 * 判断推广用户是否已记录
	 */
	private void checkSpreadPerson() {
		// The flag is set in the reply callback whatever the result holds, so the record is sent
		// again on later calls only until a reply has arrived.
		if (!getSpreadFlag()) {
			ActiveSpread usersSpread = new ActiveSpread();
			usersSpread.setSAC_SalceID(SDC_SalceID);
			String verfyCode = PropertyUtil.getPhoneInfo(GuideActivity.this);
			usersSpread.setSAC_OnlyKey(verfyCode);
			List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
			Map<String, String> Params = new HashMap<String, String>();
			// The record's toString output is URL-encoded as UTF-8 and sent as JsonObj; UTF-8 is
			// always supported, so the catch does not run in practice.
			try {
				Params.put("JsonObj",
						URLEncoder.encode(usersSpread.toString(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			listParams.add(Params);
			new AsyncUtil("Users", "AddSoft_Active_Counts", listParams) {

				@Override
				protected void onPreExecute() {
				}

				@Override
				protected void onPostExecute(String result) {
					setSpreadUsersInfo(true);
				}

			}.execute();
		}
	}

	/**
	 * After onCreate the field already points at the UserAccount file, so the flag is read from
	 * there; the Spread file is opened only while the field is null.
	 */
	private boolean getSpreadFlag() {
		if (sharePreferences == null) {
			sharePreferences = getSharedPreferences("Spread",
					MODE_PRIVATE);
		}
		return sharePreferences.getBoolean("spreadFlag", false);
	}

	/**
	 * Uses the same file choice as getSpreadFlag; commit writes synchronously, so the flag is on
	 * disk when this returns.
	 */
	private void setSpreadUsersInfo(boolean spreadFlag) {
		if (sharePreferences == null) {
			sharePreferences = getSharedPreferences("Spread",
					MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = sharePreferences.edit();
		editor.putBoolean("spreadFlag", spreadFlag);
		editor.commit();
	}
	/**
	 * 判断该用户是否注册
	 */
	private void judgeLogin() {
		// The database read runs on ThreadExecutor off the main thread, and onPostExecute chooses
		// the next screen from what it found.
		AsyncTask<Void, Void, UserBaseInfo> task = new AsyncTask<Void, Void, UserBaseInfo>() {

			@Override
			protected UserBaseInfo doInBackground(Void... params) {
				return PersonInfoDBUtil.getUserInfo(
						getApplicationContext(),
						sharePreferences.getString("account", null));
			}

			@Override
			protected void onPostExecute(UserBaseInfo result) {
				super.onPostExecute(result);
				if (result != null) {
					// A record without a VoipAccount is not used as it is: all stored info is
					// cleared and the account logs in again with the password taken from that
					// record.
					if (StringUtil.isEmpty(result.getVoipAccount())) {// 如果VoipAccount为空则删除该信息
						PersonInfoDBUtil.deleteAllInfo(GuideActivity.this,
								false);
						login(result);
					} else {
						LoginState.getInstance(GuideActivity.this).setUserInfo(
								result);
						SDKCoreHelper.init(getApplicationContext());
						startFunctionActivity();
					}
				} else {
					// This re-read matters only if the account was cleared after onCreate, since
					// judgeLogin runs only with a non-empty account; a blank one gets a visitor
					// account, whose failure opens LoginActivity because no guide was built.
					String userName = sharePreferences.getString("account", null);
					if (StringUtil.isEmpty(userName)) {
						PersonInfoDBUtil.deleteAllInfo(GuideActivity.this,
								false);
						createVistorAccount();
					} else {
						// 启动登录界面
						startActivity(new Intent(GuideActivity.this,
								LoginActivity.class));
						finish();
					}
				}
			}
		};
		task.executeOnExecutor(ThreadExecutor.THREAD_EXECUTOR);
	}
	
	private void login(UserBaseInfo userBaseInfo) {
		// Without a stored password there is nothing to log in with, so a visitor account is
		// requested instead; with no guide page here, its failure opens LoginActivity.
		if (StringUtil.isEmpty(userBaseInfo.getPassword())) {
			createVistorAccount();
		} else {
			// Account and password are sent as two single-entry maps in the parameter list.
			List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
			Map<String, String> map = new HashMap<String, String>();
			map.put("LoginAccount", userBaseInfo.getLoginAccount());
			listParams.add(map);
			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("pwd", userBaseInfo.getPassword());
			listParams.add(map1);
			new AsyncUtil("Users", "NewLogin", listParams) {

				@Override
				protected void onPreExecute() {
				}

				@Override
				protected void onPostExecute(String result) {
					if (!StringUtil.isEmpty(result)) {
						// Same bracket stripping as the visitor reply, so a one-element array
						// parses as a single user.
						String jsonStr = result.replace("[", "")
								.replace("]", "");
						UserBaseInfo userInfo = JsonUtils.fromJson(jsonStr,
								UserBaseInfo.class);
						// An unparsable reply opens the login screen, as an empty one does.
						if (userInfo == null) {
							// 启动登录界面
							startActivity(new Intent(GuideActivity.this,
									LoginActivity.class));
							finish();
						} else {
							PersonInfoDBUtil.insertUserInfo(
									getApplicationContext(), userInfo);
							LoginState.getInstance(GuideActivity.this)
									.setUserInfo(userInfo);
							SDKCoreHelper.init(getApplicationContext());
							startFunctionActivity();
						}
					} else {
						startActivity(new Intent(GuideActivity.this,
								LoginActivity.class));
						finish();
					}
				}
			}.execute();
		}
	}
	
	
	/**
	 * Shared by the cached-user and re-login success paths; finishing keeps the guide out of the
	 * back stack.
	 */
	private void startFunctionActivity() {
		startActivity(new Intent(GuideActivity.this, MainActivity.class));
		finish();
	}

	/**
	 * 开启服务
	 */
	@SuppressWarnings("unused")
	private void startMyService() {
		Intent service = new Intent(GuideActivity.this, OnlyYouService.class);
		startService(service);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The popup is dismissed before finish so it does not outlive the activity.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		finish();
	}

	@Override
	public void finish() {
		// The player is released before the activity goes, and errors are caught so that
		// super.finish always runs.
		try {
			if (player != null) {
				player.release();
				player = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	public class ViewPhotoImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// An effectively endless count lets the pager start at index 300 (100 × 3 images,
			// remainder 0, the first image) and scroll either way for a long time; each index maps
			// to its image by position % 3.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the image views themselves, the same objects instantiateItem returns.
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// The three kept pages (current and both neighbours) cover every index % 3, so the
			// view of a dropped index is still shown under another one: it stays attached.
		}

		/**
		 * 载入图片进去，用当前的position 除以 图片数组长度取余数是关键
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			// The same view may still be attached under another index. In that case addView fails
			// and the error is swallowed, and the existing view is returned either way; once all
			// three are attached, they stay.
			try {
				((ViewPager) container).addView(
						mImageViews[position % mImageViews.length], 0);
			} catch (Exception e) {
			}
			// For example, index 301 gives 301 % 3 = 1, the second image, and index 299 gives 2,
			// the third.
			return mImageViews[position % mImageViews.length];
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Once scrolling rests on the third image, setScanScroll(false) is called. Nothing in this
		// class sets it back. A drag from the first image back toward the previous page reports
		// that page (index 2) with an offset, which does not count.
		if (position % mImageViews.length == 2 && positionOffsetPixels == 0) {
			viewPager.setScanScroll(false);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setImageBackground(position % mImageViews.length);
		// tapEnabled becomes true only after the third image has been selected, and a tap clears it
		// while its request runs. Taps on images do nothing before that.
		if (position % mImageViews.length == 2) {
			tapEnabled = true;
		}
	}

	/**
	 * 设置选中的圆点背景
	 * 
	 * @param selectItems
	 */
	private void setImageBackground(int selectItems) {
		// Marks as focused only the dot at selectItems, an index already reduced modulo the image
		// count; every other dot is shown unfocused.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				tips[i]
						.setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}
}
