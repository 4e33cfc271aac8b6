package com.yuntongxun.ecsdk;

import java.util.UUID;

/**
 * Stand-in for the IM SDK, which cannot be had here. 
 * A message between two accounts.
 */
public class ECMessage {
	public enum Type { NONE, TXT, VOICE, VIDEO, IMAGE, FILE }

	public enum Direction { SEND, RECEIVE }

	public enum MessageStatus { SENDING, SUCCESS, FAILED, RECEIVE }

	private final String msgId = UUID.randomUUID().toString();
	private Type type;
	private String form;
	private String to;
	private String sessionId;
	private Direction direction;
	private ECMessageBody body;
	private String userData;
	private long msgTime;
	private MessageStatus msgStatus = MessageStatus.SENDING;

	public static ECMessage createECMessage(Type type) {
		ECMessage msg = new ECMessage();
		msg.type = type;
		return msg;
	}

	public String getMsgId() {
		return msgId;
	}

	public Type getType() {
		return type;
	}

	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * This stub has no getDirection, getMsgStatus or getMsgTime, unlike the SDK's message, so
	 * these values can be set but not read.
	 */
	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	public ECMessageBody getBody() {
		return body;
	}

	public void setBody(ECMessageBody body) {
		this.body = body;
	}

	public String getUserData() {
		return userData;
	}

	public void setUserData(String userData) {
		this.userData = userData;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public void setMsgStatus(MessageStatus msgStatus) {
		this.msgStatus = msgStatus;
	}
}
