/*
 * Shows the price of a charge item and pays for it, first asking the server for an order number
 * when the item has none. The pay button chooses addOrder or pay by whether the ChargeGoodsBean
 * already holds an order number. addOrder stores the returned number in that bean and then calls
 * pay. pay calls BillingService.pay directly, shows the outcome, sets the result and always closes
 * the screen.
 */
package com.alvitec.onlyyou.alipay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activitysuport.BaseActivity;
import com.alvitec.onlyyou.activitysuport.LoginState;
import com.alvitec.onlyyou.bean.ChargeGoodsBean;
import com.alvitec.onlyyou.bean.json.OrderBuy;
import com.alvitec.onlyyou.util.AsyncUtil;
import com.alvitec.onlyyou.util.DateUtil;
import com.alvitec.onlyyou.util.StringUtil;
import com.alvitec.onlyyou.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import billing.BillingService;

/**
 * 支付界面: makes the order unless it exists, then pays it through the payment provider. The
 * result goes back as RESULT_OK when paid, RESULT_CANCELED otherwise.
 */
public class PayActivity extends BaseActivity {
	private ChargeGoodsBean cgb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_activity);
		initHeadLayout(R.string.pay_info);
		// The bean must arrive in the intent under this key, because the screen reads it at once.
		cgb = (ChargeGoodsBean) getIntent().getSerializableExtra("ChargeGoodsBean");
		((TextView) findViewById(R.id.only_prise)).setText(cgb.getOnlyPrise());
		((TextView) findViewById(R.id.prise)).setText(cgb.getPrise());
		findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an item with no order number gets a new order; otherwise the existing
				// number is paid.
				if (StringUtil.isEmpty(cgb.getOrderNumber())) {
					addOrder();
				} else {
					pay();
				}
			}
		});
	}

	/** 生成订单 */
	private void addOrder() {
		OrderBuy order = new OrderBuy();
		// The price text is parsed as a double and cut to whole units, e.g. "12.80" becomes 12.
		order.setOB_MONEY((int) Double.parseDouble(cgb.getPrise()));
		order.setOB_status(0);
		order.setOB_time(DateUtil.dateFormatStr(new Date()));
		order.setOB_userID(LoginState.getInstance(this).getUserInfo().getUID());
		order.setOB_DES(cgb.getOnlyPrise());
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		try {
			// If encoding throws, the map is added empty and the request goes out without JsonObj.
			map.put("JsonObj", URLEncoder.encode(order.toString(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		listParams.add(map);
		new AsyncUtil("Users", "AddOrderBuy", listParams) {
			@Override
			protected void onPreExecute() {
				setProgressDialog(PayActivity.this, "正在生成订单...");
			}

			@Override
			protected void onPostExecute(String result) {
				getProgressDialog().dismiss();
				if (isEmpty(result)) {
					ToastUtil.showToast(PayActivity.this, "订单生成失败");
					return;
				}
				// The whole trimmed reply is taken as the order number and kept in the bean.
				cgb.setOrderNumber(result.trim());
				pay();
			}
		}.execute();
	}

	private void pay() {
		// Only a return equal to BillingService.PAID counts as paid; any other value leads to
		// RESULT_CANCELED.
		if (BillingService.PAID.equals(BillingService.pay(cgb.getOrderNumber(), cgb.getPrise()))) {
			ToastUtil.showToast(this, "支付成功");
			setResult(RESULT_OK);
		} else {
			ToastUtil.showToast(this, "支付未完成，订单" + cgb.getOrderNumber() + "未支付");
			setResult(RESULT_CANCELED);
		}
		// The screen closes in both cases, so the caller learns the outcome only from the result
		// code.
		finish();
	}
}
