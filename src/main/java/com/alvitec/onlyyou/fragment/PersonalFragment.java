/*
 * Shows the user's own menu: each of six rows opens one screen. Every onResume reloads the user's
 * data from Users GetUserInfo. A successful reply is saved in LoginState through setMyData and its
 * nickname is shown. The modify_info row later passes that saved copy to ModifyPersonInfoActivity.
 */
package com.alvitec.onlyyou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activity.ChargeRecordActivity;
import com.alvitec.onlyyou.activity.ConsumeRecordActivity;
import com.alvitec.onlyyou.activity.FixedServerActivity;
import com.alvitec.onlyyou.activity.ModifyPersonInfoActivity;
import com.alvitec.onlyyou.activity.MyWalletActivity;
import com.alvitec.onlyyou.activity.OptionsActivity;
import com.alvitec.onlyyou.activitysuport.BaseFragment;
import com.alvitec.onlyyou.activitysuport.LoginState;
import com.alvitec.onlyyou.bean.UserInfo;
import com.alvitec.onlyyou.util.AsyncUtil;
import com.alvitec.onlyyou.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心: the user's wallet, records, services, feedback and profile.
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener {
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.personal_fragment, container, false);
		initHeadLayout(view, getString(R.string.personal_text), false, null);
		// One listener, this fragment, serves all six rows, and onClick tells them apart by view
		// ID. A new row therefore needs its ID in this array and a case in the switch.
		for (int id : new int[] { R.id.my_money, R.id.charge_record, R.id.consume_record,
				R.id.options, R.id.modify_info, R.id.my_server }) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadMyData();
	}

	/** 获取个人资料 */
	private void loadMyData() {
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		Map<String, String> uid = new HashMap<String, String>();
		// The request is keyed by the UID in the login record's user info, while the fuller
		// profile it returns is stored separately as myData.
		uid.put("UID", LoginState.getInstance(getActivity()).getUserInfo().getUID() + "");
		listParams.add(uid);
		new AsyncUtil("Users", "GetUserInfo", listParams) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				// Runs whatever the reply is, ending any loading state on this view.
				setOnLoadComplete(view, true);
				UserInfo myData = JsonUtils.fromJson(result, UserInfo.class);
				// isAdded stops the code from touching LoginState or the view after the fragment
				// has left its activity.
				if (myData != null && isAdded()) {
					// Saving the data here is what lets the modify_info row open the edit screen.
					LoginState.getInstance(getActivity()).setMyData(myData);
					((TextView) view.findViewById(R.id.nick_name)).setText(myData.getUser_nick());
				}
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_money:
			startActivity(new Intent(getActivity(), MyWalletActivity.class));
			break;
		case R.id.charge_record:
			startActivity(new Intent(getActivity(), ChargeRecordActivity.class));
			break;
		case R.id.consume_record:
			startActivity(new Intent(getActivity(), ConsumeRecordActivity.class));
			break;
		case R.id.options:
			startActivity(new Intent(getActivity(), OptionsActivity.class));
			break;
		case R.id.modify_info:
			// Uses the copy saved by the last successful load instead of fetching again. With no
			// copy saved, the tap is ignored.
			UserInfo myData = LoginState.getInstance(getActivity()).getMyData();
			if (myData != null) {
				Intent intent = new Intent(getActivity(), ModifyPersonInfoActivity.class);
				intent.putExtra("UserInfo", myData);
				startActivity(intent);
			}
			break;
		case R.id.my_server:
			startActivity(new Intent(getActivity(), FixedServerActivity.class));
			break;
		}
	}
}
