/*
 * Lists gifts, with each row showing a GiftBean's image, name and price. getListData exposes the
 * live list, so callers change it and then notify the adapter. Row views are inflated once and
 * rebound when reused.
 */
package com.alvitec.onlyyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.bean.GiftBean;
import com.alvitec.onlyyou.util.ImageLoaderUtil;

import java.util.List;

/**
 * 礼物适配器: image, name and price of each gift.
 */
public class GiftAdapter extends BaseAdapter {
	private List<GiftBean> listData;
	private Context mContext;

	public GiftAdapter(List<GiftBean> listData, Context context) {
		this.listData = listData;
		this.mContext = context;
	}

	/**
	 * Returns the adapter's own list, not a copy; changes appear after notifyDataSetChanged.
	 */
	public List<GiftBean> getListData() {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gift_adapter_item, null);
		}
		// The price is turned into text by concatenation below, because setText with a bare int
		// would be read as a resource id.
		GiftBean gb = listData.get(position);
		ImageLoaderUtil.getInstance().loadImage(gb.getImageUrl(),
				(ImageView) convertView.findViewById(R.id.gift_image), mContext, false);
		((TextView) convertView.findViewById(R.id.gift_name)).setText(gb.getVP_NAME());
		((TextView) convertView.findViewById(R.id.prise)).setText(gb.getPreise() + "");
		return convertView;
	}
}
