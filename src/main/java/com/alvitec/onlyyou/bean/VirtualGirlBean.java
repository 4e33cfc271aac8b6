/*
 * Carries one virtual user's id, head image path, name, age, height, score and popularity for
 * display, and is Serializable so it can travel in an intent. userId and hight have setters only.
 */
package com.alvitec.onlyyou.bean;

import java.io.Serializable;

/**
 * A virtual user as the grid of the intelligent pick shows her.
 */
public class VirtualGirlBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String headImagePath;
	private String name;
	private int age;
	/**
	 * An Integer rather than an int, so unlike the other numeric fields it can hold null.
	 */
	private Integer hight;
	private int score;
	private int puplarity;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getHeadImagePath() {
		return headImagePath;
	}

	public void setHeadImagePath(String headImagePath) {
		this.headImagePath = headImagePath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setHight(Integer hight) {
		this.hight = hight;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getPuplarity() {
		return puplarity;
	}

	public void setPuplarity(int puplarity) {
		this.puplarity = puplarity;
	}
}
