/*
 * Collects a feedback text from the user and posts it to Users/AddComplaints. Tapping commit calls
 * postComplaintsInfo, which refuses empty text. It then builds a Complaints object with the
 * logged-in user's id, an empty time and the text, and sends its URL-encoded string form under the
 * CP key. A numeric answer above 0 closes the screen; any other answer shows a failure toast and
 * keeps the text for a retry.
 */
package com.alvitec.onlyyou.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activitysuport.BaseActivity;
import com.alvitec.onlyyou.activitysuport.LoginState;
import com.alvitec.onlyyou.bean.json.Complaints;
import com.alvitec.onlyyou.util.AsyncUtil;
import com.alvitec.onlyyou.util.StringUtil;
import com.alvitec.onlyyou.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptionsActivity extends BaseActivity {
	private EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options_activity);
		initHeadLayout(R.string.options);
		editText = (EditText) findViewById(R.id.options);
		findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				postComplaintsInfo();
			}
		});
	}

	/**
	 * 提交投诉内容
	 */
	private void postComplaintsInfo() {
		String content = null;
		try {
			content = editText.getText().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Empty text shows a toast and sends nothing.
		if (StringUtil.isEmpty(content)) {
			ToastUtil.showToast(this, "请留下宝贵的意见");
			return;
		}
		Complaints complaints = new Complaints();
		complaints.setCP_UserID(LoginState.getInstance(getApplicationContext()).getUserInfo().getUID());
		complaints.setCP_Time("");
		complaints.setCp_Content(editText.getText().toString());
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		Map<String, String> CP = new HashMap<String, String>();
		try {
			// The map is added to the parameters only when encoding succeeds.
			CP.put("CP", URLEncoder.encode(complaints.toString(), "UTF-8"));
			listParams.add(CP);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new AsyncUtil("Users", "AddComplaints", listParams) {

			@Override
			protected void onPreExecute() {
				setProgressDialog(OptionsActivity.this, "正在提交数据，请稍等");
			}

			@Override
			protected void onPostExecute(String result) {
				if (getProgressDialog() != null) {
					getProgressDialog().dismiss();
				}
				// A null or non-numeric answer leaves temp at 0, which counts as failure.
				int temp = 0;
				try {
					temp = Integer.parseInt(result);
				} catch (Exception e) {}
				if (temp > 0) {
					ToastUtil.showToast(getApplicationContext(), "提交成功");
					OptionsActivity.this.finish();
				} else {
					ToastUtil.showToast(getApplicationContext(), "提交失败，请重试");
				}
			}

		}.execute();

	}
}
