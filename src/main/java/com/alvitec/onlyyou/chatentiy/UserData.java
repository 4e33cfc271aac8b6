/*
 * Carries the sender and receiver IDs, the sender's nickname and VIP value, and an attached file's
 * type, URL, name and size. toString serializes the whole object with Gson, which reads fields
 * rather than getters, so VIP and fileName go into the JSON even though they have no getters.
 */
package com.alvitec.onlyyou.chatentiy;

import com.google.gson.Gson;

/**
 * What travels with an IM message as its user data, in JSON. fileType: 0 text, 1 voice, 2 video,
 * 3 image, 4 gift, 5 receipt, 6 gift request.
 */
public class UserData {
	private int fromUID;
	private int toUID;
	private String VIP;
	private String userNick;
	private int fileType;
	private String fileUrl;
	private String fileName;
	private long fileSize;

	public int getFromUID() {
		return fromUID;
	}

	public void setFromUID(int fromUID) {
		this.fromUID = fromUID;
	}

	public int getToUID() {
		return toUID;
	}

	public void setToUID(int toUID) {
		this.toUID = toUID;
	}

	public void setVIP(String vIP) {
		VIP = vIP;
	}

	public String getUserNick() {
		return userNick;
	}

	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	@Override
	public String toString() {
		// A new Gson is built on every call, and the field names as written, VIP in capitals
		// included, become the JSON keys.
		return new Gson().toJson(this);
	}
}
