/*
 * Holds one entry of a chat contact list: the owner and partner user ids, a pin flag, the partner
 * nickname, a messaging account, an unread count, the last send time, sender type, chat id and a
 * two-sided status. Every field is read and written through accessors that add no checks.
 */
package com.alvitec.onlyyou.bean.json;

public class ChatPerson {
	private Integer UID; //用户的ID
	private Integer OUID;  //可以和聊天的人的ID；
	private Integer Top; //让person 置顶
	private String user_nick; //一起聊天的昵称，方便显示
	private String voipAccount; //用户的网易流水号
	private Integer unReadMsgCount; //未读的消息数量
	private String sendTime;  //聊天的时间
	private String senderType; //聊天用户的类型
	private Integer Ch_ID;  //聊天唯一的ID号码
	private Integer status; //聊天的状态。这个是双方的   0是一方聊天，1是双方在聊天
	
	/**
	 * This is the only getter here that substitutes a default. A null count reads as 0, so a
	 * record missing the field shows 0 unread, but the field itself stays null. Calling the setter
	 * with null keeps this behavior.
	 */
	public Integer getUnReadMsgCount() {
		return unReadMsgCount==null? 0:unReadMsgCount;
	}
	public void setUnReadMsgCount(Integer unReadMsgCount) {
		this.unReadMsgCount = unReadMsgCount;
	}
	public String getSendTime() {
		return sendTime;
	}
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	public Integer getTop() {
		return Top;
	}
	public void setTop(Integer top) {
		Top = top;
	}
	public Integer getUID() {
		return UID;
	}
	public void setUID(Integer uID) {
		UID = uID;
	}
	public Integer getOUID() {
		return OUID;
	}
	public void setOUID(Integer oUID) {
		OUID = oUID;
	}
	public String getUser_nick() {
		return user_nick;
	}
	public void setUser_nick(String user_nick) {
		this.user_nick = user_nick;
	}
	public String getVoipAccount() {
		return voipAccount;
	}
	public void setVoipAccount(String voipAccount) {
		this.voipAccount = voipAccount;
	}
	public String getSenderType() {
		return senderType;
	}
	public void setSenderType(String senderType) {
		this.senderType = senderType;
	}
	public Integer getCh_ID() {
		return Ch_ID;
	}
	public void setCh_ID(Integer ch_ID) {
		Ch_ID = ch_ID;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	
	
}
