/*
 * Shows a virtual user's photos as image views, passing each photo's path and the screen height to
 * the image loader. Views are recycled and rebound by position.
 */
package com.alvitec.onlyyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.bean.json.PhotoBean;
import com.alvitec.onlyyou.util.ImageLoaderUtil;

import java.util.List;

/**
 * Gallery adapter over a virtual user's photos, each fitted to the screen height.
 */
public class PhotoAdapter extends BaseAdapter {
	private List<PhotoBean> listData;
	private Context mContext;
	/**
	 * The height given by the creator, passed on unchanged for every image.
	 */
	private int screenHeight;

	public PhotoAdapter(List<PhotoBean> listData, Context context, int screenHeight) {
		this.listData = listData;
		this.mContext = context;
		this.screenHeight = screenHeight;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.image_view_layout, null);
		}
		// Unlike ChatImageAdapter, this calls the loader's form that takes a height instead of a
		// flag.
		ImageLoaderUtil.getInstance().loadImage(listData.get(position).getPh_path(),
				(ImageView) convertView.findViewById(R.id.image), mContext, screenHeight);
		return convertView;
	}
}
