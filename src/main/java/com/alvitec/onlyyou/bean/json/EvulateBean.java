/*
 * Holds a Table array of VirtualEvaluate records on top of BasePtable.
 */
package com.alvitec.onlyyou.bean.json;

public class EvulateBean extends BasePtable {
	private VirtualEvaluate[] Table;

	public VirtualEvaluate[] getTable() {
		return Table;
	}

	public void setTable(VirtualEvaluate[] table) {
		Table = table;
	}

	
}
