/*
 * Holds the messages of one reply as an array in the field Table, exposed through getTable.
 */
package com.alvitec.onlyyou.chatentiy;

import com.alvitec.onlyyou.bean.json.BasePtable;

/**
 * A page of chat history under the name Table.
 */
public class ChatRecord extends BasePtable {
	private ChatMsg[] Table;

	public ChatMsg[] getTable() {
		return Table;
	}
}
