/*
 * Shows consumption records as list rows with a head image, record type, date and content text.
 * Unlike the chat person list, getView inflates a fresh row on every call and ignores convertView,
 * which is why the ViewHolder lint warning is suppressed. In the content, setColorText uses
 * matchPattern to find the first amount matching the regex and paints only that span red.
 */
package com.alvitec.onlyyou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.bean.ConsumeRecordBean;
import com.alvitec.onlyyou.util.ImageLoaderUtil;
import com.alvitec.onlyyou.views.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConsumeRecordAdapter extends BaseAdapter {
	private List<ConsumeRecordBean> listData;
	private Context mContext;
	
	
	public ConsumeRecordAdapter(List<ConsumeRecordBean> listData,
			Context mContext) {
		super();
		// A null list is replaced by an empty ArrayList so getCount returns 0.
		if(listData == null){
			this.listData = new ArrayList<ConsumeRecordBean>();
		}else{
			this.listData = listData;
		}
		this.mContext = mContext;
	}

	public List<ConsumeRecordBean> getListData() {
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

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is built on each call, so nothing from a previous binding can carry over, at
		// the cost of an inflation per call.
		View view = LayoutInflater.from(mContext).inflate(R.layout.consume_record_adapter_item,
				null);
		RoundImageView headImage = (RoundImageView)view.findViewById(R.id.head_image);
		ImageLoaderUtil.getInstance().loadImage(listData.get(position).getHeadImageUrl(), headImage,
				mContext,true);
		
		TextView notifyType = (TextView)view.findViewById(R.id.nofity_type);
		// Appending "" makes null type, content and date values show as text rather than fail.
		notifyType.setText(listData.get(position).getNotifyType()+"");
		
		TextView notifyContent = (TextView)view.findViewById(R.id.notify_content);
		setColorText(listData.get(position).getNotifyContent()+"", notifyContent);
		
		
		TextView notifyDate = (TextView)view.findViewById(R.id.notify_date);
		
		notifyDate.setText(listData.get(position).getNotifyDate()+"");
		
		return view;
	}

	/**
	 * Returns the first match of a number with no leading zero followed by the fixed suffix, or
	 * null. For "paid 05" plus the suffix, the leading 0 is skipped and the match starts at the 5.
	 * The pattern is compiled again on every call.
	 */
	private String matchPattern(String text) {
		String reg = "[1-9][0-9]*偶币";
		Pattern pattern = Pattern.compile(reg);
		Matcher m = pattern.matcher(text);
		if (m.find()) {
			return m.group();
		}
		return null;
	}
	
	private void setColorText(String content,TextView textView){
		String number = matchPattern(content);
		if(number == null){
			textView.setText(content);
		}else{
			// indexOf finds the same place that find matched, because any earlier copy of that
			// text would have been matched first. For a 5-character prefix and a 3-character
			// match, fstart is 5 and fend is 8.
			int fstart = content.indexOf(number);
	        int fend = fstart + number.length();
			SpannableStringBuilder style = new SpannableStringBuilder(content);
	        // EXCLUSIVE_INCLUSIVE only matters if text is later inserted at the span end; the text
	        // here is set once.
	        style.setSpan(new ForegroundColorSpan(Color.RED), fstart, fend ,Spannable.SPAN_EXCLUSIVE_INCLUSIVE );
	        textView.setText(style);
		}
	}
}
