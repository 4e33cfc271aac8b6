/*
 * Serializable description of one booked helper service: who provides it, which kind of service,
 * when, the IDs that identify the booking, the provider's VoIP account, and flags for expiry and
 * whether payment is needed. Values go in and out through plain accessors. toString renders every
 * field as a JSON-like object in which each value is wrapped in quotes, numbers and booleans
 * included.
 */
package com.alvitec.onlyyou.bean;

import java.io.Serializable;

public class FixedServerBean implements Serializable {

	/**
	 * Fixed version ID, so serialized bookings stay readable while the field layout remains
	 * compatible.
	 */
	private static final long serialVersionUID = 2728773015238999701L;

	/** helper 服务头像 */
	private String headImageUrl;

	/** helper 昵称 */
	private String name;

	/** 服务类型（1、语音服务 2、视频服务 3、代练代打） */
	private String serviceType;

	/** 服务内容 */
	private String serviceContent;

	/** helper 预约时间 */
	private String fixedTime;

	/**
	 * Stored as a string, unlike the booking IDs, which are boxed Integers and can be null.
	 */
	private String userId;

	/** helper 预约id */
	private Integer vUID;

	/** 预约信息ID */
	private Integer seVerId;
	/** 预约编号 **/
	private Integer vS_ID;

	/** 判断预约到期 **/
	private boolean isOver;
	
	/** helper 服务名称 **/
	private String serverName;
	
	/** helper 用户VoIP账户 **/
	private String VoipAccount;
	/**判断是否需要支付**/
	private boolean freeFlag;

	public String getServerName() {
		return serverName;
	}



	public void setServerName(String serverName) {
		this.serverName = serverName;
	}



	/**
	 * freeFlag starts false for a new instance, like isOver.
	 */
	public boolean isFreeFlag() {
		return freeFlag;
	}



	public void setFreeFlag(boolean freeFlag) {
		this.freeFlag = freeFlag;
	}



	public Integer getSeVerId() {
		return seVerId;
	}

	public void setSeVerId(Integer seVerId) {
		this.seVerId = seVerId;
	}

	public Integer getvS_ID() {
		return vS_ID;
	}

	public void setvS_ID(Integer vS_ID) {
		this.vS_ID = vS_ID;
	}

	/**
	 * Under the JavaBeans naming pattern this getter and setOver describe a property called over,
	 * not isOver.
	 */
	public boolean isOver() {
		return isOver;
	}

	public void setOver(boolean isOver) {
		this.isOver = isOver;
	}
	
	
	public String getVoipAccount() {
		return VoipAccount;
	}

	public void setVoipAccount(String voipAccount) {
		VoipAccount = voipAccount;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getHeadImageUrl() {
		return headImageUrl;
	}

	public void setHeadImageUrl(String headImageUrl) {
		this.headImageUrl = headImageUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getServiceContent() {
		return serviceContent;
	}

	public void setServiceContent(String serviceContent) {
		this.serviceContent = serviceContent;
	}

	public String getFixedTime() {
		return fixedTime;
	}

	public void setFixedTime(String fixedTime) {
		this.fixedTime = fixedTime;
	}

	public Integer getvUID() {
		return vUID;
	}

	public void setvUID(Integer vUID) {
		this.vUID = vUID;
	}
	
	/**
	 * Values are inserted as they are, with no escaping, and a null field prints as the quoted
	 * word null; for example a null vUID gives "vUID":"null" and isOver false gives
	 * "isOver":"false".
	 */
	@Override
	public String toString(){
		return  "{\"headImageUrl\":" + "\"" + headImageUrl + "\", " + 
				"\"name\":" + "\"" + name + "\", " +
				"\"serviceType\":" + "\"" + serviceType + "\", " +
				"\"serviceContent\":" + "\"" + serviceContent + "\", " +
				"\"fixedTime\":" + "\"" + fixedTime + "\", " +
				"\"vUID\":" + "\"" + vUID + "\", " +
				"\"seVerId\":" + "\"" + seVerId + "\", " +
				"\"userId\":" + "\"" + userId + "\", " + 
				"\"serverName\":" + "\"" + serverName + "\", " + 
				"\"VoipAccount\":" + "\"" + VoipAccount + "\", " + 
				"\"isOver\":" + "\"" + isOver + "\", " +
				"\"vS_ID\":" + "\"" + vS_ID + "\", " +
				"\"freeFlag\":" + "\"" + freeFlag + "\"}";
	}

}
