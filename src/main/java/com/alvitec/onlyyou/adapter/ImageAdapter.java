/*
 * Shows one card per profile in a Gallery, with a photo, nickname, age, height, skill text and a
 * choose button that hands the row's bean to a listener. The list is taken in the constructor and
 * read by getCount, getItem and getView. The photo address is built from the profile's UID by
 * getImageUrl. A click on choose reaches the caller only if setSelectedCallBack was called first.
 */
package com.alvitec.onlyyou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.bean.json.VirtualScanlBean;
import com.alvitec.onlyyou.util.DateUtil;
import com.alvitec.onlyyou.util.HttpURLTools;
import com.alvitec.onlyyou.util.ImageLoaderUtil;
import com.alvitec.onlyyou.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 
 * 图片滚动选择适配器 
 * @ClassName: ImageAdapter 
 */
public class ImageAdapter extends BaseAdapter{

	private Context mContext;
	private List<VirtualScanlBean> listData;
	/**
	 * Optional listener; while it is null, clicks on the choose button do nothing.
	 */
	private SelectedCallBack selectedCallBack;
	
	public void setSelectedCallBack(SelectedCallBack selectedCallBack) {
		this.selectedCallBack = selectedCallBack;
	}

	public ImageAdapter(Context context,List<VirtualScanlBean> listData){
		this.mContext=context;
		// A null list becomes an empty one, so getCount returns 0 rather than throwing.
		if(listData==null){
			this.listData=new ArrayList<VirtualScanlBean>();
		}else{
			this.listData=listData;
		}
	}
	/**
	 * Returns the adapter's own list, not a copy, so edits made through it are what getCount and
	 * getView read.
	 */
	public List<VirtualScanlBean> getListData() {
		return listData;
	}
	@Override
	public int getCount() {
		return this.listData.size();
	}
	
	@Override
	public Object getItem(int position) {
		return this.listData.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the click listener below can capture the bean of this exact row.
		final VirtualScanlBean bean = this.listData.get(position);
		View view = LayoutInflater.from(mContext).inflate(R.layout.image_adapter_item, null);
		ImageView icon=(ImageView) view.findViewById(R.id.girl_photo);
		// The parent is a Gallery, so the row needs Gallery.LayoutParams, filling the parent in both
		// directions.
		view.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
		//图片加载方法
		ImageLoaderUtil.getInstance().loadImage(getImageUrl(bean.getUID()+""), icon, mContext,false);
		TextView nickName=(TextView) view.findViewById(R.id.nick_name);
		nickName.setText(bean.getUser_nick());
		TextView ageAndHight=(TextView) view.findViewById(R.id.age_and_hight);
		// Age is the difference between the current year and the birth year parsed from
		// getUser_age; month and day are not compared.
		int temp=new Date().getYear()-DateUtil.StringToDate(bean.getUser_age()).getYear();
		// The label reads as the age-and-height prefix, the age, the age suffix, "/", the height,
		// then "cm".
		ageAndHight.setText(mContext.getResources().getString(R.string.age_and_height)+temp+mContext.getResources().getString(R.string.age)+"/"+bean.getUser_height()+"cm");
		TextView skills=(TextView) view.findViewById(R.id.skills);
		// With no skill, the TextView keeps whatever text the layout gives it.
		if(bean.getUser_skill()!=null){
			skills.setText(bean.getUser_skill());
		}
		view.findViewById(R.id.chonse).setOnClickListener(new View.OnClickListener() {// 点击选择
			
			@Override
			public void onClick(View v) {
				if(selectedCallBack!=null){
					selectedCallBack.onSelected(bean);
				}
			}
		});
		return view;
	}
	/**
	 * For uid "42" this gives the server URL followed by "UploadHeaderImg/42/42.jpg"; an empty uid
	 * gives null.
	 */
	private String getImageUrl(String uid){
		String url=null;
		if(!StringUtil.isEmpty(uid)){
			url=HttpURLTools.getServerUrl() + "UploadHeaderImg/"+uid+"/"+uid+".jpg";
		}
		return url;
	}
	public interface SelectedCallBack{
		void onSelected(VirtualScanlBean virtualScanlBean);
	}
}
