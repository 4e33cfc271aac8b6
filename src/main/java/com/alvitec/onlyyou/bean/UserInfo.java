/*
 * Serializable profile for a user identified by UID. It holds nickname, type, self-description,
 * age, WeChat account, height, weight, job, province, city and area codes, education, ethnicity,
 * sex and skills. Accessors store and return values without checks. toString emits a JSON-like
 * object in which the int fields are written bare and the text fields are quoted, so the two kinds
 * come out in different shapes.
 */
package com.alvitec.onlyyou.bean;

import java.io.Serializable;

/** 用户扩展信息 **/

public class UserInfo implements Serializable{
	/**
	 * Fixed version ID, so serialized profiles stay readable while the field layout remains
	 * compatible.
	 */
	private static final long serialVersionUID = 59288144838841083L;
	
	/**
	 * Primitive int, so a profile built without setUID has UID 0.
	 */
	private int UID;

    /** 昵称 **/
    private String user_nick;

    /** 用户类型 **/
    private int user_type;

    /** 用户自我描述 **/
    private String user_mydes;

    /** VIP用户年龄 **/
    private String user_age;

    /** VIP用户微信账号 **/
    private String user_wx;

    /** VIP用户身高 **/
    private int user_height;

    /** VIP用户体重 **/
    private int user_weight;

    /** VIP用户工作状态 **/
    private String user_job;

    /** VIP用户省 **/
    private int user_Province;

    /** VIP用户城市 **/
    private int user_city;

    /** VIP用户区域 **/
    private int user_area;

    /** VIP用户学历 **/
    private String user_edu;

    /** VIP用户民族 **/
    private String user_nation;
    
    /** VIP用户性别 **/
    private String user_sex = "1";
    
    /** vip用户技能 */
    private String User_skill;

    /**
     * The field name starts with an uppercase letter, and toString uses that spelling, User_skill,
     * as its key.
     */
    public String getUser_skill() {
		return User_skill;
	}

	public void setUser_skill(String user_skill) {
		User_skill = user_skill;
	}

	public int getUID() {
		return UID;
	}

	public void setUID(int uID) {
		UID = uID;
	}

	public String getUser_nick() {
        return user_nick;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    /**
     * user_type is a primitive int and reads 0 until set.
     */
    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getUser_mydes() {
        return user_mydes;
    }

    public void setUser_mydes(String user_mydes) {
        this.user_mydes = user_mydes;
    }

    /**
     * Age is text while height and weight are ints, so toString prints age quoted and the other
     * two bare.
     */
    public String getUser_age() {
        return user_age;
    }

    public void setUser_age(String user_age) {
        this.user_age = user_age;
    }

    public String getUser_wx() {
        return user_wx;
    }

    public void setUser_wx(String user_wx) {
        this.user_wx = user_wx;
    }

    public int getUser_height() {
        return user_height;
    }

    public void setUser_height(int user_height) {
        this.user_height = user_height;
    }

    public int getUser_weight() {
        return user_weight;
    }

    public void setUser_weight(int user_weight) {
        this.user_weight = user_weight;
    }

    public String getUser_job() {
        return user_job;
    }

    public void setUser_job(String user_job) {
        this.user_job = user_job;
    }

    /**
     * Location is kept as three int codes rather than names; with nothing set, each of province,
     * city and area reads 0.
     */
    public int getUser_Province() {
        return user_Province;
    }

    public void setUser_Province(int user_Province) {
        this.user_Province = user_Province;
    }

    public int getUser_city() {
        return user_city;
    }

    public void setUser_city(int user_city) {
        this.user_city = user_city;
    }

    public int getUser_area() {
        return user_area;
    }

    public void setUser_area(int user_area) {
        this.user_area = user_area;
    }

    public String getUser_edu() {
        return user_edu;
    }

    public void setUser_edu(String user_edu) {
        this.user_edu = user_edu;
    }

    public String getUser_nation() {
        return user_nation;
    }

    public void setUser_nation(String user_nation) {
        this.user_nation = user_nation;
    }

    /**
     * Returns "1" unless setUser_sex has been called, because the field is initialised to that
     * string.
     */
    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

	/**
	 * A null text field prints as quoted null and ints print bare; for example, with user_wx null
	 * and user_height 0 the output contains "user_wx":"null" and "user_height":0. String values
	 * are not escaped, so a quote inside user_mydes passes straight into the output.
	 */
	@Override
	public String toString() {
		return "{\"UID\":" + UID + ", " + 
				"\"user_nick\":" + "\"" + user_nick + "\", " + 
				"\"user_type\":" + user_type+ ", " + 
				"\"user_mydes\":" + "\"" + user_mydes+ "\", " + 
				"\"user_age\":" + "\"" + user_age + "\", " + 
				"\"user_wx\":" +"\"" + user_wx+ "\", " + 
				"\"user_height\":" +user_height+ ", " + 
				"\"user_weight\":" +user_weight+ ", " + 
				"\"user_job\":" +"\"" + user_job+ "\", " + 
				"\"user_Province\":" +user_Province+ ", " + 
				"\"user_city\":" +user_city+ ", " + 
				"\"user_area\":" +user_area+ ", " + 
				"\"user_edu\":" +"\"" + user_edu+ "\", " + 
				"\"user_nation\":" +"\"" + user_nation+ "\", " + 
				"\"user_sex\":" +"\"" + user_sex+ "\", " + 
				"\"User_skill\":" +"\"" + User_skill+ "\"}";
	}
}
