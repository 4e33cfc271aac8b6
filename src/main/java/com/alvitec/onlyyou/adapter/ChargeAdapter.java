/*
 * Shows a list of purchasable charge items and reports which one the user taps. Each row shows the
 * item's amount, its price after a "￥" prefix, and a promotion text that is hidden when empty. A
 * tap on the price passes that row's ChargeGoodsBean to the callback set through setCallBack. The
 * adapter keeps the list it is given, so getListData returns that same list.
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
import com.alvitec.onlyyou.bean.ChargeGoodsBean;
import com.alvitec.onlyyou.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ChargeAdapter extends BaseAdapter {

	private ChareAdapterCallback callBack;

	public void setCallBack(ChareAdapterCallback callBack) {
		this.callBack = callBack;
	}

	private List<ChargeGoodsBean> listData;

	private Context mContext;

	public ChargeAdapter(List<ChargeGoodsBean> listData, Context mContext) {
		// A null list is replaced by an empty ArrayList, so getCount returns 0 and no method
		// dereferences null.
		if (listData == null) {
			this.listData = new ArrayList<ChargeGoodsBean>();
		} else {
			this.listData = listData;
		}
		this.mContext = mContext;
	}

	public List<ChargeGoodsBean> getListData() {
		return listData;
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

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated on every call, so no row is reused and
		// each bind pays for a full inflation.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.charge_adapter_item, null);
		final ChargeGoodsBean cgb = listData.get(position);
		TextView onlyPrise = (TextView) convertView.findViewById(R.id.only_prise);
		onlyPrise.setText(cgb.getOnlyPrise());
		TextView prise = (TextView) convertView.findViewById(R.id.charge);
		prise.setText("￥" + cgb.getPrise());
		// The listener reads callBack at click time, so a callback set after the row is drawn
		// still receives the click, and no callback means the tap does nothing.
		prise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callBack != null) {
					callBack.onClickCharge(cgb);
				}
			}
		});
		TextView preferential = (TextView) convertView.findViewById(R.id.preferential);
		// An empty promotion uses GONE so the view takes no space, and the else branch sets
		// VISIBLE again.
		if (StringUtil.isEmpty(cgb.getPreferential())) {
			preferential.setVisibility(View.GONE);
		} else {
			preferential.setText(cgb.getPreferential());
			preferential.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public interface ChareAdapterCallback {

		public void onClickCharge(ChargeGoodsBean cgb);
	}

}
