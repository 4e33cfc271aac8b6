/*
 * Lists skill videos by name, with one text row per StudySkillRecord and recycled row views.
 */
package com.alvitec.onlyyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.bean.json.StudySkillRecord;

import java.util.List;

/**
 * 技能视频适配器: the name of each skill video.
 */
public class SkillVideoAdapter extends BaseAdapter {
	/**
	 * Held as given, so changes appear once the owner notifies the adapter.
	 */
	private List<StudySkillRecord> listData;
	private Context mContext;

	public SkillVideoAdapter(List<StudySkillRecord> listData, Context context) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.skill_video_adapter_item, null);
		}
		((TextView) convertView.findViewById(R.id.video_title)).setText(listData.get(position).getSSR_NAME());
		return convertView;
	}
}
