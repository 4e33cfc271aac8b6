/*
 * Backs a home list of VirtualGirlInfo entries with one freshly inflated row per entry. Each row
 * shows the nickname, an age in years computed from a stored date, five level stars, a head image
 * fetched from the server and up to four skill labels. The list passed in is kept by reference,
 * with null replaced by an empty list, and getListData exposes it for callers to change before
 * refreshing.
 */
package com.alvitec.onlyyou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.bean.json.VirtualGirlInfo;
import com.alvitec.onlyyou.util.DateUtil;
import com.alvitec.onlyyou.util.HttpURLTools;
import com.alvitec.onlyyou.util.ImageLoaderUtil;
import com.alvitec.onlyyou.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeAdapter extends BaseAdapter {
	private int Postioncur = 1;

	private List<VirtualGirlInfo> listData;
	private Context mContext;

	public HomeAdapter(List<VirtualGirlInfo> listData, Context mContext) {
		if (listData == null) {
			this.listData = new ArrayList<VirtualGirlInfo>();
		} else {
			this.listData = listData;
		}

		this.mContext = mContext;
	}

	public List<VirtualGirlInfo> getListData() {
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

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VirtualGirlInfo virtualGirlInfo = listData.get(position);
		// A new row is inflated on every call and convertView is ignored, so the stars added below
		// go into an empty container instead of piling up on a reused one.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.home_adapter_item, null);

		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(listData.get(position).getUser_nick() + "");

		TextView age = (TextView) convertView.findViewById(R.id.age);
		// Age is the difference in calendar years only, ignoring month and day: a date whose year
		// is 25 before the current year gives 25 even before that day is reached. The 1900 offset
		// of getYear cancels out in the subtraction.
		int t = new Date().getYear()
				- DateUtil.StringToDate(virtualGirlInfo.getUser_age()).getYear();
		age.setText(t + "岁");

		LinearLayout level = (LinearLayout) convertView
				.findViewById(R.id.level_mark);
		// Always adds five identical star icons, each 25 by 25 pixels with 2 pixels of padding,
		// whatever the entry's data.
		for (int i = 1; i <= 5; i++) {
			ImageView image = new ImageView(mContext);
			image.setImageResource(R.drawable.level_start);

			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(25, 25);
			image.setLayoutParams(params);
			image.setPadding(2, 2, 2, 2);
			level.addView(image);
		}

		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.head_image);
		// The URL joins the server base, the UploadHeaderImg folder and the UID used as both
		// folder and file name: a UID of 42 gives base + UploadHeaderImg/42/42.jpg.
		ImageLoaderUtil
				.getInstance()
				.loadImage(
						HttpURLTools.getServerUrl() + "UploadHeaderImg/"
								+ virtualGirlInfo.getUID() + "/"
								+ virtualGirlInfo.getUID() + ".jpg", imageView,
						mContext,false);

		// All four skill labels start hidden, so an entry shows only as many labels as it has
		// skills.
		TextView sing = (TextView) convertView.findViewById(R.id.sing);
		sing.setVisibility(View.INVISIBLE);
		TextView dance = (TextView) convertView.findViewById(R.id.dance);
		dance.setVisibility(View.INVISIBLE);
		TextView joke = (TextView) convertView.findViewById(R.id.joke);
		joke.setVisibility(View.INVISIBLE);
		TextView music_ins = (TextView) convertView
				.findViewById(R.id.music_ins);
		music_ins.setVisibility(View.INVISIBLE);
		if (!StringUtil.isEmpty(virtualGirlInfo.getUser_skill())) {
			// Skills are comma-separated and fill the labels in order: "a,b" shows the first two
			// labels and leaves the last two hidden, and any skill past the fourth is dropped.
			String[] User_skill = virtualGirlInfo.getUser_skill().split(",");
			if (User_skill.length >= 1) {
				sing.setText(User_skill[0]);
				sing.setVisibility(View.VISIBLE);
			}
			if (User_skill.length >= 2) {
				dance.setText(User_skill[1]);
				dance.setVisibility(View.VISIBLE);
			}
			if (User_skill.length >= 3) {
				joke.setText(User_skill[2]);
				joke.setVisibility(View.VISIBLE);
			}
			if (User_skill.length >= 4) {
				music_ins.setText(User_skill[3]);
				music_ins.setVisibility(View.VISIBLE);
			}
		}

		return convertView;

	}

}
