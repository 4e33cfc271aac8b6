/*
 * Tests the money screens: balance, charging, the payment step, charge and consume records, plus
 * feedback. Amounts and order states are checked against server replies fetched through call,
 * mostly with orders. The payment step refuses by default; BillingService.setPaidForTests turns
 * acceptance on for a single test and must be reset afterwards.
 */
package com.alvitec.onlyyou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvitec.onlyyou.AppTest;
import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.alipay.PayActivity;
import com.alvitec.onlyyou.bean.ChargeGoodsBean;
import com.alvitec.onlyyou.bean.UserBaseInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;

import billing.BillingService;

public class WalletTest extends AppTest {

	/**
	 * Server JSON arguments go URL-encoded in UTF-8.
	 */
	private static String encoded(String json) throws Exception {
		return URLEncoder.encode(json, "UTF-8");
	}

	/**
	 * The raw order list of the user, as JSON text.
	 */
	private static String orders(UserBaseInfo user) throws Exception {
		return call("Users", "GetMyOrderList", "JsonObj", encoded("{\"OB_userID\":" + user.getUID() + "}"));
	}

	@Test
	public void theWalletShowsTheBalance() throws Exception {
		visitor();
		final MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		// A new visitor's balance shows as "100" once loaded.
		waitFor(() -> "100".equals(((TextView) wallet.findViewById(R.id.my_money)).getText().toString()));
		wallet.findViewById(R.id.charge_inmeditaly).performClick();
		assertEquals(ChargeActivity.class.getName(), nextStarted(wallet).getComponent().getClassName());
	}

	@Test
	public void aCustomAmountMakesAnOrderThatStaysUnpaidWhenThePaymentIsRefused() throws Exception {
		UserBaseInfo user = visitor();
		user.setVIP("0");
		ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
		charge.findViewById(R.id.other_charge).performClick();
		PopupWindow custom = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) custom.getContentView().findViewById(R.id.input_money)).setText("99999999999");
		custom.getContentView().findViewById(R.id.sure).performClick();
		assertEquals(charge.getString(R.string.edit_charge_count), lastToast());
		charge.findViewById(R.id.other_charge).performClick();
		custom = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) custom.getContentView().findViewById(R.id.input_money)).setText("25");
		custom.getContentView().findViewById(R.id.sure).performClick();
		Intent pay = nextStarted(charge);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());

		final PayActivity activity = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
		activity.findViewById(R.id.pay).performClick();
		// With payment refused the activity finishes with RESULT_CANCELED and a "未支付" toast.
		waitFor(activity::isFinishing);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertTrue(lastToast().contains("未支付"));
		// The order for 25 stays with status 0, and the balance stays at 100.
		assertTrue(orders(user).contains("\"OB_MONEY\":25") && orders(user).contains("\"OB_status\":0"));
		assertTrue(call("Users", "GetMyMoney", "uid", "" + user.getUID()).contains("\"MRC_Gold\":100"));
	}

	@Test
	public void onlyATestsOwnCallMakesThePaymentGoThrough() throws Exception {
		visitor();
		ChargeGoodsBean cgb = new ChargeGoodsBean();
		cgb.setPrise("10");
		cgb.setOrderNumber("77");
		// Payment accepts only while this switch is on; finally turns it off so other tests still
		// see refusal.
		BillingService.setPaidForTests(true);
		try {
			PayActivity activity = Robolectric.buildActivity(PayActivity.class,
					new Intent().putExtra("ChargeGoodsBean", cgb)).setup().get();
			activity.findViewById(R.id.pay).performClick();
			assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		} finally {
			BillingService.setPaidForTests(false);
		}
	}

	@Test
	public void chargeRecordsListOrdersCancelAnUnpaidOneAndPayAnother() throws Exception {
		UserBaseInfo user = visitor();
		for (int money : new int[] { 10, 30 }) {
			// Two orders, 10 then 30, made straight on the server.
			call("Users", "AddOrderBuy", "JsonObj", encoded("{\"OB_MONEY\":" + money + ", \"OB_userID\":" + user.getUID()
					+ ", \"OB_time\":\"2026-12-16 10:00:00\"}"));
		}
		final ChargeRecordActivity records = Robolectric.buildActivity(ChargeRecordActivity.class).setup().get();
		final ListView list = (ListView) records.findViewById(R.id.list_view);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View first = list.getAdapter().getView(0, null, list);
		// The first row is the order for 30, added last; 30 paid shows 330 coins.
		assertEquals("￥30", ((TextView) first.findViewById(R.id.paied_money)).getText().toString());
		assertEquals("充值数量：330\t偶币", ((TextView) first.findViewById(R.id.only_count)).getText().toString());
		first.findViewById(R.id.cancle_order).performClick();
		// Cancelling it leaves one row, and the server no longer lists 30.
		waitFor(() -> "订单取消成功".equals(lastToast()) && list.getAdapter().getCount() == 1);
		assertFalse(orders(user).contains("\"OB_MONEY\":30"));

		list.getAdapter().getView(0, null, list).findViewById(R.id.pay).performClick();
		Intent pay = nextStarted(records);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// Paying the remaining order opens PayActivity with a non-empty order number.
		assertTrue(((ChargeGoodsBean) pay.getSerializableExtra("ChargeGoodsBean")).getOrderNumber().length() > 0);
	}

	@Test
	public void consumeRecordsPageByPull() throws Exception {
		UserBaseInfo user = visitor();
		// Twelve gift records; the first page shows ten.
		for (int i = 0; i < 12; i++) {
			call("Users", "AddSendProRecoder", "JsonObj", encoded("{\"VP_ID\":1, \"VPR_sendID\":" + user.getUID()
					+ ", \"VPR_ReciveID\":102, \"VPR_Count\":1}"));
		}
		final ConsumeRecordActivity records = Robolectric.buildActivity(ConsumeRecordActivity.class).setup().get();
		final PullToRefreshListView pull = (PullToRefreshListView) records.findViewById(R.id.list_view);
		final ListView list = pull.getRefreshableView();
		waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 10);
		// What the library does when a pull from the end is released.
		java.lang.reflect.Field listener = com.handmark.pulltorefresh.library.PullToRefreshBase.class
				.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView>) listener.get(pull))
				.onRefresh(pull);
		waitFor(() -> rows(list).getCount() == 12);
		View row = rows(list).getView(0, null, list);
		// The row text names the partner and the gift's price.
		assertEquals("您赠送给了晴天一个1偶币的玫瑰", ((TextView) row.findViewById(R.id.notify_content)).getText().toString());
	}

	/**
	 * The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, so rows are counted
	 * on the wrapped one.
	 */
	private static android.widget.ListAdapter rows(ListView list) {
		return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void feedbackIsRefusedWhenEmptyAndSentOtherwise() throws Exception {
		visitor();
		final OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
		// An empty comment is refused with the "请留下宝贵的意见" toast.
		options.findViewById(R.id.commit).performClick();
		assertEquals("请留下宝贵的意见", lastToast());
		((EditText) options.findViewById(R.id.options)).setText("希望多些礼物");
		options.findViewById(R.id.commit).performClick();
		// Text is sent; the screen finishes with "提交成功".
		waitFor(options::isFinishing);
		assertEquals("提交成功", lastToast());
	}
}
