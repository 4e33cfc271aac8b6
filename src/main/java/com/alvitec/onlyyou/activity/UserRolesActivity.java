/*
 * Shows the user agreement page in a WebView with JavaScript enabled, loaded from the server base
 * URL given by HttpURLTools.
 */
package com.alvitec.onlyyou.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activitysuport.BaseActivity;
import com.alvitec.onlyyou.util.HttpURLTools;

public class UserRolesActivity extends BaseActivity{
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_roles_activity);
		webView=(WebView) findViewById(R.id.web_view);
		initHeadLayout(R.string.user_know);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(HttpURLTools.getServerUrl() + "OMiAgreement.html");
	}
}
