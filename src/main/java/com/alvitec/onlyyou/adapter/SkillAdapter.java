/*
 * Lists skill names, and a tap on a name passes that skill record to the listener set by
 * setCallBack. The array given to the constructor is the only data source.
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
import com.alvitec.onlyyou.bean.json.StudySkillRecord;

/** 
 * 技能适配器 
 * @ClassName: SkillAdapter 
 */
public class SkillAdapter extends BaseAdapter{

	private StudySkillRecord[] listData;
	private Context mContext;
	private SkillClickedCallBack callBack;
	
	public void setCallBack(SkillClickedCallBack callBack) {
		this.callBack = callBack;
	}



	/**
	 * There is no null check here, so listData must be non-null; getCount reads its length.
	 */
	public SkillAdapter(StudySkillRecord[] listData,Context context){
		this.listData=listData;
		this.mContext=context;
	}
	
	@Override
	public int getCount() {
		return this.listData.length;
	}

	@Override
	public Object getItem(int position) {
		return this.listData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final copy of position, so the click listener knows its row.
		final int location=position;
		View view = LayoutInflater.from(mContext).inflate(R.layout.popup_skill_adapter_item, null);
		TextView tv = (TextView) view.findViewById(R.id.skill_name);
		tv.setText(this.listData[position].getSSR_NAME());
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(callBack!=null){
					// The element is read from the array when the click happens, not when the row
					// was built.
					callBack.onSkillClicked(listData[location]);
				}
			}
		});
		
		return view;
	}

	public interface SkillClickedCallBack{
		void onSkillClicked(StudySkillRecord skill);
	}
}
