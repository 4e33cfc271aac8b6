/*
 * Fills a grid with profile cards showing name, age, a row of up to five stars, a popularity
 * figure and a head image. Each getView call inflates a new card. It reads every field from the
 * bean at that position, so the list is the only state the cells share.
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
import com.alvitec.onlyyou.bean.VirtualGirlBean;
import com.alvitec.onlyyou.util.ImageLoaderUtil;
import com.alvitec.onlyyou.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/** 
 * 普通适配器 
 * @ClassName: MessageAdapter 
 */
public class MessageAdapter extends BaseAdapter {

	private List<VirtualGirlBean> listData;
	private Context mContext;
	
	/**
	 * A null list is replaced by an empty one, so the grid shows no cells instead of failing.
	 */
	public MessageAdapter(List<VirtualGirlBean> listData, Context context) {
		if(listData==null){
			this.listData = new ArrayList<VirtualGirlBean>();
		}else{
			this.listData = listData;
		}
		this.mContext = context;
	}
	
	public List<VirtualGirlBean> getListData() {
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

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call, so stars are always added to a fresh, empty
		// level_mark layout.
		View view = LayoutInflater.from(mContext).inflate(R.layout.puplarity_gridview_item, null);
		TextView name = (TextView)view.findViewById(R.id.name);
		// Concatenating with "" turns a null name into the text "null".
		name.setText(listData.get(position).getName()+"");
		TextView age = (TextView)view.findViewById(R.id.age);
		age.setText(listData.get(position).getAge()+"");
		LinearLayout levelMark = (LinearLayout)view.findViewById(R.id.level_mark);
		// A score of 0 shows five stars, the same as a score of 5 or more.
		if(listData.get(position).getScore()==0){
			for(int i=0;i<5;i++){
				ImageView image = new ImageView(mContext);
				image.setImageResource(R.drawable.level_start);
				// The size is in pixels, so stars have the same pixel size on every screen
				// density.
				image.setLayoutParams(new ViewGroup.LayoutParams(25, 25));
				image.setPadding(2, 2, 2, 2);
				levelMark.addView(image);
			}
		}else if(listData.get(position).getScore()!=0){
			// The score is capped at five: 3 shows three stars, 7 shows five. A negative score
			// adds none.
			int starNumber = 0;
			if(listData.get(position).getScore()>=5){
				starNumber=5;
			}else{
				starNumber=listData.get(position).getScore();
			}
			for(int i=1;i<=starNumber;i++){
				ImageView image = new ImageView(mContext);
				image.setImageResource(R.drawable.level_start);
				image.setLayoutParams(new ViewGroup.LayoutParams(25, 25));
				image.setPadding(2, 2, 2, 2);
				levelMark.addView(image);
			}
		}
		TextView puplarity = (TextView)view.findViewById(R.id.puplarity);
		puplarity.setText(listData.get(position).getPuplarity()+"");
		ImageView imageView = (ImageView)view.findViewById(R.id.head_image);
		// When the head image path is empty, the ImageView keeps its layout default.
		if(!StringUtil.isEmpty(listData.get(position).getHeadImagePath())){
			ImageLoaderUtil.getInstance().loadImage(listData.get(position).getHeadImagePath(), imageView, mContext,false);
		}
		return view;
	}
}
