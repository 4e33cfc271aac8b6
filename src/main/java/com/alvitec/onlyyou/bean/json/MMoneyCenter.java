/*
 * Holds a user's id and three money-related integers (MRC_ML, MRC_Gold and MRC_Money) as nullable
 * values, with plain accessors and no arithmetic or checks.
 */
package com.alvitec.onlyyou.bean.json;

public class MMoneyCenter {
	
	private Integer MRC_ML;
	private Integer MRC_Gold;
	private Integer MRC_Money;
	private Integer UID;
	public Integer getUID() {
		return UID;
	}
	public void setUID(Integer uID) {
		UID = uID;
	}
	public Integer getMRC_Money() {
		return MRC_Money;
	}
	public void setMRC_Money(Integer mRC_Money) {
		MRC_Money = mRC_Money;
	}
	public Integer getMRC_Gold() {
		return MRC_Gold;
	}
	public void setMRC_Gold(Integer mRC_Gold) {
		MRC_Gold = mRC_Gold;
	}
	public Integer getMRC_ML() {
		return MRC_ML;
	}
	public void setMRC_ML(Integer mRC_ML) {
		MRC_ML = mRC_ML;
	}
	
	

}
