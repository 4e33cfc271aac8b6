/*
 * Holds one photo record as six nullable fields with plain getters and setters, can be stored
 * through Java serialization, and prints itself as a one-line JSON object through toString.
 */
package com.alvitec.onlyyou.bean.json;

import java.io.Serializable;

/**
 * 图片类
 * 实现Serializable，并提供toString方法输出JSON格式字符串
 * 
 */
public class PhotoBean implements Serializable {
	private static final long serialVersionUID = -7908389919522192392L;
	private Integer ph_ID;
	private Integer UID;
	private String	Ph_path;
	private Integer ph_type;
	private Boolean ph_logo;
	private String ph_time;
	public Integer getPh_ID() {
		return ph_ID;
	}
	public void setPh_ID(Integer ph_ID) {
		this.ph_ID = ph_ID;
	}
	public Integer getUID() {
		return UID;
	}
	public void setUID(Integer uID) {
		UID = uID;
	}
	public String getPh_path() {
		return Ph_path;
	}
	public void setPh_path(String ph_path) {
		Ph_path = ph_path;
	}
	public Integer getPh_type() {
		return ph_type;
	}
	public void setPh_type(Integer ph_type) {
		this.ph_type = ph_type;
	}
	public Boolean getPh_logo() {
		return ph_logo;
	}
	public void setPh_logo(Boolean ph_logo) {
		this.ph_logo = ph_logo;
	}
	public String getPh_time() {
		return ph_time;
	}
	public void setPh_time(String ph_time) {
		this.ph_time = ph_time;
	}
	@Override
	public String toString() {
		// Keys follow the field names in declaration order; numbers and the Boolean go in bare and
		// the two strings inside quotes, so a null Ph_path prints as "null" in quotes while a null
		// ph_ID prints as bare null.
		return "{\"ph_ID\":"+ph_ID+", \"UID\":"+UID+", \"Ph_path\":\""+Ph_path+"\", \"ph_type\":"+ph_type+", \"ph_logo\":"+ph_logo+", \"ph_time\":\""+ph_time+"\"}";
	}
	
}
