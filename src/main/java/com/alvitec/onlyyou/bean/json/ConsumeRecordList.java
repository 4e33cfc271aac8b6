/*
 * Holds a Table array of UserConsumeBean records on top of BasePtable fields.
 */
package com.alvitec.onlyyou.bean.json;

public class ConsumeRecordList extends BasePtable {
	
	private UserConsumeBean[] Table;

	public UserConsumeBean[] getTable() {
		return Table;
	}

	public void setTable(UserConsumeBean[] table) {
		Table = table;
	}

}
