/*
 * Lists reminders with their time and text, and reports a tapped delete button to a listener that
 * the owner sets. The adapter removes no row itself. The listener gets the RemindData, and the
 * owner changes getListData and refreshes the list.
 */
package com.alvitec.onlyyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.bean.json.RemindData;
import com.alvitec.onlyyou.util.DateUtil;

import java.util.List;

/**
 * 提醒列表适配器: time and text of each reminder, with a delete button.
 */
public class RemindInfoAdapter extends BaseAdapter {
	private List<RemindData> listData;
	private Context mContext;
	/**
	 * May stay null, in which case a delete tap does nothing.
	 */
	private OnDeleteListener onDeleteListener;

	public interface OnDeleteListener {
		void onDeleteCalled(RemindData remindData);
	}

	public RemindInfoAdapter(Context context, List<RemindData> listData) {
		this.mContext = context;
		this.listData = listData;
	}

	public List<RemindData> getListData() {
		return listData;
	}

	public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
		this.onDeleteListener = onDeleteListener;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.remind_adapter_item, null);
		}
		// Final so the click listener below captures this row's data. Type 2 reminders show the
		// every-day label and the time cut to hours and minutes; any other type, or a null type,
		// shows RD_Rtime as stored. Integer.valueOf(2).equals avoids unboxing a null type.
		final RemindData data = listData.get(position);
		((TextView) convertView.findViewById(R.id.remind_time)).setText(Integer.valueOf(2).equals(data.getRD_TYPE())
				? mContext.getString(R.string.every_day) + " " + DateUtil.changeDateStrToHHMM(data.getRD_Rtime())
				: data.getRD_Rtime());
		((TextView) convertView.findViewById(R.id.remind_content)).setText(data.getRD_CONTEXT());
		// A new listener is set on every bind, replacing the one left from the row this view
		// showed before.
		convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onDeleteListener != null) {
					onDeleteListener.onDeleteCalled(data);
				}
			}
		});
		return convertView;
	}
}
