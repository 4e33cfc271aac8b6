/*
 * Plain record of one purchase order: its ID, payment order number, when it was placed, its state,
 * quantity, amount paid and a paid flag. Every field is set and read through unchecked accessors,
 * and the class does not implement Serializable.
 */
package com.alvitec.onlyyou.bean;

/**
 * 
 * @ClassName: ChargeRecordBean
 * @Description: 用户购买help码实体
 */
public class ChargeRecordBean {
	/**
	 * Primitive long, so a record built without setOB_id has ID 0.
	 */
	private long OB_id;// 订单ID
	private String orderNum;// 支付订单号
	/**
	 * Date and time are two separate strings; nothing here combines or parses them.
	 */
	private String chargeDate;// 下单时间
	private String chargeTime;// 下单时间
	private String orderState;// 订单状态
	/**
	 * Quantity and amount are strings, so callers must parse them before doing any arithmetic.
	 */
	private String chargeCount;// 购买数
	private String payMoney;// 支付金额
	/**
	 * Defaults to false, so a new record reads as unpaid until setPaiedState(true) is called.
	 */
	private boolean paiedState;// 是否已支付
	
	
	public long getOB_id() {
		return OB_id;
	}
	public void setOB_id(long oB_id) {
		OB_id = oB_id;
	}
	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	public String getChargeDate() {
		return chargeDate;
	}
	public void setChargeDate(String chargeDate) {
		this.chargeDate = chargeDate;
	}
	public String getChargeTime() {
		return chargeTime;
	}
	public void setChargeTime(String chargeTime) {
		this.chargeTime = chargeTime;
	}
	public String getOrderState() {
		return orderState;
	}
	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}
	public String getChargeCount() {
		return chargeCount;
	}
	public void setChargeCount(String chargeCount) {
		this.chargeCount = chargeCount;
	}
	public String getPayMoney() {
		return payMoney;
	}
	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}
	public boolean isPaiedState() {
		return paiedState;
	}
	public void setPaiedState(boolean paiedState) {
		this.paiedState = paiedState;
	}	
}
