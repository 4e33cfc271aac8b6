/*
 * Pairs a reminder's numeric id with its text. Both are fixed at construction, since there are no
 * setters.
 */
package com.alvitec.onlyyou.remind;

/**
 * A reminder as stored in the local database.
 */
public class RemindDataBase {
	private int remindId;
	private String remindContent;

	public RemindDataBase(int remindId, String remindContent) {
		this.remindId = remindId;
		this.remindContent = remindContent;
	}

	public int getRemindId() {
		return remindId;
	}

	public String getRemindContent() {
		return remindContent;
	}
}
