/*
 * Fragment counterpart of the base activity. It offers a lazily created progress dialog and a
 * header setup that wires the search and remind buttons to a HeadClickListener. It also switches a
 * page between its loading spinner and its content, and checks results for null. The logged-in
 * user is saved under the same "UserBaseInfo" key the activities use and restored once the host
 * activity exists.
 */
package com.alvitec.onlyyou.activitysuport;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activity.MainActivity;
import com.alvitec.onlyyou.bean.UserBaseInfo;
import com.alvitec.onlyyou.util.StringUtil;
import com.alvitec.onlyyou.util.ToastUtil;
import com.alvitec.onlyyou.views.MyProgressDialog;

public class BaseFragment extends Fragment {

	/**
	 * Created on the first setProgressDialog call; the context from that call stays with the
	 * dialog.
	 */
	private MyProgressDialog progressDialog;

	/**
	 * 设置等待页面
	 */
	public void setProgressDialog(Context mContext, String message) {
		// Later calls ignore mContext and only update the message.
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(mContext);
		}
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * On first creation savedInstanceState is null, so get throws, the catch leaves userInfo null,
	 * and nothing is restored.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		UserBaseInfo userInfo = null;
		try {
			userInfo = (UserBaseInfo) savedInstanceState.get("UserBaseInfo");
		} catch (Exception e) {	}
		if (userInfo != null) {
			LoginState.getInstance(getActivity()).setUserInfo(userInfo);
		}
		
	}
	
	public ProgressDialog getProgressDialog() {
		return progressDialog;
	}



	 /**
	  * The view must contain R.id.search, R.id.head_title and R.id.title_image; flag shows the
	  * search button, and R.id.remind_head is wired only when present.
	  */
	 protected void initHeadLayout(View view,String title,boolean flag,final HeadClickListener callback)
	    {
		 if(flag){
			 view.findViewById(R.id.search).setVisibility(View.VISIBLE);
			 view.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With a null callback the clicks do nothing.
						if(callback != null){
							callback.onSearchClicked();
						}
					}
				});
		 }else{
			 view.findViewById(R.id.search).setVisibility(View.GONE);
		 }
		
		 if(view != null && view.findViewById(R.id.remind_head) != null){
			 view.findViewById(R.id.remind_head).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(callback != null){
							callback.onRemindClicked();
						}
					}
				});
		 }
			
	    	
	    	TextView title_name = (TextView) view.findViewById(R.id.head_title);
	    	// An empty title shows the title image instead and leaves the text view untouched.
	    	if(StringUtil.isEmpty(title)){
	    		view.findViewById(R.id.title_image).setVisibility(View.VISIBLE);
	    	}else{
	    		view.findViewById(R.id.title_image).setVisibility(View.GONE);
	    		title_name.setText(title+"");
	    	}
	    	
	}
	 /**
	   * 这样设计是页面都有两个部分 当未获取到数据的时候 显示 loaidng 的动画 当获取到数据后 显示 数据 这样封装完成
	   * @param flag 标记 加载是否完毕
	   */
	public void setOnLoadComplete(View view,boolean flag){
		// flag true hides the progress bar and shows main_layout, false does the reverse;
		// INVISIBLE keeps each view's space, and a missing view is caught and printed.
		try{
			view.findViewById(R.id.progress_bar).setVisibility(flag? View.INVISIBLE:View.VISIBLE);
			view.findViewById(R.id.main_layout).setVisibility(flag? View.VISIBLE:View.INVISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	
	/**
	 * 头部点击事件
	 */
	public interface HeadClickListener{
		/**
		 * Callbacks for the two header buttons wired in initHeadLayout.
		 */
		public void onSearchClicked();
		public void onRemindClicked();
	}
	
	/**
	 * 获取主activity 类
	 * @return
	 */
	protected MainActivity getMainActivity(){
		// The cast only succeeds when the host is MainActivity.
		return ((MainActivity)getActivity());
	}
	/**
	 * 判断结果字符串
	 * 
	 * @param result
	 * @return
	 */
	protected boolean isEmpty(String result) {
		// Unlike the activity version, a null result shows only one toast.
		if (result == null) {
			ToastUtil.showToast(getActivity(), getResources().getString(
					R.string.net_is_unavilerble));
			return true;
		}
		if (StringUtil.isEmpty(result)) {
			return true;
		}
		return false;
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Any exception, including from LoginState, is swallowed.
		try {
			outState.putSerializable("UserBaseInfo", //必须 serizable
					LoginState.getInstance(getActivity())
							.getUserInfo());
		} catch (Exception e) {
		}
	}
	
}
