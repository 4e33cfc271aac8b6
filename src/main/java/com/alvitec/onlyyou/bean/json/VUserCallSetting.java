/*
 * Holds one V user call setting: an id, two time strings VUCS_STIME and VUCS_ETIME, a type and the
 * V user id; the three ints are primitives that default to 0 and cannot be null.
 */
package com.alvitec.onlyyou.bean.json;

/**
 * V用户通话设置实体类
 * @name VUserCallSetting.java
 */
public class VUserCallSetting {
	private int   VUCS_ID;
	private String VUCS_STIME;
	private String VUCS_ETIME;
	private int VUCS_TYPE;
	private int VUSERID;
	public int getVUCS_ID() {
		return VUCS_ID;
	}
	public void setVUCS_ID(int vUCS_ID) {
		VUCS_ID = vUCS_ID;
	}
	public String getVUCS_STIME() {
		return VUCS_STIME;
	}
	public void setVUCS_STIME(String vUCS_STIME) {
		VUCS_STIME = vUCS_STIME;
	}
	public String getVUCS_ETIME() {
		return VUCS_ETIME;
	}
	public void setVUCS_ETIME(String vUCS_ETIME) {
		VUCS_ETIME = vUCS_ETIME;
	}
	public int getVUCS_TYPE() {
		return VUCS_TYPE;
	}
	public void setVUCS_TYPE(int vUCS_TYPE) {
		VUCS_TYPE = vUCS_TYPE;
	}
	public int getVUSERID() {
		return VUSERID;
	}
	public void setVUSERID(int vUSERID) {
		VUSERID = vUSERID;
	}
	
	@Override
	public String toString() {
		// Times are quoted and ints bare; for example, a fresh object prints VUCS_ID as 0 and both
		// times as "null" in quotes.
		return "{\"VUCS_ID\":"+VUCS_ID+", \"VUCS_STIME\":\""+VUCS_STIME+"\", \"VUCS_ETIME\":\""+VUCS_ETIME+"\", \"VUCS_TYPE\":"+VUCS_TYPE+", \"VUSERID\":"+VUSERID+"}";
	}
	
	
}
