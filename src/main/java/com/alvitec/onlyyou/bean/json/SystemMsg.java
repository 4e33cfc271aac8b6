/*
 * Adds a Relation_Consume array named Table to BasePtable, read and replaced whole through its
 * accessors.
 */
package com.alvitec.onlyyou.bean.json;

/**
 * 系统消息列表类
 *
 */
public class SystemMsg extends BasePtable {

	private Relation_Consume[] Table;

	public Relation_Consume[] getTable() {
		return Table;
	}

	public void setTable(Relation_Consume[] table) {
		Table = table;
	}
	
}
