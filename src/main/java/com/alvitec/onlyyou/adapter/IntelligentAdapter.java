/*
 * Lists service types as check boxes, each labelled with the type name broken over two lines.
 * Ticking or unticking a box reports its new state and row position to the listener set by
 * setCallBack. Each box works on its own, so any number may be ticked at once.
 */
package com.alvitec.onlyyou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.bean.json.VuserType;

/** 
 * 智能选服务器类型选择适配器 
 * @ClassName: IntelligentAdapter 
 */
public class IntelligentAdapter extends BaseAdapter{

	private VuserType[] vUserType;
	private RadionCheckedChangeCallBack callBack;
	private Context mContext;

	/**
	 * The array is stored as given; it must not be null, because getCount reads its length.
	 */
	public IntelligentAdapter(VuserType[] vUserType,Context context){
		this.vUserType=vUserType;
		this.mContext=context;
	}
	
	public void setCallBack(RadionCheckedChangeCallBack callBack) {
		this.callBack = callBack;
	}

	public VuserType[] getvUserType() {
		return vUserType;
	}

	@Override
	public int getCount() {
		return this.vUserType.length;
	}

	@Override
	public Object getItem(int position) {
		return this.vUserType[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Copied into a final local so the listener can report the row it belongs to.
		final int location=position;
		View view = LayoutInflater.from(mContext).inflate(R.layout.intelligent_adapter_item, null);
		CheckBox radio = (CheckBox) view.findViewById(R.id.type_radion);
		// The name must not be null, since changeString calls length() on it.
		radio.setText(changeString(this.vUserType[position].getVVT_NAME()));
		// The listener runs on every change of the box, whether the user tapped it or code called
		// setChecked.
		radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(callBack!=null){
					callBack.onCheckedChange(isChecked, location);
				}
			}
		});
		return view;
	}

	/**
	 * A name of 4 or 5 characters is split after its second character: "abcd" becomes "ab", a
	 * newline, then "cd". Any other length returns null.
	 */
	private String changeString(String str){
		String result=null;
		if(str.length()==4){
			String temp1=str.substring(0, 2);
			String temp2=str.substring(2);
			result=temp1+"\n"+temp2;
		}else if(str.length()==5){
			String temp1=str.substring(0, 2);
			String temp2=str.substring(2);
			result=temp1+"\n"+temp2;
		}
		return result;
	}
	public interface RadionCheckedChangeCallBack{
		void onCheckedChange(boolean isChecked,int position);
	}
}
