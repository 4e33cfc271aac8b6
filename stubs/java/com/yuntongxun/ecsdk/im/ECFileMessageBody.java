package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

/**
 * Stand-in for the IM SDK, which cannot be had here. 
 * A file body: the file's remote address, its local copy and its name.
 */
public class ECFileMessageBody extends ECMessageBody {
	/**
	 * No setter here, unlike the SDK; it stays null.
	 */
	private String remoteUrl;
	private String localUrl;
	private String fileName;

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
