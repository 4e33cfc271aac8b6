/*
 * Holds the data of one chat message as a mutable, serializable bean: the user name, sender and
 * receiver, text, creation time, status, file details, uids, session and type flags. Most
 * accessors only read or write a field. The exceptions are the voice and image setters, which keep
 * those two flags from both being true after either setter runs. toString writes most fields out
 * as JSON-shaped text.
 */
package com.alvitec.onlyyou.chatentiy;

import java.io.Serializable;

public class ChatMsg implements Serializable {
	/**
	 * A fixed serial version keeps earlier serialized instances readable while the fields stay
	 * compatible. Changing the value makes their deserialization fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -8090385617034146023L;
	private String userName;
	
	/** 开放平挑--对话ID */
	private Integer CH_ID;
	
	private String sender;
	private String reveiver;
	private String message;
	private String dateCreated;
	private String statusMsg;
	private String ext;
	/**
	 * As a primitive, fileSize reads 0 until it is set, and is never null.
	 */
	private long fileSize;
	private String fileUrl;
	private String msgId;
	private boolean requestGiftFlag = false;
	/**
	 * Starts as true, so a new message counts as sent successfully until setSendSucessFlag(false)
	 * is called.
	 */
	private boolean sendSucessFlag = true;
	private boolean voiceFlag = false;
	private boolean imageFlag = false;
	private boolean stateFlag = false;
	private boolean vedioFlag = false;
	private boolean giftFlag = false;
	private String localPosition;
	private String sessionId;
	private UserData userData;
	
	/**
	 * Boxed, so sendingState stays null until it is set, and toString then writes
	 * "sendingState":null.
	 */
	private Integer sendingState;
	// 私聊双方的uid
	private String fromUid;
	private String toUid;
	
	/** 开放平台私聊vioAccount */
	private String voipAccount;

    public ChatMsg() {
		super();
		// Assigns the same false the field declaration already gives, so the state after
		// construction is unchanged.
		requestGiftFlag = false;
	}
	    
    public boolean isRequestGiftFlag() {
		return requestGiftFlag;
	}

	public void setRequestGiftFlag(boolean requestGiftFlag) {
		this.requestGiftFlag = requestGiftFlag;
	}
	

	public boolean isSendSucessFlag() {
		return sendSucessFlag;
	}

	public void setSendSucessFlag(boolean sendSucessFlag) {
		this.sendSucessFlag = sendSucessFlag;
	}

	public String getSessionId() {
		return sessionId;
	}
	
	public String getVoipAccount() {
		return voipAccount;
	}

	public void setVoipAccount(String voipAccount) {
		this.voipAccount = voipAccount;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public boolean isGiftFlag() {
		return giftFlag;
	}

	public void setGiftFlag(boolean giftFlag) {
		this.giftFlag = giftFlag;
	}
	
	public String getFromUid() {
		return fromUid;
	}
	
	public void setFromUid(String fromUid) {
		this.fromUid = fromUid;
	}
	
	public String getToUid() {
		return toUid;
	}
	
	public void setToUid(String toUid) {
		this.toUid = toUid;
	}

	public Integer getSendingState() {
		return sendingState;
	}

	public void setSendingState(Integer sendingState) {
		this.sendingState = sendingState;
	}
	
	public UserData getUserData() {
		return userData;
	}
	
	public void setUserData(UserData userData) {
		this.userData = userData;
	}

	public boolean isVedioFlag() {
		return vedioFlag;
	}

	public void setVedioFlag(boolean vedioFlag) {
		this.vedioFlag = vedioFlag;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public boolean isStateFlag() {
		return stateFlag;
	}

	public void setStateFlag(boolean stateFlag) {
		this.stateFlag = stateFlag;
	}


	public String getLocalPosition() {
		return localPosition;
	}

	public void setLocalPosition(String localPosition) {
		this.localPosition = localPosition;
	}

	public boolean isVoiceFlag() {
		return voiceFlag;
	}

	public void setVoiceFlag(boolean voiceFlag) {
		this.voiceFlag = voiceFlag;
		// Turning voice on clears imageFlag, while turning it off leaves imageFlag as it was. For
		// example, with imageFlag true, setVoiceFlag(true) gives voice true and image false.
		imageFlag = voiceFlag? false : imageFlag;
	}

	public boolean isImageFlag() {
		return imageFlag;
	}

	public void setImageFlag(boolean imageFlag) {
		this.imageFlag = imageFlag;
		// Mirrors setVoiceFlag: turning image on clears voiceFlag, and turning it off leaves
		// voiceFlag alone. The last setter called with true decides which of the two flags stays
		// set.
		voiceFlag = imageFlag? false : voiceFlag;
	}




	public String getSender() {
		return sender;
	}



	public void setSender(String sender) {
		this.sender = sender;
	}



	public String getReveiver() {
		return reveiver;
	}



	public void setReveiver(String reveiver) {
		this.reveiver = reveiver;
	}



	public String getMessage() {
		return message;
	}



	public void setMessage(String message) {
		this.message = message;
	}



	public String getDateCreated() {
		return dateCreated;
	}



	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}



	public String getStatusMsg() {
		return statusMsg;
	}



	public void setStatusMsg(String statusMsg) {
		this.statusMsg = statusMsg;
	}



	public String getExt() {
		return ext;
	}



	public void setExt(String ext) {
		this.ext = ext;
	}



	public long getFileSize() {
		return fileSize;
	}



	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}



	public String getFileUrl() {
		return fileUrl;
	}



	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}



	public String getMsgId() {
		return msgId;
	}



	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public Integer getCH_ID() {
		return CH_ID;
	}

	/**
	 * The parameter name differs from the field only in case, so the bare assignment targets the
	 * field without this.
	 */
	public void setCH_ID(Integer cH_ID) {
		CH_ID = cH_ID;
	}

	@Override
	public String toString() {
		// Field values are inserted as they are, with no escaping. A null sender appears as
		// "sender":"null" in quotes, while fileSize, the flags, CH_ID and sendingState are written
		// unquoted, so a null Integer becomes a bare null. requestGiftFlag, sendSucessFlag,
		// sessionId, userData and voipAccount are not written.
		return "{\"userName\":\""+userName+"\",\"CH_ID\":"+CH_ID +", \"sender\":\"" + sender + "\", \"reveiver\":\"" + reveiver + "\", \"message\":\""
				+ message + "\", \"dateCreated\":\"" + dateCreated + "\", \"statusMsg\":\"" + statusMsg + "\", \"ext\":\""
				+ ext + "\", \"fileSize\":" + fileSize + ", \"fileUrl\":\"" + fileUrl + "\", \"msgId\":\"" + msgId + "\", \"voiceFlag\":" + voiceFlag + ", \"imageFlag\":" + imageFlag + ", \"localPosition\":\"" + localPosition + "\", \"vedioFlag\":" + vedioFlag + ",\"giftFlag\":" + giftFlag + ", \"stateFlag\":" + stateFlag
				+ ", \"sendingState\":" + sendingState + ", \"fromUid\":\"" + fromUid + "\", \"toUid\":\"" + toUid + "\"}";
	}


	
}
