/*
 * Maps a reply whose rows sit under Table to an array of VirtualScanlBean.
 */
package com.alvitec.onlyyou.bean.json;

/**
 * The RandomSelect reply: virtual users under the name Table.
 */
public class VritualDatas extends BasePtable {
	private VirtualScanlBean[] Table;

	public VirtualScanlBean[] getTable() {
		return Table;
	}
}
