/*
 * Builds a full-screen popup where a number of months and a number of days are typed in. Each edit
 * recomputes the cost as (months × 30 + days) × per-day price and shows it. Confirming dismisses
 * the popup and recomputes the day total. If the shown cost passes its checks, that total goes to
 * the callback registered with setDayCountCallBack. The constructor builds and configures the
 * whole view but does not show it, so the caller sets the callback and displays the popup
 * afterwards.
 */
package com.alvitec.onlyyou.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.util.StringUtil;
import com.alvitec.onlyyou.util.ToastUtil;

public class CountPopup extends PopupWindow {

	private Activity mContext;
	/**
	 * Price per day; every displayed total is the day count multiplied by this value.
	 */
	private int perPrise;
	/**
	 * May stay null, in which case confirming only dismisses the popup.
	 */
	private DayCountCallBack dayCountCallBack;

	public interface DayCountCallBack{
		/**
		 * Receives days only, with each month already converted to 30 days.
		 */
		void onConferDayCount(int dayCount);
	}
	
	public CountPopup(Activity context, int per) {
		
		this.mContext = context;
		this.perPrise = per;
		// Everything is built here, so the popup is complete once construction returns.
		showCountPopup();
	}

	public void setDayCountCallBack(DayCountCallBack dayCountCallBack) {
		this.dayCountCallBack = dayCountCallBack;
	}
	
	@SuppressWarnings("deprecation")
	private void showCountPopup() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.virtual_data_fix_day_count_popup, null);
		ViewGroup.LayoutParams layoutParams = view.findViewById(R.id.popup_main).getLayoutParams();
		// Divides before multiplying, so a 1085 px display gives 108 × 9 = 972 px.
		layoutParams.width = mContext.getWindowManager().getDefaultDisplay().getWidth() / 10 * 9;
		view.findViewById(R.id.popup_main).setLayoutParams(layoutParams);
		view.findViewById(R.id.preview_prise).setVisibility(View.INVISIBLE);
		final EditText month = (EditText) view.findViewById(R.id.month);
		final EditText day = (EditText) view.findViewById(R.id.day);
		final TextView totalCount = (TextView) view.findViewById(R.id.total_count);
		month.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			
			@Override
			public void afterTextChanged(Editable s) {
				// Example: months "2", days "5", price 10 gives (2 × 30 + 5) × 10 = 650 as the
				// shown total.
				int count = 0;
				try {
					if (month.getText() !=null ) {
						count = Integer.parseInt(month.getText().toString()) * 30;
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Empty or non-numeric text makes parseInt throw. Writing "0" fires this
					// watcher again, and the second pass then parses cleanly.
					month.setText("0");
				}
				try {
					if (day.getText() != null) {
						count += Integer.parseInt(day.getText().toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
					day.setText("0");
				}
				// Appending "" turns the int product into the text shown in the total field.
				totalCount.setText(count * perPrise + "");
			}
		});
		
		day.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			
			@Override
			public void afterTextChanged(Editable s) {
				int count = 0;
				try {
					if (month.getText() !=null ) {
						count = Integer.parseInt(month.getText().toString()) * 30;
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Keeps the total at zero months when the month text cannot be parsed, before
					// the day part is added.
					count = 0;
					month.setText("0");
				}
				try {
					if (day.getText() != null) {
						count += Integer.parseInt(day.getText().toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
					// The month part stays: the total set below must not drop it.
					day.setText("0");
				}
				totalCount.setText(count * perPrise + "");
			}
		});
		
		view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dismiss();
			}
		});
		
		view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Dismissing first does not clear the fields, so their text is still readable
				// below.
				dismiss();
				
				int count = 0;
				try {
					if (month.getText() !=null ) {
						count = Integer.parseInt(month.getText().toString()) * 30;
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Writing "" fires the month watcher, which fails to parse it and replaces it
					// with "0". Either way, months add nothing to this count.
					month.setText("");
				}
				try {
					if (day.getText() != null) {
						count += Integer.parseInt(day.getText().toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
					day.setText("");
				}
				
				// The callback runs only when a total is shown and is not below price × recomputed
				// days.
				if (totalCount.getText() == null) {
					ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.competitive_bidding_prise_is_empty));
				}else if (StringUtil.isEmpty(totalCount.getText().toString())) {
					ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.competitive_bidding_prise_is_empty));
				}else if (Integer.parseInt(totalCount.getText().toString()) < perPrise * count) {
					ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.competitive_bidding_prise_is_not_enough));
				}else if (dayCountCallBack != null) {
					dayCountCallBack.onConferDayCount(count);
				}
			}
		});
		
		// A tap on the outer full-screen layout closes the popup, the same as cancel.
		view.findViewById(R.id.popup_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dismiss();
			}
		});
		
		// Resizing lets the keyboard shrink the popup instead of covering the input fields.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setAnimationStyle(R.style.PopupStyle);
		ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
		setBackgroundDrawable(colorDrawable);
		// Focus is needed so the EditTexts can take keyboard input inside the popup window.
		setFocusable(true);
		setOutsideTouchable(true);
	}
}
