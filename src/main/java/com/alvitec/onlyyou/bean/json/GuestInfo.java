/*
 * Describes a customer booking as seen by the VP taking it: booking id, customer and VP ids, end
 * time, the VP's shown service id and name, customer nickname and age, message count, messaging
 * account and a free-chat flag. It implements Serializable, so it can be passed or stored as a
 * Java serialized object under a fixed serialVersionUID.
 */
package com.alvitec.onlyyou.bean.json;

import java.io.Serializable;

public class GuestInfo implements Serializable{

	/**
	 * Fixing this value keeps serialized instances readable after compatible field changes.
	 * Changing it makes earlier serialized data fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 9193023809622154395L;
	
	private Integer GI_MVSID;  //客人预约的ID号码
	private Integer GI_userID;  //客人的ID号码
	private Integer GI_VuserID; //接单人的ID号码
	private String Gi_MVCEtime; //订单结束的时间
	private Integer GI_VSID;  //接单VP展示的ID号码
	private String GI_VSName; //接单VP展示的名字
	private String GI_userNick; //用户的昵称
	/**
	 * Age is held as a String, not a number.
	 */
	private String GI_userAge; //用户的年龄
	private Integer GI_MesCount; //聊天记录的数量
	private String voipAccount;
	
	//是否有免费聊天机会的标志。0代表没有，占位符
	private int isfree;
	
	public int getIsfree() {
		return isfree;
	}
	public void setIsfree(int isfree) {
		this.isfree = isfree;
	}
	public String getVoipAccount() {
		return voipAccount;
	}
	public void setVoipAccount(String voipAccount) {
		this.voipAccount = voipAccount;
	}
	public Integer getGI_MVSID() {
		return GI_MVSID;
	}
	public void setGI_MVSID(Integer gI_MVSID) {
		GI_MVSID = gI_MVSID;
	}
	public Integer getGI_userID() {
		return GI_userID;
	}
	public void setGI_userID(Integer gI_userID) {
		GI_userID = gI_userID;
	}
	public Integer getGI_VuserID() {
		return GI_VuserID;
	}
	public void setGI_VuserID(Integer gI_VuserID) {
		GI_VuserID = gI_VuserID;
	}
	public String getGi_MVCEtime() {
		return Gi_MVCEtime;
	}
	public void setGi_MVCEtime(String gi_MVCEtime) {
		Gi_MVCEtime = gi_MVCEtime;
	}
	public Integer getGI_VSID() {
		return GI_VSID;
	}
	public void setGI_VSID(Integer gI_VSID) {
		GI_VSID = gI_VSID;
	}
	public String getGI_VSName() {
		return GI_VSName;
	}
	public void setGI_VSName(String gI_VSName) {
		GI_VSName = gI_VSName;
	}
	public String getGI_userNick() {
		return GI_userNick;
	}
	public void setGI_userNick(String gI_userNick) {
		GI_userNick = gI_userNick;
	}
	public String getGI_userAge() {
		return GI_userAge;
	}
	public void setGI_userAge(String gI_userAge) {
		GI_userAge = gI_userAge;
	}
	public Integer getGI_MesCount() {
		return GI_MesCount;
	}
	public void setGI_MesCount(Integer gI_MesCount) {
		GI_MesCount = gI_MesCount;
	}

	@Override
	public String toString() {
		// Every value, numbers included, is wrapped in quotes, so ids come out as strings such as
		// "12". voipAccount and isfree are left out of the output.
		return "{\"GI_MVSID\":\""+GI_MVSID+"\", \"GI_userID\":\""+GI_userID+"\", \"GI_VuserID\":\""+GI_VuserID+
				"\", \"Gi_MVCEtime\":\""+Gi_MVCEtime+"\", \"GI_VSID\":\""+GI_VSID+"\", \"GI_VSName\":\""+GI_VSName+"\", \"GI_userNick\":\""
				+GI_userNick+"\", \"GI_userAge\":\""+GI_userAge+"\", \"GI_MesCount\":\""+GI_MesCount+"\"}";
	}
	
	
	
	
	

	
}
