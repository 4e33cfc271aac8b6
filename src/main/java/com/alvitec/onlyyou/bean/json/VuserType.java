/*
 * Holds one type entry (ID, name, description) plus a boolean checkedFlag, as a plain bean with no
 * toString.
 */
package com.alvitec.onlyyou.bean.json;

public class VuserType {
	private Integer VVT_ID;
	private String  VVT_NAME;
	private String  VVT_DES;
	/**
	 * Starts false on every new instance and changes only through setCheckedFlag; it is not tied
	 * to the VVT_ fields.
	 */
	private boolean checkedFlag = false;

	public boolean isCheckedFlag() {
		return checkedFlag;
	}
	public void setCheckedFlag(boolean checkedFlag) {
		this.checkedFlag = checkedFlag;
	}
	public Integer getVVT_ID() {
		return VVT_ID;
	}
	public void setVVT_ID(Integer vVT_ID) {
		VVT_ID = vVT_ID;
	}
	public String getVVT_NAME() {
		return VVT_NAME;
	}
	public void setVVT_NAME(String vVT_NAME) {
		VVT_NAME = vVT_NAME;
	}
	public String getVVT_DES() {
		return VVT_DES;
	}
	public void setVVT_DES(String vVT_DES) {
		VVT_DES = vVT_DES;
	}

}
