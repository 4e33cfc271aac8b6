/*
 * Holds the login state shared across the process: a lazily created single instance that keeps the
 * first context it was given. User info is cached in memory once set. Until then it is read on
 * each request from the "UserAccount" preferences account through PersonInfoDBUtil.
 * realeaseInstance clears all fields and drops the instance.
 */
package com.alvitec.onlyyou.activitysuport;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvitec.onlyyou.bean.UserBaseInfo;
import com.alvitec.onlyyou.bean.UserInfo;
import com.alvitec.onlyyou.bean.json.YTbindSubAccount;
import com.alvitec.onlyyou.util.PersonInfoDBUtil;

public class LoginState {
    //登陆状态
    private boolean loginFlag = false;
    
    private YTbindSubAccount ytBindSubAccount;
    //用户基本信息
    private UserBaseInfo userInfo;
    //用户的部分信息
    private UserInfo myData;
    
     /**
      * The context from the first getInstance call; contexts passed later are ignored.
      */
     private Context mContext;
	//定义一个Login的static类的指针
	private static LoginState instance;
	
    public LoginState (Context mContext){
    	this.mContext = mContext;
    }
    //提供一个LoginState的静态访问方法
	public static LoginState getInstance(Context mContext) {
	       if (instance == null) {
	           instance = new LoginState (mContext);
	          
	       }
	       return instance;
	   }
	 
	public UserBaseInfo getUserInfo() {
		// With nothing cached, each call looks up the stored account again and does not cache the
		// result, so isLogin stays unchanged; a missing account passes null to the lookup.
		if (userInfo == null) {
			 SharedPreferences sharePreferences = mContext.getSharedPreferences("UserAccount", Context.MODE_PRIVATE);
			 return  PersonInfoDBUtil.getUserInfo(mContext, sharePreferences.getString("account", null));
		}
		return userInfo;//存在内存中
	}
	
	public void setUserInfo(UserBaseInfo userInfo) {
		// Marks the user logged in even when the argument is null.
		this.userInfo = userInfo;
		loginFlag = true;
	}
	
	

	public boolean isLogin() {
		return loginFlag;
	}

	public YTbindSubAccount getYtBindSubAccount() {
		return ytBindSubAccount;
	}

	public void setYtBindSubAccount(YTbindSubAccount ytBindSubAccount) {
		this.ytBindSubAccount = ytBindSubAccount;
	}

	public UserInfo getMyData() {
		return myData;
	}

	public void setMyData(UserInfo myData) {
		this.myData = myData;
	}

	/**
	 * 释放全部信息
	 */
	public void realeaseInstance() {
		// After this, the next getInstance builds a fresh instance with that caller's context.
		loginFlag = false;
		userInfo =null;
		myData = null;
		ytBindSubAccount = null;
		instance =null;
	}
	
}
