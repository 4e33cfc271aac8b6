/*
 * Shows service offers as cards with a name, a daily price line and a description, shaded
 * alternately. Each card has a free-experience button and a subscribe button, and both are
 * forwarded to the listener set by setCallBack. Neither callback says which row was tapped, so the
 * caller cannot tell the cards apart from the callback alone.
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
import com.alvitec.onlyyou.bean.json.VirtureOwerService;

import java.util.ArrayList;
import java.util.List;

/** 
 * 虚拟女友服务项目适配器 
 * @ClassName: VirtualServerAdapter 
 */
public class VirtualServerAdapter extends BaseAdapter{

	private List<VirtureOwerService> listData;
	private Context mContext;
	private ItemClickCallBack callBack;
	
	
	public List<VirtureOwerService> getListData() {
		return listData;
	}

	public void setCallBack(ItemClickCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * A null list is swapped for an empty one, so getCount returns 0.
	 */
	public VirtualServerAdapter(Context context,List<VirtureOwerService> listData){
		if(listData==null){
			this.listData=new ArrayList<VirtureOwerService>();
		}else{
			this.listData=listData;
		}
		this.mContext=context;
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
		View view = LayoutInflater.from(mContext).inflate(R.layout.virtual_server_adapter_item, null);
		// Even positions (0, 2, 4…) get shape_a and odd positions get shape_b, giving striped
		// rows.
		view.findViewById(R.id.service_content_layout).setBackgroundResource((position%2==0)?R.drawable.server_discribe_item_shape_a:R.drawable.server_discribe_item_shape_b);
		TextView serviceName = (TextView) view.findViewById(R.id.service_name);
		serviceName.setText(listData.get(position).getVOS_NAME());
		TextView servicePrise = (TextView) view.findViewById(R.id.service_prise);
		// Built as the price prefix, the day price, then the per-day suffix.
		servicePrise.setText(mContext.getResources().getString(R.string.prise)+listData.get(position).getVOS_dayPrice()+mContext.getResources().getString(R.string.prise_per_day));
		TextView serviceContent = (TextView) view.findViewById(R.id.service_content);
		// Adding "" shows a null description as the text "null".
		serviceContent.setText(listData.get(position).getVOS_des()+"");
		// Both buttons call the listener with no arguments; when no listener is set, taps are
		// ignored.
		view.findViewById(R.id.free_experience).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(callBack!=null){
					callBack.onFreeExperienceClicked();
				}
			}
		});
		
		view.findViewById(R.id.subscribe).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(callBack!=null){
					callBack.onSubscribeClicked();
				}
			}
		});
		return view;
	}

	public interface ItemClickCallBack{
		void onFreeExperienceClicked();
		void onSubscribeClicked();
	}
}
