/*
 * Holds one profile entry as a plain bean: profile text, four VUC_ counters and an image path,
 * each set through its own setter. It is Serializable, so instances can go through Java object
 * serialization. The int fields read as 0 when never set, while the String fields stay null.
 */
package com.alvitec.onlyyou.bean.json;

import java.io.Serializable;

public class VirtualGirlInfo implements Serializable {
	/**
	 * Fixed serialization id: keeping it unchanged lets streams written before a field change
	 * still be read, while changing it makes older streams fail to load.
	 */
	private static final long serialVersionUID = -8464308023197277635L;
	/**
	 * Top and UID are primitive int, so an unset value reads as 0 rather than null, unlike the
	 * Integer fields of VirtualScanlBean.
	 */
	private int Top;
	private int UID;
	private String user_age;
	private int user_height;
	private int VUC_RQ;
	private int VUC_Good;
	private int VUC_Skill;
	private int VUC_DY;
	private String headImagePath;
	private String user_nick;
	private String systime;
	private String User_skill;
	private String user_mydes;
	
	public String getUser_mydes() {
		return user_mydes;
	}

	public void setUser_mydes(String user_mydes) {
		this.user_mydes = user_mydes;
	}

	
	public String getHeadImagePath() {
		return headImagePath;
	}

	public void setHeadImagePath(String headImagePath) {
		this.headImagePath = headImagePath;
	}

	public int getTop() {
		return Top;
	}

	public void setTop(int top) {
		Top = top;
	}

	public int getUID() {
		return UID;
	}

	public void setUID(int uID) {
		UID = uID;
	}

	public String getUser_age() {
		return user_age;
	}

	public void setUser_age(String user_age) {
		this.user_age = user_age;
	}

	public int getUser_height() {
		return user_height;
	}

	public void setUser_height(int user_height) {
		this.user_height = user_height;
	}

	public int getVUC_RQ() {
		return VUC_RQ;
	}

	public void setVUC_RQ(int vUC_RQ) {
		VUC_RQ = vUC_RQ;
	}

	public int getVUC_Good() {
		return VUC_Good;
	}

	public void setVUC_Good(int vUC_Good) {
		VUC_Good = vUC_Good;
	}

	public int getVUC_Skill() {
		return VUC_Skill;
	}

	public void setVUC_Skill(int vUC_Skill) {
		VUC_Skill = vUC_Skill;
	}

	public int getVUC_DY() {
		return VUC_DY;
	}

	public void setVUC_DY(int vUC_DY) {
		VUC_DY = vUC_DY;
	}

	public String getUser_nick() {
		return user_nick;
	}

	public void setUser_nick(String user_nick) {
		this.user_nick = user_nick;
	}

	public String getSystime() {
		return systime;
	}

	public void setSystime(String systime) {
		this.systime = systime;
	}

	public String getUser_skill() {
		return User_skill;
	}

	public void setUser_skill(String user_skill) {
		User_skill = user_skill;
	}

	@Override
	public String toString() {
		// Uses a bracketed Name [key=value] layout rather than the JSON style of the other beans
		// here, and leaves out headImagePath and user_mydes.
		return "VirtualGirlInfo [Top=" + Top + ", UID=" + UID + ", user_age="
				+ user_age + ", user_height=" + user_height + ", VUC_RQ="
				+ VUC_RQ + ", VUC_Good=" + VUC_Good + ", VUC_Skill="
				+ VUC_Skill + ", VUC_DY=" + VUC_DY + ", user_nick=" + user_nick
				+ ", systime=" + systime + ", User_skill=" + User_skill + "]";
	}

	

}
