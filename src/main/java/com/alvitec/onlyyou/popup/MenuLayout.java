/*
 * Wraps an inflated five-item menu in a LinearLayout and turns each item's click into one enum
 * value sent to a registered callback. Clicks that arrive before a callback is set are ignored.
 */
package com.alvitec.onlyyou.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alvitec.onlyyou.R;

public class MenuLayout extends LinearLayout implements View.OnClickListener{

	private Context mContext;
	private MenuClickCallBack callBack;
	
	public interface MenuClickCallBack {
		/**
		 * One value per menu item; onClick maps each view id to exactly one of these.
		 */
		public enum CallBackType {
			BACK_HOME, RENEWAL,	UN_FIX_SERVER, JUDGEMENT, OPTIONS
		}
		void onItemClick(CallBackType type);
	}
	
	
	public MenuLayout(Context context) {
		super(context);
		mContext = context;
		// The menu is inflated and wired in the constructor, so it works as soon as the view
		// exists.
		initPopup();
	}
	
	public void setCallBack(MenuClickCallBack callBack) {
		this.callBack = callBack;
	}
	
	private void initPopup() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.menu_popup_layout, null);
		view.findViewById(R.id.back_home).setOnClickListener(this);
		view.findViewById(R.id.renewal_service).setOnClickListener(this);
		view.findViewById(R.id.un_fix_service).setOnClickListener(this);
		view.findViewById(R.id.service_judge).setOnClickListener(this);
		view.findViewById(R.id.options).setOnClickListener(this);
		
		this.addView(view);
		// The layout sizes itself to the inflated menu rather than filling its parent.
		this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
	
	@Override
	public void onClick(View v) {
		
		// Any id other than the five wired items matches no case and fires nothing.
		switch (v.getId()) {
		case R.id.back_home:  onCallBackCalled(MenuClickCallBack.CallBackType.BACK_HOME); break;
		case R.id.renewal_service: onCallBackCalled(MenuClickCallBack.CallBackType.RENEWAL); break;
		case R.id.un_fix_service: onCallBackCalled(MenuClickCallBack.CallBackType.UN_FIX_SERVER); break;
		case R.id.service_judge: onCallBackCalled(MenuClickCallBack.CallBackType.JUDGEMENT); break;
		case R.id.options: onCallBackCalled(MenuClickCallBack.CallBackType.OPTIONS); break;
		}
	}
	
	private void onCallBackCalled(MenuClickCallBack.CallBackType type) {
		// The null check lets the menu be shown and clicked before setCallBack is called.
		if (callBack != null) {
			callBack.onItemClick(type);
		}
	}
}
