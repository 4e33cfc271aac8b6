/*
 * Holds one consumption record: id, UCON_UserID and UCON_VuserID, type, description, amount, time
 * and remark, all nullable, with plain accessors, Java serialization, and a toString that writes
 * every field as a key and value.
 */
package com.alvitec.onlyyou.bean.json;

import java.io.Serializable;

/**
 * 用户消费记录
 * @name UserConsumeBean.java
 * @UCON_INT:消费金额
 * 
 */
public class UserConsumeBean implements Serializable {
	/**
	 * Fixed so Java serialization keeps matching this class; changing it stops earlier serialized
	 * instances from being read back.
	 */
	private static final long serialVersionUID = -7715852750196812772L;
	private Integer UCON_ID;
	private Integer UCON_UserID;
	private Integer UCON_VuserID;
	private Integer UCON_TYPE;
	private String UCON_DES;
	/**
	 * Boxed, so a record without an amount holds null, and toString then writes null for it.
	 */
	private Integer UCON_INT;
	private String UCON_TIME;
	private String UCON_REMARK;
	
	
	public Integer getUCON_ID() {
		return UCON_ID;
	}
	public void setUCON_ID(Integer uCON_ID) {
		UCON_ID = uCON_ID;
	}
	public Integer getUCON_UserID() {
		return UCON_UserID;
	}
	public void setUCON_UserID(Integer uCON_UserID) {
		UCON_UserID = uCON_UserID;
	}
	public Integer getUCON_VuserID() {
		return UCON_VuserID;
	}
	public void setUCON_VuserID(Integer uCON_VuserID) {
		UCON_VuserID = uCON_VuserID;
	}
	public Integer getUCON_TYPE() {
		return UCON_TYPE;
	}
	public void setUCON_TYPE(Integer uCON_TYPE) {
		UCON_TYPE = uCON_TYPE;
	}
	public String getUCON_DES() {
		return UCON_DES;
	}
	public void setUCON_DES(String uCON_DES) {
		UCON_DES = uCON_DES;
	}
	public Integer getUCON_INT() {
		return UCON_INT;
	}
	public void setUCON_INT(Integer uCON_INT) {
		UCON_INT = uCON_INT;
	}
	public String getUCON_TIME() {
		return UCON_TIME;
	}
	public void setUCON_TIME(String uCON_TIME) {
		UCON_TIME = uCON_TIME;
	}
	public String getUCON_REMARK() {
		return UCON_REMARK;
	}
	public void setUCON_REMARK(String uCON_REMARK) {
		UCON_REMARK = uCON_REMARK;
	}
	
	@Override
	public String toString() {
		// Keys repeat the field names in declaration order, and any null field appears as null.
		return "{\"UCON_ID\":"+UCON_ID+",\"UCON_UserID\":"+UCON_UserID+", \"UCON_VuserID\":"+UCON_VuserID+", \"UCON_TYPE\":"+UCON_TYPE+", \"UCON_DES\":"+UCON_DES+", \"UCON_INT\":"+UCON_INT+", \"UCON_TIME\":"+UCON_TIME+", \"UCON_REMARK\":"+UCON_REMARK+"}";
	}
}
