/*
 * Holds one record of ids, a name, a time length, a vip value and time, image and file strings,
 * plus a defaultFlag; it can be stored through Java serialization, and toString renders every
 * field except defaultFlag as a JSON object.
 */
package com.alvitec.onlyyou.bean.json;

import java.io.Serializable;

public class StudySkillRecord implements Serializable {
	/**
	 * Fixed so Java serialization keeps matching this class; changing it stops earlier serialized
	 * instances from being read back.
	 */
	private static final long serialVersionUID = -8307947266833070792L;
	private Integer SSR_id;
	private Integer SSR_VUID;
	private String  SSR_NAME;
	/**
	 * A primitive float, unlike the boxed fields, so it starts at 0.0 and can never be null;
	 * toString prints it in Float's string form, e.g. 2.5 or 0.0.
	 */
	private float	SSR_TimeLen;
	private Integer SSR_vip;
	private String	SSR_time;
	private String	SSR_Simg;
	private Integer SSR_TX;
	private String	SSR_File;
	/**
	 * Primitive, so it defaults to false; it has no key in toString output and is not carried in
	 * that JSON text.
	 */
	private boolean defaultFlag;
	
	public boolean isDefaultFlag() {
		return defaultFlag;
	}
	public void setDefaultFlag(boolean defaultFlag) {
		this.defaultFlag = defaultFlag;
	}
	public Integer getSSR_id() {
		return SSR_id;
	}
	public void setSSR_id(Integer sSR_id) {
		SSR_id = sSR_id;
	}
	public Integer getSSR_VUID() {
		return SSR_VUID;
	}
	public void setSSR_VUID(Integer sSR_VUID) {
		SSR_VUID = sSR_VUID;
	}
	public String getSSR_NAME() {
		return SSR_NAME;
	}
	public void setSSR_NAME(String sSR_NAME) {
		SSR_NAME = sSR_NAME;
	}
	public float getSSR_TimeLen() {
		return SSR_TimeLen;
	}
	public void setSSR_TimeLen(float sSR_TimeLen) {
		SSR_TimeLen = sSR_TimeLen;
	}
	public Integer getSSR_vip() {
		return SSR_vip;
	}
	public void setSSR_vip(Integer sSR_vip) {
		SSR_vip = sSR_vip;
	}
	public String getSSR_time() {
		return SSR_time;
	}
	public void setSSR_time(String sSR_time) {
		SSR_time = sSR_time;
	}
	public String getSSR_Simg() {
		return SSR_Simg;
	}
	public void setSSR_Simg(String sSR_Simg) {
		SSR_Simg = sSR_Simg;
	}
	public Integer getSSR_TX() {
		return SSR_TX;
	}
	public void setSSR_TX(Integer sSR_TX) {
		SSR_TX = sSR_TX;
	}
	public String getSSR_File() {
		return SSR_File;
	}
	public void setSSR_File(String sSR_File) {
		SSR_File = sSR_File;
	}
	
	@Override
	public String toString() {
		return "{\"SSR_id\":"+SSR_id+", \"SSR_VUID\":"+SSR_VUID+", \"SSR_NAME\":\""+SSR_NAME+"\", \"SSR_TimeLen\":"+SSR_TimeLen+", \"SSR_vip\":"+SSR_vip+", \"SSR_time\":\""+SSR_time+"\", \"SSR_Simg\":\""+SSR_Simg+"\", \"SSR_TX\":"+SSR_TX+", \"SSR_File\":\""+SSR_File+"\"}";
	}

}
