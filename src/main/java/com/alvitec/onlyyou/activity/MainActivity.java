/*
 * Hosts the four tab fragments under a radio group and, on start, offers any gift package the
 * server has for the user. The fragments are created once with the activity and swapped into the
 * frame as the checked button changes. onCreate registers the listener before checking the home
 * button, so that check itself triggers the first fragment transaction.
 */
package com.alvitec.onlyyou.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activitysuport.BaseFragment;
import com.alvitec.onlyyou.activitysuport.BaseFragmentActivity;
import com.alvitec.onlyyou.activitysuport.LoginState;
import com.alvitec.onlyyou.bean.spree.GiftPackage;
import com.alvitec.onlyyou.fragment.ChatFragment;
import com.alvitec.onlyyou.fragment.HomeFragment;
import com.alvitec.onlyyou.fragment.IntelligentFragment;
import com.alvitec.onlyyou.fragment.PersonalFragment;
import com.alvitec.onlyyou.popup.SpreePopupWindow;
import com.alvitec.onlyyou.push.PushUtil;
import com.alvitec.onlyyou.util.AsyncUtil;
import com.alvitec.onlyyou.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面: the home, chat, pick and personal tabs.
 */
public class MainActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Kept for the activity's whole life, so switching tabs reuses the same fragment instances.
	 */
	private final BaseFragment home = new HomeFragment();
	private final BaseFragment chat = new ChatFragment();
	private final BaseFragment intelligent = new IntelligentFragment();
	private final BaseFragment personal = new PersonalFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		PushUtil.initPushManager(this);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		radioGroup.setOnCheckedChangeListener(this);
		radioGroup.check(R.id.home);
		getGiftPackage();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than chat, virtual or personal falls back to the home fragment.
		BaseFragment fragment = checkedId == R.id.chat ? chat
				: checkedId == R.id.virtual ? intelligent
				: checkedId == R.id.personal ? personal : home;
		// replace drops whatever fragment the frame held; the transaction is not added to the back
		// stack.
		getFragmentManager().beginTransaction().replace(R.id.mainFrameLayout, fragment).commit();
	}

	/**
	 * 获取新用户礼包: offers the package the server has for this user, if any.
	 */
	private void getGiftPackage() {
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		Map<String, String> uid = new HashMap<String, String>();
		// getUserInfo() is used directly, so a user must be logged in before this screen starts.
		uid.put("UID", LoginState.getInstance(this).getUserInfo().getUID() + "");
		listParams.add(uid);
		new AsyncUtil("Users", "GetGiftPackage", listParams) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				GiftPackage giftPackage = JsonUtils.fromJson(result, GiftPackage.class);
				// The popup appears only for a package with a GP_ID, and only while the activity
				// is not finishing, since a window cannot be shown over a finishing activity.
				if (giftPackage != null && giftPackage.getGP_ID() != null && !isFinishing()) {
					new SpreePopupWindow(giftPackage, MainActivity.this).showAtLocation(
							(View) findViewById(R.id.mainFrameLayout), Gravity.CENTER, 0, 0);
				}
			}
		}.execute();
	}
}
