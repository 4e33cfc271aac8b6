package com.alvitec.onlyyou.activity;

import android.os.Bundle;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activitysuport.BaseFragmentActivity;
import com.alvitec.onlyyou.push.PushUtil;

/**
 * The main screen.
 */
public class MainActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		PushUtil.initPushManager(this);
	}
}
