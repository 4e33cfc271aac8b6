/*
 * Feeds a gallery with one image view per address in the given list, loading each image through
 * the shared image loader. A recycled view is reused and only its image is reloaded.
 */
package com.alvitec.onlyyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.util.ImageLoaderUtil;

import java.util.List;

/**
 * Gallery adapter over image addresses, as the chat's image rows hold them.
 */
public class ChatImageAdapter extends BaseAdapter {
	private List<String> listData;
	private Context mContext;

	public ChatImageAdapter(List<String> listData, Context context) {
		this.listData = listData;
		this.mContext = context;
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
		// The position doubles as the id, since the addresses carry none.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.image_view_layout, null);
		}
		// A reused view gets the new address here, so the loader replaces whatever image it showed
		// before.
		ImageLoaderUtil.getInstance().loadImage(listData.get(position),
				(ImageView) convertView.findViewById(R.id.image), mContext, false);
		return convertView;
	}
}
