/*
 * Holds one pushed message as a serializable value object: a type from the nested MsgType enum, a
 * PuIDs string, title, content, an integer push type and a remark. Fields are read and written
 * through plain getters and setters with no checks, so any field may stay null or zero.
 */
package com.alvitec.onlyyou.push;

import java.io.Serializable;

public class PushMessageBean implements Serializable {
	/**
	 * Fixed serialization ID; changing it stops instances serialized under the old ID from
	 * deserializing.
	 */
	private static final long serialVersionUID = -3741866324865285704L;

	public MsgType getMsgType() {
		return msgType;
	}

	public void setMsgType(MsgType msgType) {
		this.msgType = msgType;
	}

	private MsgType msgType;
	private String PuIDs;
	private String title;
	private String content;
	private int Pushtype;
	private String Remark;

	public String getPuIDs() {
		return PuIDs;
	}

	public void setPuIDs(String puIDs) {
		PuIDs = puIDs;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getPushtype() {
		return Pushtype;
	}

	public void setPushtype(int pushtype) {
		Pushtype = pushtype;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	/** 消息类型 */
	public enum MsgType {
		/** 固定服务器请求（更新） */
		FIX_SERVER,
		/** 唤醒消息 */
		WAKE_UP,
		/** 日常常规提醒 */
		NORMAL_REMIND,
		/** 更新Guest数据，客户端修改后Guest相同 */
		FIX_RESPONSE,
		/** 聊天对话 */
		CHAT,
	}
}
