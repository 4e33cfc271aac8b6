/*
 * Lists recharge tiers fetched from the server and lets the user pick one or enter a custom
 * amount. The choice becomes a ChargeGoodsBean. A visitor account, VIP "100", is sent to
 * BindAccountActivity first; anyone else goes to PayActivity. A successful payment result opens
 * MyWalletActivity and closes this screen.
 */
package com.alvitec.onlyyou.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.reflect.TypeToken;
import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activitysuport.BaseActivity;
import com.alvitec.onlyyou.activitysuport.LoginState;
import com.alvitec.onlyyou.adapter.ChargeAdapter;
import com.alvitec.onlyyou.alipay.PayActivity;
import com.alvitec.onlyyou.bean.ChargeGoodsBean;
import com.alvitec.onlyyou.bean.json.RechPriseBean;
import com.alvitec.onlyyou.util.AsyncUtil;
import com.alvitec.onlyyou.util.JsonUtils;
import com.alvitec.onlyyou.util.StringUtil;
import com.alvitec.onlyyou.util.ToastUtil;

public class ChargeActivity extends BaseActivity{
	
	private ListView listView;
	private ChargeAdapter adapter;
	private PopupWindow customValuePopup;
	/**
	 * Request codes that let onActivityResult tell payment results from bind results.
	 */
	private static final int PAY_RESULT = 1001;
	private static final int TIED_ACCOUNT = 1002;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_activity);
		initHeadLayout(R.string.charge);
		
		findViewById(R.id.other_charge).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showOtherWayPopup();
			}
		});
		listView = (ListView) findViewById(R.id.list_view);
		// Built with no data; rows are appended once the server list arrives.
		adapter = new ChargeAdapter(null, this);
		adapter.setCallBack(new ChargeAdapter.ChareAdapterCallback() {
			
			@Override
			public void onClickCharge(ChargeGoodsBean cgb) {
				showTiedDialog(cgb);
			}
		});
		listView.setAdapter(adapter);
		// The tier list loads asynchronously, once per onCreate.
		getCommonPrise();
	}
	
	/**
	 * 获取常用充值档次
	 */
	private void getCommonPrise(){
		new AsyncUtil("Users", "GetRechargeList",null) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				if(!isEmpty(result)){
					// An array TypeToken makes JsonUtils parse the JSON array into
					// RechPriseBean[].
					TypeToken<RechPriseBean[]> token = new TypeToken<RechPriseBean[]>() {};
					RechPriseBean[] rechPriseBeans = JsonUtils.fromJson(result, token);
					if(!isClassNull(rechPriseBeans)&&rechPriseBeans.length!=0){
						for(RechPriseBean rechPriseBean:rechPriseBeans){
							ChargeGoodsBean cgb = new ChargeGoodsBean();
							cgb.setGoodsID(rechPriseBean.getRech_ID());
							cgb.setOnlyPrise((rechPriseBean.getRech_OYMoney()+getResources().getString(R.string.only_coin))+"");
							cgb.setPrise(rechPriseBean.getRech_Money()+"");
							// The discount is shown after the discount label as a whole
							// percentage: a Rech_Pro of 0.15 gives "15%", and the int cast drops
							// any fraction.
							if(rechPriseBean.getRech_Pro()>0){
								cgb.setPreferential(getResources().getString(R.string.discount)+(int)(rechPriseBean.getRech_Pro()*100)+"%");
							}else{
								cgb.setPreferential("");
							}
							if(adapter!=null){
								adapter.getListData().add(cgb);
							}
						}
						// One notify after all rows are added refreshes the list a single time.
						if(adapter!=null){
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		}.execute();
	}
	/**
	 * 其他支付方式充值
	 */
	private void showOtherWayPopup(){
		// A new popup is created on each call and replaces the field. It fills the screen and is
		// focusable so the keyboard reaches the amount field; touches outside dismiss it.
		customValuePopup = new PopupWindow(this);
		View view = LayoutInflater.from(this).inflate(R.layout.custom_value_layout, null);
		final EditText editText = (EditText) view.findViewById(R.id.input_money);
		
		view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(customValuePopup!=null){
					customValuePopup.dismiss();
				}
			}
		});
		
		view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(customValuePopup!=null){
					customValuePopup.dismiss();
				}
				// The popup is already closed, so an empty amount only shows a toast.
				if(editText.getText()==null||StringUtil.isEmpty(editText.getText().toString())){
					ToastUtil.showToast(ChargeActivity.this,getResources().getString(R.string.edit_charge_count));
				}else{
					ChargeGoodsBean cgb = new ChargeGoodsBean();
					try {
						// Parsing and re-printing normalises the amount, for example "0050"
						// becomes "50".
						cgb.setPrise(Integer.parseInt(editText.getText().toString())+"");
					} catch (NumberFormatException e) {
						// More digits than an amount can hold.
						ToastUtil.showToast(ChargeActivity.this,getResources().getString(R.string.edit_charge_count));
						return;
					}
					showTiedDialog(cgb);
				}
			}
		});
		
		customValuePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
		customValuePopup.setContentView(view);
		customValuePopup.setWidth(LayoutParams.MATCH_PARENT);
		customValuePopup.setHeight(LayoutParams.MATCH_PARENT);
		customValuePopup.setAnimationStyle(R.style.PopupStyle);
		ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
		customValuePopup.setBackgroundDrawable(colorDrawable);
		customValuePopup.setFocusable(true);
		customValuePopup.setOutsideTouchable(true);
		customValuePopup.showAsDropDown(findViewById(R.id.head_layout));
	}
	
	/**
	 * 显示是否绑定用户名弹窗
	 */
	private void showTiedDialog(ChargeGoodsBean cgb){
		// Any exception in the visitor check, such as a null VIP, is swallowed, and the flow goes
		// on to payment.
		try {
			if(LoginState.getInstance(this).getUserInfo()!=null
					&&LoginState.getInstance(this).getUserInfo().getVIP().equalsIgnoreCase("100")){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage("请绑定用户号，与登录密码");
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivityForResult(new Intent(ChargeActivity.this, BindAccountActivity.class), TIED_ACCOUNT);
					}
				});
				builder.create().show();
				return;
			}
		} catch (Exception e) {
		}
		toPayMoney(cgb);
	}
	
	/**
	 * 跳转至支付选择界面
	 */
	private void toPayMoney(ChargeGoodsBean cgb){
		Intent intent = new Intent(this, PayActivity.class);
		// The bean travels as an intent extra under "ChargeGoodsBean", which PayActivity reads
		// back.
		intent.putExtra("ChargeGoodsBean", cgb);
		startActivityForResult(intent,PAY_RESULT);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK payment result navigates; bind results are ignored, and every other request
		// goes to the superclass.
		if(requestCode == PAY_RESULT&&resultCode == RESULT_OK){//充值成功后跳转到我的钱包界面
			Intent intent = new Intent(ChargeActivity.this, MyWalletActivity.class);
			startActivity(intent);
			this.finish();
		}else if(requestCode == TIED_ACCOUNT){
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	private void alertDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("转接支付宝");
		builder.setMessage("本应用在此处调用支付宝支付接口");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
