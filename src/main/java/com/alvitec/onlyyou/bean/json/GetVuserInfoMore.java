/*
 * Gathers a VP user's profile (id, nickname, age, sex) together with counts and levels for
 * display: title count, current title level, charm value, own balance and evaluation count. Every
 * field is a boxed Integer or String passed straight through its getter and setter.
 */
package com.alvitec.onlyyou.bean.json;

/**
 * 获取VP用户的基本信息+钻石等级
 */
public class GetVuserInfoMore {

	/**
	 * Nothing in this class defaults a field, so null means the value was not supplied. Unboxing
	 * an unset getter result throws NullPointerException.
	 */
	private Integer UID;
	private String user_nick; //用户昵称
	private Integer user_age;  //用户年龄
	private Integer user_sex;  //性别
	private Integer subCount;   //服务头衔数量
	private Integer UCL_VAL;  //当前头衔等级
	private Integer MRC_Gold;  //魅力值
	private Integer MRC_Money;  //自己余额
	private Integer Evaluate; //VP评价量
	
	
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
	public Integer getUser_age() {
		return user_age;
	}
	public void setUser_age(Integer user_age) {
		this.user_age = user_age;
	}
	public Integer getUser_sex() {
		return user_sex;
	}
	public void setUser_sex(Integer user_sex) {
		this.user_sex = user_sex;
	}
	public Integer getSubCount() {
		return subCount;
	}
	public void setSubCount(Integer subCount) {
		this.subCount = subCount;
	}
	public Integer getUCL_VAL() {
		return UCL_VAL;
	}
	public void setUCL_VAL(Integer uCL_VAL) {
		UCL_VAL = uCL_VAL;
	}
	public Integer getMRC_Gold() {
		return MRC_Gold;
	}
	public void setMRC_Gold(Integer mRC_Gold) {
		MRC_Gold = mRC_Gold;
	}
	public Integer getMRC_Money() {
		return MRC_Money;
	}
	public void setMRC_Money(Integer mRC_Money) {
		MRC_Money = mRC_Money;
	}
	public Integer getEvaluate() {
		return Evaluate;
	}
	public void setEvaluate(Integer evaluate) {
		Evaluate = evaluate;
	} 

	
	
}
