/*
 * Signs a user in, either with account and password or as a visitor identified by device
 * information, and hands a successful login on to the main screen. Both paths build a parameter
 * list and go through requestUser, where only the server method name differs. On success,
 * requestUser stores the user in the local database, the login state and the UserAccount
 * preferences, then starts the IM login and replaces itself with MainActivity.
 */
package com.alvitec.onlyyou.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activitysuport.BaseActivity;
import com.alvitec.onlyyou.activitysuport.LoginState;
import com.alvitec.onlyyou.bean.UserBaseInfo;
import com.alvitec.onlyyou.ccp.SDKCoreHelper;
import com.alvitec.onlyyou.util.AsyncUtil;
import com.alvitec.onlyyou.util.JsonUtils;
import com.alvitec.onlyyou.util.PersonInfoDBUtil;
import com.alvitec.onlyyou.util.PropertyUtil;
import com.alvitec.onlyyou.util.StringUtil;
import com.alvitec.onlyyou.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText account, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		account = (EditText) findViewById(R.id.account);
		password = (EditText) findViewById(R.id.password);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
		findViewById(R.id.tourist_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			login();
			break;
		case R.id.register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.tourist_login:
			// A visitor login sends the device information from PropertyUtil as its account, with
			// no password.
			List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
			listParams.add(param("LoginAccount", PropertyUtil.getPhoneInfo(this)));
			requestUser("NewVisitorLogin", listParams);
			break;
		}
	}

	private void login() {
		String name = account.getText().toString().trim();
		// The account is trimmed before the check, so a name of only spaces counts as empty.
		if (StringUtil.isEmpty(name) || StringUtil.isTextViewEmpty(password)) {
			ToastUtil.showToast(this, "账户和密码不能为空");
			return;
		}
		// Only the account is trimmed; the password is salted and hashed exactly as typed.
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		listParams.add(param("LoginAccount", name));
		// 与注册时相同的加密方式
		listParams.add(param("pwd", StringUtil.MD5(password.getText().toString() + "onlyyou123456789abcd")));
		requestUser("NewLogin", listParams);
	}

	private static Map<String, String> param(String key, String value) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		return map;
	}

	/**
	 * Asks the server for the user, and on success stores it as GuideActivity does and opens the
	 * main screen.
	 */
	private void requestUser(String method, List<Map<String, String>> listParams) {
		new AsyncUtil("Users", method, listParams) {

			@Override
			protected void onPreExecute() {
				setProgressDialog(LoginActivity.this, "正在登录...");
			}

			@Override
			protected void onPostExecute(String result) {
				// The dialog is dismissed before any check, so an empty reply does not leave it on
				// screen.
				getProgressDialog().dismiss();
				if (isEmpty(result)) {
					return;
				}
				// The reply is a JSON array holding one user; removing the brackets turns it into
				// a single object, e.g. [{...}] becomes {...}.
				UserBaseInfo userInfo = JsonUtils.fromJson(
						result.replace("[", "").replace("]", ""), UserBaseInfo.class);
				// A parse that gives no user is reported as a wrong account or password.
				if (userInfo == null) {
					ToastUtil.showToast(LoginActivity.this, "账户或密码错误");
					return;
				}
				PersonInfoDBUtil.insertUserInfo(getApplicationContext(), userInfo);
				LoginState.getInstance(LoginActivity.this).setUserInfo(userInfo);
				SharedPreferences.Editor editor = getSharedPreferences("UserAccount", MODE_PRIVATE).edit();
				editor.putString("account", userInfo.getLoginAccount());
				// A null or empty password from the server is stored as an empty string, so the
				// key always exists after a login.
				editor.putString("passWord", StringUtil.isEmpty(userInfo.getPassword()) ? "" : userInfo.getPassword());
				editor.commit();
				// The IM login reads the user from LoginState, so this call has to follow
				// setUserInfo above.
				SDKCoreHelper.init(getApplicationContext());
				startActivity(new Intent(LoginActivity.this, MainActivity.class));
				// Finishing removes the login screen, so going back from the main screen does not
				// return here.
				finish();
			}
		}.execute();
	}
}
