/*
 * Plain data holder for one user account record: a numeric id, login name, password, user type,
 * status, last-login time string, VIP flag, email and a third-party login key, each exposed
 * through a matching getter and setter with no checks or conversions.
 */
package com.alvitec.onlyyou.bean.json;

public class Account {
	/**
	 * Boxed Integer fields such as this one stay null until a setter or a deserializer fills them,
	 * so a caller that unboxes a getter result must handle null or get a NullPointerException.
	 */
	private Integer UID;   //UID 是用户的唯一ID号码
	private String LoginAccount;  
	private String Password;
	private Integer kind;  //kind 用户的类型，可以炫耀哟。分别是普通用户
	//VP用户 和其它用户
	 private Integer status;  //status  用户的状态 是否封停， 是否删除;是否允许登录
	private String systime;  //systime  用户的登陆时间，判断用户在线的时候，用来比较，用户是否在线
	private Integer VIP;   //VIP  用户是否是VIP用户，来显示呀
	
	private String email;
	
	private String isother; //用户第三方登录的唯一标示
	
	
	public Integer getUID() {
		return UID;
	}
	public void setUID(Integer uID) {
		UID = uID;
	}
	public String getLoginAccount() {
		return LoginAccount;
	}
	public void setLoginAccount(String loginAccount) {
		LoginAccount = loginAccount;
	}
	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		Password = password;
	}
	public Integer getKind() {
		return kind;
	}
	public void setKind(Integer kind) {
		this.kind = kind;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public String getSystime() {
		return systime;
	}
	public void setSystime(String systime) {
		this.systime = systime;
	}
	public Integer getVIP() {
		return VIP;
	}
	public void setVIP(Integer vIP) {
		VIP = vIP;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getIsother() {
		return isother;
	}
	public void setIsother(String isother) {
		this.isother = isother;
	}
	
	
	
	

}
