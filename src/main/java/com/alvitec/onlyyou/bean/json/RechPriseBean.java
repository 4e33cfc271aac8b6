/*
 * Carries one recharge price entry: an id, two Integer amounts and a Float, each boxed so it can
 * be null, reached only through getters and setters, with no toString override or Serializable.
 */
package com.alvitec.onlyyou.bean.json;

/**
 * 充值价格数据类
 * @name RechPriseBean.java
 */
public class RechPriseBean {
	private Integer Rech_ID;
	private Integer Rech_Money;
	private Integer Rech_OYMoney;
	private Float	Rech_Pro;
	public Integer getRech_ID() {
		return Rech_ID;
	}
	public void setRech_ID(Integer rech_ID) {
		Rech_ID = rech_ID;
	}
	public Integer getRech_OYMoney() {
		return Rech_OYMoney;
	}
	public void setRech_OYMoney(Integer rech_OYMoney) {
		Rech_OYMoney = rech_OYMoney;
	}
	public Float getRech_Pro() {
		return Rech_Pro;
	}
	public void setRech_Pro(Float rech_Pro) {
		Rech_Pro = rech_Pro;
	}
	public Integer getRech_Money() {
		return Rech_Money;
	}
	public void setRech_Money(Integer rech_Money) {
		Rech_Money = rech_Money;
	}
	
}
