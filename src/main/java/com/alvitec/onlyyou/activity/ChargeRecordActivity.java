/*
 * Shows the logged-in user's charge orders in a list and lets each row start payment or cancel an
 * unpaid order. getChargeRecordData requests one page of orders from the "Users/GetMyOrderList"
 * service. On return, doAnalyzeOrderData turns each order into a ChargeRecordBean for
 * ChargeRecordAdapter. The adapter callback opens PayActivity for a row or posts a cancel request.
 * When PayActivity returns, the whole list is reloaded from page one, which rebuilds the adapter.
 */
package com.alvitec.onlyyou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activitysuport.BaseActivity;
import com.alvitec.onlyyou.activitysuport.LoginState;
import com.alvitec.onlyyou.adapter.ChargeRecordAdapter;
import com.alvitec.onlyyou.adapter.ChargeRecordAdapter.ClickCallBack;
import com.alvitec.onlyyou.alipay.PayActivity;
import com.alvitec.onlyyou.bean.ChargeGoodsBean;
import com.alvitec.onlyyou.bean.ChargeRecordBean;
import com.alvitec.onlyyou.bean.json.OrderBuy;
import com.alvitec.onlyyou.util.AsyncUtil;
import com.alvitec.onlyyou.util.DateUtil;
import com.alvitec.onlyyou.util.JsonUtils;
import com.alvitec.onlyyou.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChargeRecordActivity extends BaseActivity {
	private ListView listView;
	private ChargeRecordAdapter adapter;
	/**
	 * Page number sent as "cpage"; nothing here moves it past 1, and a reload resets it to 1.
	 */
	private int currentPage = 1;
	/**
	 * Request code shared by both PayActivity launches, so onActivityResult reloads after either
	 * one.
	 */
	private static final int PAY_RESULT = 1001;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_record_activity);
		initHeadLayout(R.string.charge_record);
		listView = (ListView) findViewById(R.id.list_view);
		// The empty placeholder stays hidden until the first response decides whether there is
		// anything to show.
		findViewById(R.id.empty_resource).setVisibility(View.GONE);
		getChargeRecordData(false);
	}
	/**
	 * 获取充值记录
	 * 
	 * @param isReload
	 *            是否重新加载数据(true时页码重置为1)
	 */
	private void getChargeRecordData(boolean isReload) {
		if(isReload)
			currentPage = 1;
		OrderBuy ob = new OrderBuy();
		ob.setOB_userID(LoginState.getInstance(getApplicationContext())
				.getUserInfo().getUID());
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		Map<String, String> jsonObj = new HashMap<String, String>();
		try {
			// The order bean's string form is URL-encoded as UTF-8 and sent as "JsonObj"; if
			// encoding throws, the map is never added and only the paging parameters are sent.
			jsonObj.put("JsonObj",
					URLEncoder.encode(ob.toString(), "UTF-8"));
			listParams.add(jsonObj);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Map<String, String> cpage = new HashMap<String, String>();
		cpage.put("cpage", currentPage + "");
		listParams.add(cpage);
		Map<String, String> pagesize = new HashMap<String, String>();
		// Asks for up to 60 orders in one page.
		pagesize.put("pagesize", "60");
		listParams.add(pagesize);

		new AsyncUtil("Users", "GetMyOrderList", listParams) {
			@Override
			protected void onPreExecute() {
				findViewById(R.id.empty_resource).setVisibility(View.GONE);
			}

			@Override
			protected void onPostExecute(String result) {
				// The placeholder shows both for an empty response and, further down, for a
				// response that parses to no orders; only the second case also shows a toast.
				if (isEmpty(result)) {
					findViewById(R.id.empty_resource).setVisibility(View.VISIBLE);
				} else {
					TypeToken<OrderBuy[]> token = new TypeToken<OrderBuy[]>() {
					};
					OrderBuy[] orders = JsonUtils.fromJson(result,
							token);
					if (orders != null && orders.length != 0) {
						doAnalyzeOrderData(orders, isReload);
						findViewById(R.id.empty_resource).setVisibility(View.GONE);
					} else {
						ToastUtil.showToast(getApplicationContext(), "无充值记录");
						findViewById(R.id.empty_resource).setVisibility(View.VISIBLE);
					}
				}
			}

		}.execute();
	}

	/**
	 * 将订单数据填充到列表，重新加载或首次加载时新建适配器，否则追加数据
	 */
	private void doAnalyzeOrderData(OrderBuy[] orders, boolean isReload) {
		// A reload drops the old adapter so the branch below builds a fresh list instead of
		// appending to stale rows.
		if (isReload) {
			adapter = null;
		}
		if (adapter == null) {
			List<ChargeRecordBean> list = new ArrayList<ChargeRecordBean>();
			for (OrderBuy order : orders) {
				// In a fresh list, orders without a status are left out, and "paid" means status
				// 1.
				if (order.getOB_status() != null) {
					ChargeRecordBean crb = new ChargeRecordBean();
					crb.setChargeCount(order.getOB_onlyMoney() + "");
					crb.setChargeDate(DateUtil.changeDateFormatyyyyMMdd(order
							.getOB_time()));
					crb.setChargeTime(DateUtil.changeDateStrToHHMM(order
							.getOB_time()));
					crb.setPaiedState(order.getOB_status() == 1);
					crb.setPayMoney(order.getOB_MONEY() + "");
					crb.setOrderNum(order.getOB_id() + "");
					list.add(crb);
				}
			}
			adapter = new ChargeRecordAdapter(this, list);
			setAdapterCallBack();
			listView.setAdapter(adapter);
		} else {
			// Appended rows are built differently: they skip the null-status filter, also set
			// OB_id, and take the charge count from the pay money times ten. For example, OB_MONEY
			// 5 gives "50", and 5.9 is truncated to 5 and also gives "50".
			for (OrderBuy order : orders) {
				ChargeRecordBean crb = new ChargeRecordBean();
				crb.setOB_id(order.getOB_id());
				crb.setChargeCount(order.getOB_MONEY().intValue() * 10 + "");
				crb.setChargeDate(DateUtil.changeDateFormatyyyyMMdd(order
						.getOB_time()));
				crb.setChargeTime(DateUtil.changeDateStrToHHMM(order
						.getOB_time()));
				crb.setPaiedState(order.getOB_status() == 1);
				crb.setPayMoney(order.getOB_MONEY() + "");
				crb.setOrderNum(order.getOB_id()+"");
				adapter.getListData().add(crb);
			}
			// The adapter's list is changed in place, so the ListView is only redrawn after this
			// call.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Must run after the adapter is created, because each new adapter starts without the callback.
	 */
	private void setAdapterCallBack() {
		if (adapter != null) {
			adapter.setCallBack(new ClickCallBack() {

				@Override
				public void onPay(ChargeRecordBean crb) {
					ChargeGoodsBean cgb = new ChargeGoodsBean();
					cgb.setOrderNumber(crb.getOrderNum());
					cgb.setOnlyPrise(crb.getChargeCount());
					cgb.setPrise(crb.getPayMoney());
					Intent intent = new Intent(ChargeRecordActivity.this,
							PayActivity.class);
					intent.putExtra("ChargeGoodsBean", cgb);
					startActivityForResult(intent, PAY_RESULT);
				}

				@Override
				public void onEvaluate(ChargeRecordBean crb) {
					ChargeGoodsBean cgb = new ChargeGoodsBean();
					cgb.setOnlyPrise(crb.getChargeCount());
					cgb.setPrise(crb.getPayMoney());
					Intent intent = new Intent(ChargeRecordActivity.this,
							PayActivity.class);
					intent.putExtra("ChargeGoodsBean", cgb);
					startActivityForResult(intent, PAY_RESULT);
				}

				@Override
				public void onCancled(ChargeRecordBean crb) {
					cancleOrder(crb);
				}
			});
		}
	}
	
	private void cancleOrder(final ChargeRecordBean crb){
		List<Map<String, String>> listParams = new ArrayList<Map<String,String>>();
		Map<String, String> OB_id = new HashMap<String, String>();
		OB_id.put("OB_id", crb.getOrderNum()+"");
		listParams.add(OB_id);
		Map<String, String> OB_userID = new HashMap<String, String>();
		// The cancel request identifies the order by its number and the current user's UID.
		OB_userID.put("OB_userID", LoginState.getInstance(this).getUserInfo().getUID()+"");
		listParams.add(OB_userID);
		new AsyncUtil("Users", "DelMyOrderNoPay", listParams){
			@Override
			protected void onPreExecute() {
				setProgressDialog(ChargeRecordActivity.this, "正在取消订单");
			}
			
			@Override
			protected void onPostExecute(String result) {
				if(getProgressDialog()!=null)
					getProgressDialog().dismiss();
				boolean flag = false;
				try{
					// Boolean.parseBoolean does not throw; it returns true only for "true" in any
					// letter case and false for null or anything else, so only that text counts as
					// a successful cancel.
					flag = Boolean.parseBoolean(result);
				}catch (Exception e) {}
				if(flag){
					ToastUtil.showToast(ChargeRecordActivity.this, "订单取消成功");
					// Removes the same bean object the row callback passed in, so the row goes
					// away without a reload.
					adapter.getListData().remove(crb);
					adapter.notifyDataSetChanged();
				}else{
					ToastUtil.showToast(ChargeRecordActivity.this, "订单取消失败");
				}
			}
		}.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads for any result code, including a cancelled payment.
		if(requestCode==PAY_RESULT)
			getChargeRecordData(true);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
