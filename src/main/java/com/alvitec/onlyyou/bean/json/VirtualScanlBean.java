/*
 * Plain bean for a reduced profile row: seven fields shared by name with VirtualGirlInfo, with
 * VUC_DY as its only counter and no image or description.
 */
package com.alvitec.onlyyou.bean.json;

/**
 * 虚拟女郎随机列表实体类
 */
public class VirtualScanlBean {
	/**
	 * Numbers are Integer rather than int, so a missing value stays null instead of becoming 0,
	 * and callers that unbox them must handle null.
	 */
	private Integer Top;
	private Integer UID;
	private String user_nick;
	private String user_age;
	private String User_skill;
	private Integer user_height;
	private Integer VUC_DY;

	public Integer getTop() {
		return Top;
	}

	public void setTop(Integer top) {
		Top = top;
	}

	public Integer getUID() {
		return UID;
	}

	public void setUID(Integer uID) {
		UID = uID;
	}

	public String getUser_nick() {
		return user_nick;
	}

	public void setUser_nick(String user_nick) {
		this.user_nick = user_nick;
	}

	public String getUser_age() {
		return user_age;
	}

	public void setUser_age(String user_age) {
		this.user_age = user_age;
	}

	public String getUser_skill() {
		return User_skill;
	}

	public void setUser_skill(String user_skill) {
		User_skill = user_skill;
	}

	public Integer getUser_height() {
		return user_height;
	}

	public void setUser_height(Integer user_height) {
		this.user_height = user_height;
	}

	public Integer getVUC_DY() {
		return VUC_DY;
	}

	public void setVUC_DY(Integer vUC_DY) {
		VUC_DY = vUC_DY;
	}

}
