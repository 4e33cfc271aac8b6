/*
 * Holds a Table array of chat entries on top of BasePtable.
 */
package com.alvitec.onlyyou.bean.json;

public class ChatPersonArrays extends BasePtable {
	private ChatPerson[] Table;

	public ChatPerson[] getTable() {
		return Table;
	}

	public void setTable(ChatPerson[] table) {
		Table = table;
	}

	
}
