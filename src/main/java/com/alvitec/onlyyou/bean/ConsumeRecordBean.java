/*
 * Holds the four display texts of one consume-record row: a head image address, the notice text,
 * its date and its type, all plain strings with getters and setters.
 */
package com.alvitec.onlyyou.bean;

/**
 * A row of the consume record list.
 */
public class ConsumeRecordBean {
	private String headImageUrl;
	private String notifyContent;
	private String notifyDate;
	private String notifyType;

	public String getHeadImageUrl() {
		return headImageUrl;
	}

	public void setHeadImageUrl(String headImageUrl) {
		this.headImageUrl = headImageUrl;
	}

	public String getNotifyContent() {
		return notifyContent;
	}

	public void setNotifyContent(String notifyContent) {
		this.notifyContent = notifyContent;
	}

	public String getNotifyDate() {
		return notifyDate;
	}

	public void setNotifyDate(String notifyDate) {
		this.notifyDate = notifyDate;
	}

	public String getNotifyType() {
		return notifyType;
	}

	public void setNotifyType(String notifyType) {
		this.notifyType = notifyType;
	}
}
