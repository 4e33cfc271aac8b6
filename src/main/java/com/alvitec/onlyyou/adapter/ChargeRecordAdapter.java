/*
 * Shows the user's recharge orders, reusing recycled rows through a Holder stored in each view's
 * tag. Each row shows the order number, order date and time, paid or pending state, coin count and
 * amount paid. The paid flag decides which of the cancel, pay and evaluate buttons are visible,
 * and a click on any of them passes that row's ChargeRecordBean to the matching ClickCallBack
 * method. Without a callback, clicks do nothing.
 */
package com.alvitec.onlyyou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.bean.ChargeRecordBean;

import java.util.List;

public class ChargeRecordAdapter extends BaseAdapter {

	private Context mContext;

	private List<ChargeRecordBean> listData;

	private ClickCallBack callBack;

	public List<ChargeRecordBean> getListData() {
		return listData;
	}

	public void setCallBack(ClickCallBack callBack) {
		this.callBack = callBack;
	}

	public ChargeRecordAdapter(Context mContext, List<ChargeRecordBean> listData) {
		this.mContext = mContext;
		// The list is stored as given and is not null-checked, so it must not be null, since
		// getCount calls size on it.
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChargeRecordBean crb = listData.get(position);
		Holder holder;
		// reuse recycled rows through their cached holder
		if (convertView == null) {
			// The first time a row is built, its nine TextViews are looked up once and kept in the
			// tag, so later binds skip findViewById.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.charge_record_adapter_item, null);
			holder = new Holder();
			holder.orderNumber = (TextView) convertView.findViewById(R.id.order_number);
			holder.chargeDate = (TextView) convertView.findViewById(R.id.charge_date);
			holder.chargeTime = (TextView) convertView.findViewById(R.id.charge_time);
			holder.paiedState = (TextView) convertView.findViewById(R.id.paied_state);
			holder.onlyCount = (TextView) convertView.findViewById(R.id.only_count);
			holder.paiedMoney = (TextView) convertView.findViewById(R.id.paied_money);
			holder.cancleOrder = (TextView) convertView.findViewById(R.id.cancle_order);
			holder.goToPay = (TextView) convertView.findViewById(R.id.pay);
			holder.evaluate = (TextView) convertView.findViewById(R.id.evaluate);
			convertView.setTag(holder);
		} else {
			// The tag is always a Holder here because every row comes from the same layout.
			holder = (Holder) convertView.getTag();
		}
		// Every field is set on each bind because a recycled row still shows the previous order's
		// values.
		holder.orderNumber.setText("订单号：" + crb.getOrderNum());
		holder.chargeDate.setText("下单时间：" + crb.getChargeDate());
		holder.chargeTime.setText(crb.getChargeTime());
		holder.paiedState.setText(crb.isPaiedState() ? "已付款" : "待付款");
		holder.onlyCount.setText("充值数量：" + crb.getChargeCount() + "\t偶币");
		holder.paiedMoney.setText("￥" + crb.getPayMoney());
		// A paid order hides cancel and pay and shows evaluate, and an unpaid order does the
		// reverse, so exactly one of the two groups is visible.
		holder.cancleOrder.setVisibility(crb.isPaiedState() ? View.GONE : View.VISIBLE);
		holder.goToPay.setVisibility(crb.isPaiedState() ? View.GONE : View.VISIBLE);
		holder.evaluate.setVisibility(crb.isPaiedState() ? View.VISIBLE : View.GONE);
		// Fresh listeners are attached on every bind so that a recycled row's buttons act on the
		// current crb, not on the order the row showed before.
		holder.cancleOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callBack != null) {
					callBack.onCancled(crb);
				}
			}
		});
		holder.goToPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callBack != null) {
					callBack.onPay(crb);
				}
			}
		});
		holder.evaluate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callBack != null) {
					callBack.onEvaluate(crb);
				}
			}
		});
		return convertView;
	}

	public interface ClickCallBack {

		public void onCancled(ChargeRecordBean crb);

		public void onPay(ChargeRecordBean crb);

		public void onEvaluate(ChargeRecordBean crb);
	}

	/**
	 * Holds the row's TextViews so a recycled row can be filled without searching its view tree
	 * again.
	 */
	static class Holder {
		TextView cancleOrder;
		TextView chargeDate;
		TextView chargeTime;
		TextView evaluate;
		TextView goToPay;
		TextView onlyCount;
		TextView orderNumber;
		TextView paiedMoney;
		TextView paiedState;
	}
}
