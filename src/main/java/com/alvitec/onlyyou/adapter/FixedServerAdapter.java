/*
 * Backs a list of FixedServerBean entries, inflating a fresh row for each position in getView and
 * filling it from the bean at that position. Most views in a row pass taps to the shared
 * ExtraFunctionCallBack through addOnclickListener as onItemClicked. The renew and evaluate
 * buttons call onRenewClicked and onEvaluateClicked. Each listener reads the callBack field only
 * when tapped, so the callback can be set at any time and a null callback makes taps do nothing.
 * Each row's main layout is sized to the screen width passed in, and an arrow scrolls the row's
 * HorizontalScrollView to its right end.
 */
package com.alvitec.onlyyou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.bean.FixedServerBean;
import com.alvitec.onlyyou.util.ImageLoaderUtil;
import com.alvitec.onlyyou.views.RoundImageView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "InflateParams", "ViewHolder" })
public class FixedServerAdapter extends BaseAdapter {
	// Held by reference, so changes made through getListData appear after notifyDataSetChanged.
	private List<FixedServerBean> listData;
	private Context mContext;
	// Width in pixels, because LayoutParams.width is in pixels, applied to each row's normal
	// layout in getView.
	private int screenWidth;
	// 额外功能的回调
	private ExtraFunctionCallBack callBack;

	public List<FixedServerBean> getListData() {
		return listData;
	}

	public void setCallBack(ExtraFunctionCallBack callBack) {
		this.callBack = callBack;
	}

	// A null list is replaced with an empty one, so getCount returns 0 instead of throwing.
	public FixedServerAdapter(List<FixedServerBean> listData, Context mContext,
			int screenWidth) {
		if (listData == null) {
			this.listData = new ArrayList<FixedServerBean>();
		} else {
			this.listData = listData;
		}

		this.mContext = mContext;
		this.screenWidth = screenWidth;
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
	public View getView(final int position, View view, ViewGroup parent) {
		// The convertView passed in is ignored and a new row is inflated on every call, so no
		// listener or visibility carries over from a recycled row; inflating with a null parent is
		// what the InflateParams suppression covers.
		view = LayoutInflater.from(mContext).inflate(
				R.layout.fixed_server_adapter_item, null);
		final HorizontalScrollView hsv = (HorizontalScrollView) view
				.findViewById(R.id.horizontalscrollview);
		// Captured as final so every listener below hands back this row's bean, not whatever sits
		// at the position when tapped.
		final FixedServerBean fixedServer = listData.get(position);

		RoundImageView imageView = (RoundImageView) view
				.findViewById(R.id.head_image);
		addOnclickListener(imageView, fixedServer);
		ImageLoaderUtil
				.getInstance()
				.loadImage(listData.get(position).getHeadImageUrl(), imageView,
						mContext,true);

		LinearLayout lin = (LinearLayout) view.findViewById(R.id.normal_layout);
		addOnclickListener(lin, fixedServer);
		// The layout's own width is overwritten so each row's main content spans exactly
		// screenWidth pixels.
		ViewGroup.LayoutParams params = lin.getLayoutParams();
		params.width = screenWidth;
		lin.setLayoutParams(params);

		TextView name = (TextView) view.findViewById(R.id.name);
		addOnclickListener(name, fixedServer);
		name.setText(listData.get(position).getName());

		TextView serverType = (TextView) view.findViewById(R.id.service_type);
		addOnclickListener(serverType, fixedServer);
		// A full-width colon is appended to separate the type from the content text.
		serverType.setText(listData.get(position).getServiceType() + "：");

		TextView content = (TextView) view.findViewById(R.id.service_content);
		addOnclickListener(content, fixedServer);
		// Concatenating with an empty string makes a String of whatever the getter returns; null
		// becomes the text null.
		content.setText(listData.get(position).getServiceContent() + "");

		TextView time = (TextView) view.findViewById(R.id.fixed_time);
		addOnclickListener(time, fixedServer);
		time.setText(listData.get(position).getFixedTime());

		ImageView moveRight = (ImageView) view.findViewById(R.id.move_right);
		moveRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hsv.fullScroll(View.FOCUS_RIGHT);
			}
		});

		view.findViewById(R.id.re_fixed).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (callBack != null) {
							callBack.onRenewClicked(fixedServer);
						}
					}
				});
		view.findViewById(R.id.to_evaluate).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (callBack != null) {
							callBack.onEvaluateClicked(fixedServer);
						}
					}
				});

		View view_over = view.findViewById(R.id.service_over);
		// INVISIBLE rather than GONE keeps the marker's space, so rows with and without it keep
		// the same arrangement.
		if (fixedServer.isOver()) {
			view_over.setVisibility(View.VISIBLE);
		} else {
			view_over.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	// Each call builds a listener bound to the given bean; the callBack null check runs at tap
	// time, not when the listener is attached.
	private void addOnclickListener(View view, final FixedServerBean bean) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callBack != null) {
					callBack.onItemClicked(bean);
				}
			}
		});
	}

	// Receives the tapped row's bean for each of three tap kinds: the row's content, the renew
	// button or the evaluate button.
	public interface ExtraFunctionCallBack {
		public void onItemClicked(FixedServerBean bean);

		public void onRenewClicked(FixedServerBean bean);

		public void onEvaluateClicked(FixedServerBean bean);
	}
}
