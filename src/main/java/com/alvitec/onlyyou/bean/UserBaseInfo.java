/*
 * Serializable account record holding the user's ID, nickname, login credentials, type and status
 * codes, last online time, VIP and third-party markers, a count with a subscription flag, and
 * sub-account and VoIP credentials. Every accessor returns or stores its field unchanged except
 * getOnlyCount, which turns a null count into 0. toString builds a JSON-like string with every
 * value quoted; it leaves out user_nick and IsSubscribe but includes Password, subToken and
 * voipPwd.
 */
package com.alvitec.onlyyou.bean;

import java.io.Serializable;

/** 用户基本信息 **/
public class UserBaseInfo implements Serializable{

	/**
	 * Fixed version ID, so serialized records stay readable while the field layout remains
	 * compatible.
	 */
	private static final long serialVersionUID = 8518846367146675939L;

	
	/** 用户唯一标识 **/

	private int UID;
	
	private String user_nick;

	/** 登陆账号 **/

	private String LoginAccount;

	/** 登陆密码 **/

	private String Password;

	/** 用户类型 **/

	private int kind;

	/** 用户状态标识 **/

	private int status;

	/** 最后一次上线时间 **/

	private String systime;

	/** 是否VIP **/

	private String VIP;

	/** 绑定邮箱 **/

	private String email;

	/** 第三方标识 **/

	private String isOther;

	/** 梦想 **/
	private Integer onlyCount;

	/** 梦想是否被订阅 **/
	private Integer IsSubscribe;
	
	/** 开发者账号ID **/
	private String subAccountSid;
	
	/** 开发者账号令牌 **/
	private String subToken;
	
	/** VoIP账号 **/
	private String voipAccount;
	
	/** VoIP密码 **/
	private String voipPwd;

	
	public String getUser_nick() {
		return user_nick;
	}

	public void setUser_nick(String user_nick) {
		this.user_nick = user_nick;
	}

	public String getSubAccountSid() {
		return subAccountSid;
	}

	public void setSubAccountSid(String subAccountSid) {
		this.subAccountSid = subAccountSid;
	}

	public String getSubToken() {
		return subToken;
	}

	public void setSubToken(String subToken) {
		this.subToken = subToken;
	}

	public String getVoipAccount() {
		return voipAccount;
	}

	public void setVoipAccount(String voipAccount) {
		this.voipAccount = voipAccount;
	}

	public String getVoipPwd() {
		return voipPwd;
	}

	public void setVoipPwd(String voipPwd) {
		this.voipPwd = voipPwd;
	}

	public int getUID() {
		return UID;
	}

	public void setUID(int uID) {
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

	/**
	 * kind and status are primitive ints, so both read 0 until set.
	 */
	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSystime() {
		return systime;
	}

	public void setSystime(String systime) {
		this.systime = systime;
	}

	/**
	 * VIP and isOther are free-form strings; nothing here checks what values they hold.
	 */
	public String getVIP() {
		return VIP;
	}

	public void setVIP(String vIP) {
		VIP = vIP;
	}


	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIsOther() {
		return isOther;
	}

	public void setIsOther(String isOther) {
		this.isOther = isOther;
	}

	/**
	 * Maps an unset count to 0, so callers never get null, but the field itself stays null; if it
	 * was never set this returns 0 while toString prints "onlyCount":"null".
	 */
	public Integer getOnlyCount() {
		return onlyCount == null ? 0 : onlyCount;
	}

	public void setOnlyCount(Integer onlyCount) {
		this.onlyCount = onlyCount;
	}

	/**
	 * Unlike getOnlyCount, this returns the boxed value as is, so it can be null.
	 */
	public Integer getIsSubscribe() {
		return IsSubscribe;
	}

	public void setIsSubscribe(Integer isSubscribe) {
		IsSubscribe = isSubscribe;
	}

	/**
	 * Fields are concatenated without escaping, so a quote inside a string value is copied as is,
	 * and the ints appear quoted, for example UID 7 becomes "UID":"7".
	 */
	@Override
	public String toString() {
		return "{\"UID\":" + "\"" + UID + "\", " + 
				"\"LoginAccount\":" + "\"" + LoginAccount + "\", " + 
				"\"Password\":" + "\"" + Password+ "\", " + 
				"\"kind\":" + "\"" + kind+ "\", " + 
				"\"status\":" + "\"" + status + "\", " + 
				"\"systime\":" +"\"" + systime+ "\", " + 
				"\"VIP\":" + "\"" + VIP + "\", " + 
				"\"email\":" +"\"" + email+ "\", " + 
				"\"isOther\":" +"\"" + isOther+ "\", " + 
				"\"onlyCount\":" +"\"" + onlyCount+ "\", " + 
				"\"subAccountSid\":" +"\"" + subAccountSid+ "\", " + 
				"\"subToken\":" +"\"" + subToken+ "\", " + 
				"\"voipAccount\":" +"\"" + voipAccount+ "\", " + 
				"\"voipPwd\":" +"\"" + voipPwd+ "\"}";
	}
	
}
