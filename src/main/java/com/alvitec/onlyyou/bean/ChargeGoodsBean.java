/*
 * Serializable holder for one purchasable package: an order number, a goods ID and three
 * price-related strings. Each is exposed through plain getters and setters with no checks.
 */
package com.alvitec.onlyyou.bean;

import java.io.Serializable;

/**
 * 
 * @ClassName: ChargeGoodsBean
 * @Description: 套餐实体
 */
public class ChargeGoodsBean implements Serializable {

	/**
	 * Fixed version ID, so serialized instances stay readable while the field layout remains
	 * compatible.
	 */
	private static final long serialVersionUID = 4401180915697426089L;

	private String orderNumber;

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	/**
	 * Boxed Integer, so it reads as null until an ID is set.
	 */
	private Integer goodsID;

	/**
	 * Prices are kept as strings, so no numeric parsing, rounding or arithmetic happens in this
	 * class.
	 */
	private String onlyPrise;

	private String prise;

	private String preferential;

	public Integer getGoodsID() {
		return goodsID;
	}

	public void setGoodsID(Integer goodsID) {
		this.goodsID = goodsID;
	}

	public String getOnlyPrise() {
		return onlyPrise;
	}

	public void setOnlyPrise(String onlyPrise) {
		this.onlyPrise = onlyPrise;
	}

	public String getPrise() {
		return prise;
	}

	public void setPrise(String prise) {
		this.prise = prise;
	}

	public String getPreferential() {
		return preferential;
	}

	public void setPreferential(String preferential) {
		this.preferential = preferential;
	}

}
