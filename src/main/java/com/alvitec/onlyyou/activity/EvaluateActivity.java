/*
 * Shows a service provider's name and age and lets the user give a fixed service a grade from 1 to
 * 5 with written text, then submits it. onCreate needs a FixedServerBean extra and finishes
 * without one. initViews loads the provider's head image and calls getHerDatas to fill in the name
 * and age. The level toggles set gradeLevel, and publish runs sendEvaluate, which checks the input
 * and posts a VirtualEvaluate. The reply is read as an integer: a positive value closes the
 * screen, -1 means already evaluated, and anything else is a failure.
 */
package com.alvitec.onlyyou.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activitysuport.BaseActivity;
import com.alvitec.onlyyou.activitysuport.LoginState;
import com.alvitec.onlyyou.adapter.EvaluateAdapter;
import com.alvitec.onlyyou.bean.FixedServerBean;
import com.alvitec.onlyyou.bean.json.GetVuserInfoMore;
import com.alvitec.onlyyou.bean.json.VirtualEvaluate;
import com.alvitec.onlyyou.util.AsyncUtil;
import com.alvitec.onlyyou.util.DateUtil;
import com.alvitec.onlyyou.util.HttpURLTools;
import com.alvitec.onlyyou.util.ImageLoaderUtil;
import com.alvitec.onlyyou.util.JsonUtils;
import com.alvitec.onlyyou.util.StringUtil;
import com.alvitec.onlyyou.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务评价界面
 */
public class EvaluateActivity extends BaseActivity implements View.OnClickListener {
	private TextView name;
	private TextView ageAndHeight;
	private EvaluateAdapter adapter;
	private LinearLayout strong_point_layout;
	private ToggleButton level_1,level_2,level_3,level_4,level_5;
	private EditText content;
	/**
	 * 0 means no grade chosen, and sendEvaluate refuses to send; onClick sets 1 to 5.
	 */
	private int gradeLevel = 0;
	private FixedServerBean fixedServer;
	private TextView publish;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// A failed cast is caught, but execution still reaches the null check below, which returns
		// before any view is set.
		try {
			fixedServer = (FixedServerBean)getIntent().getSerializableExtra("FixedServerBean");
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
		if(fixedServer == null){
			finish();
			return;
		}
		setContentView(R.layout.evaluate_activity);
		initHeadLayout(R.string.send_evaluate);
		initViews();
	}
	
	private void initViews(){
		ImageView image = (ImageView)findViewById(R.id.head_image);
		// The image address is the server URL plus UploadHeaderImg/<vUID>/<vUID>.jpg, for example
		// vUID 7 gives UploadHeaderImg/7/7.jpg.
		ImageLoaderUtil.getInstance().loadImage(HttpURLTools.getServerUrl() + "UploadHeaderImg/"+fixedServer.getvUID()+"/"+fixedServer.getvUID()+".jpg",image,this,true);
		name = (TextView)findViewById(R.id.name);
		content = (EditText)findViewById(R.id.evalute_content);
		ageAndHeight = (TextView)findViewById(R.id.age_and_height);
		level_1 = (ToggleButton)findViewById(R.id.level_1);
		level_2 = (ToggleButton)findViewById(R.id.level_2);
		level_3 = (ToggleButton)findViewById(R.id.level_3);
		level_4 = (ToggleButton)findViewById(R.id.level_4);
		level_5 = (ToggleButton)findViewById(R.id.level_5);
		level_1.setOnClickListener(this);
		level_2.setOnClickListener(this);
		level_3.setOnClickListener(this);
		level_4.setOnClickListener(this);
		level_5.setOnClickListener(this);
		publish = (TextView)findViewById(R.id.publish);
		publish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendEvaluate();
			}
		});
		getHerDatas();
	}

	/**
	 * Works like a row of stars: pressing level N checks levels 1 to N and unchecks the rest, so
	 * level_3 checks 1, 2 and 3 and sets gradeLevel 3. Pressing an already checked level leaves it
	 * checked, because setChecked(true) overrides the toggle's own flip.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.level_1:
			gradeLevel = 1;
			level_1.setChecked(true);
			level_2.setChecked(false);
			level_3.setChecked(false);
			level_4.setChecked(false);
			level_5.setChecked(false);
			break;
		case R.id.level_2:
			gradeLevel = 2;
			level_2.setChecked(true);
			level_1.setChecked(true);
			level_3.setChecked(false);
			level_4.setChecked(false);
			level_5.setChecked(false);
			break;
		case R.id.level_3:
			gradeLevel = 3;
			level_1.setChecked(true);
			level_2.setChecked(true);
			level_3.setChecked(true);
			level_4.setChecked(false);
			level_5.setChecked(false);
			break;
		case R.id.level_4:
			gradeLevel = 4;
			level_1.setChecked(true);
			level_2.setChecked(true);
			level_3.setChecked(true);
			level_4.setChecked(true);
			level_5.setChecked(false);
			break;
		case R.id.level_5:
			gradeLevel = 5;
			level_1.setChecked(true);
			level_2.setChecked(true);
			level_3.setChecked(true);
			level_4.setChecked(true);
			level_5.setChecked(true);
			break;
		}
	}
	
	/**
	 * Gives the anonymous task callbacks the activity as a Context, where this would mean the
	 * task.
	 */
	private Context getActivity(){
		return this;
	}
	
	/**
	 * Asks VUsers for GetVuserInfoMore with Vuser set to the provider's vUID and User_type 2; an
	 * empty reply and JSON that fails to parse show different toasts.
	 */
	private void getHerDatas() {
		List<Map<String, String>> listParams_param = new ArrayList<Map<String, String>>();
		Map<String, String> params_type_v = new HashMap<String, String>();
		params_type_v.put("Vuser", fixedServer.getvUID()+"");
		listParams_param.add(params_type_v);
		Map<String, String> params_type_user_type = new HashMap<String, String>();
		params_type_user_type.put("User_type", "2");
		listParams_param.add(params_type_user_type);
		new AsyncUtil("VUsers", "GetVuserInfoMore", listParams_param) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				if (StringUtil.isEmpty(result)) {
					ToastUtil.showToast(getActivity(), getResources().getString(R.string.get_user_data_fail));
				} else {
					GetVuserInfoMore her_detais = JsonUtils.fromJson(result,GetVuserInfoMore.class);
					if (her_detais != null) {
						name.setText(her_detais.getUser_nick());
						ageAndHeight.setText(her_detais.getUser_age()+"/170");
					}else{
						ToastUtil.showToast(getActivity(), getResources().getString(R.string.fail_to_get_net_data));
					}
				}
			}
		}.execute();
	}
	
	private void  sendEvaluate(){
		// The grade is checked before the text, and either failure shows a toast and sends
		// nothing.
		if(gradeLevel==0){
			ToastUtil.showToast(getActivity(), "未设置服务评分等级");
			return;
		}
		String str = null;
		try {
			str = content.getText().toString();
		} catch (Exception e1) {
		}
		if(StringUtil.isEmpty(str)){
			ToastUtil.showToast(getActivity(), "请填写评价内容");
			return;
		}
		VirtualEvaluate ve = new VirtualEvaluate();
		ve.setVE_userID(LoginState.getInstance(getApplicationContext()).getUserInfo().getUID());
		ve.setVE_VuserID(fixedServer.getvUID());
		ve.setVE_VSID(fixedServer.getvS_ID());
		ve.setVE_Grade(gradeLevel);
		ve.setVE_ServiceName(fixedServer.getServiceType()+"");
		try {
			ve.setVE_Content(content.getText().toString());
		} catch (Exception e) {
			ve.setVE_Content(null);
		}
		ve.setVE_Time(DateUtil.dateFormatStr(new Date()));
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		Map<String, String> params_jsonObj = new HashMap<String, String>();
		try {
			// The VirtualEvaluate's toString output is URL-encoded as UTF-8 into JsonObj; UTF-8 is
			// always supported, so the catch is not reached in practice.
			params_jsonObj.put("JsonObj", URLEncoder.encode(ve.toString(),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		listParams.add(params_jsonObj);
		new AsyncUtil("Users", "AddVirtualEvaluate", listParams) {
			@Override
			protected void onPreExecute() {
				setProgressDialog(EvaluateActivity.this, "正在提交数据，请稍等...");
			}

			@Override
			protected void onPostExecute(String result) {
				if (getProgressDialog() != null) {
					getProgressDialog().dismiss();
				}
				if (StringUtil.isEmpty(result)) {
					ToastUtil.showToast(getApplicationContext(), "评价失败，请重试");
				} else {
					// A non-numeric reply leaves temp at 0 and counts as failure, for example "12"
					// is success, "-1" is already evaluated and "abc" is failure.
					int temp = 0;
					try {
						temp = Integer.parseInt(result);
					} catch (Exception e) {
					}
					if (temp > 0) {
						ToastUtil.showToast(getActivity(), "评价成功");
						// The screen closes only on success, so after a failure the user can press
						// publish again.
						finish();
					} else if (temp==-1) {
						ToastUtil.showToast(getApplicationContext(), "您已经评价过此服务!");
					}else{
						ToastUtil.showToast(getApplicationContext(), "评价失败，请重试");
					}
				}
			}
		}.execute();
	}
	
}
