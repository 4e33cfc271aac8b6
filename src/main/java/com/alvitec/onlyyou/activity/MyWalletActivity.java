/*
 * Shows the logged-in user's gold balance and refreshes it after a charge. onCreate wires the
 * charge button to ChargeActivity and loads the balance once, and onActivityResult loads it again
 * when that request returns, whatever its result code. getWalletData sends the user's uid to
 * Users/GetMyMoney and hides the amount behind a progress bar until the answer arrives. It then
 * shows the balance and copies it into the cached login user.
 */
package com.alvitec.onlyyou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activitysuport.BaseActivity;
import com.alvitec.onlyyou.activitysuport.LoginState;
import com.alvitec.onlyyou.bean.json.MMoneyCenter;
import com.alvitec.onlyyou.util.AsyncUtil;
import com.alvitec.onlyyou.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWalletActivity extends BaseActivity {
	/**
	 * Request code that marks a return from the charge screen.
	 */
	private static final int CHARGE_REQUEST = 1001;
	private TextView money;
	private TextView charge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_walet_activity);
		initHeadLayout(R.string.my_monye_p);
		money = (TextView) findViewById(R.id.my_money);
		charge = (TextView) findViewById(R.id.charge_inmeditaly);
		charge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MyWalletActivity.this, ChargeActivity.class), CHARGE_REQUEST);
			}
		});
		getWalletData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CHARGE_REQUEST) {
			// Reloads even when the charge was cancelled, since the result code is not checked.
			getWalletData();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 获取用户钱包信息
	 */
	private void getWalletData() {
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		Map<String, String> uid = new HashMap<String, String>();
		uid.put("uid", LoginState.getInstance(getApplicationContext()).getUserInfo().getUID() + "");
		listParams.add(uid);
		new AsyncUtil("Users", "GetMyMoney", listParams) {

			@Override
			protected void onPreExecute() {
				money.setVisibility(View.INVISIBLE);
				findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
			}

			@Override
			protected void onPostExecute(String result) {
				money.setVisibility(View.VISIBLE);
				findViewById(R.id.progress_bar).setVisibility(View.INVISIBLE);
				// An empty answer, or one that does not parse to an object, leaves the amount text
				// unchanged.
				if (!isEmpty(result)) {
					MMoneyCenter myMoney = JsonUtils.fromJson(result, MMoneyCenter.class);
					if (!isClassNull(myMoney)) {
						// A null gold value is shown as 0, but the null itself is stored in the
						// login user.
						money.setText(myMoney.getMRC_Gold() == null ? "0" : (myMoney.getMRC_Gold() + ""));
						LoginState.getInstance(getApplicationContext()).getUserInfo().setOnlyCount(myMoney.getMRC_Gold());
					}
				}
			}

		}.execute();

	}

}
