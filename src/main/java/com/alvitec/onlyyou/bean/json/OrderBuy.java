/*
 * Captures one top-up order: id, amount, status, trade number, paying account, channel kind, time,
 * user id, description, remark, the OM credited and the payment-success time. The values are
 * nullable and come with accessors and a JSON-style toString.
 */
package com.alvitec.onlyyou.bean.json;

/**
 * 用户进行充值使用的内容的时候保存缓存
 */
public class OrderBuy {

	/**
	 * Stored as a boxed Long but exposed as a primitive long through getOB_id and setOB_id.
	 * Reading it before any set unboxes null and throws NullPointerException.
	 */
	private Long OB_id; //订单ID
    private Integer OB_MONEY; //充了的money
    private Integer OB_status; //订单的状态
    private String OB_TradeNo; //银联自生成的号码
    private String OB_bank; //充值的账户
    
    private Integer OB_kind; //充值的类型,1是微信，2是银联，3是钻石充值4是爱贝

    private String OB_time; //充值的时间
    private Integer OB_userID; //用户的ID
    private String OB_DES; //充值的描述
    private String OB_REMARK;  //订单的备注
	private Integer OB_onlyMoney; //用户充值成功获得的OM--，有于统计目的
	private String OB_paysucessTime; //用户充值成功的时间
	
	

	/**
	 * Unlike getOB_id, this returns Integer, so a null value passes through unchanged.
	 */
	public Integer getOB_onlyMoney() {
		return OB_onlyMoney;
	}
	public void setOB_onlyMoney(Integer oB_onlyMoney) {
		OB_onlyMoney = oB_onlyMoney;
	}
	public long getOB_id() {
		return OB_id;
	}
	/**
	 * The argument is boxed on assignment, so after this setter runs the field is never null.
	 */
	public void setOB_id(long oB_id) {
		OB_id = oB_id;
	}
	public Integer getOB_MONEY() {
		return OB_MONEY;
	}
	public void setOB_MONEY(Integer oB_MONEY) {
		OB_MONEY = oB_MONEY;
	}
	public Integer getOB_status() {
		return OB_status;
	}
	public void setOB_status(Integer oB_status) {
		OB_status = oB_status;
	}
	public String getOB_TradeNo() {
		return OB_TradeNo;
	}
	public void setOB_TradeNo(String oB_TradeNo) {
		OB_TradeNo = oB_TradeNo;
	}
	public String getOB_bank() {
		return OB_bank;
	}
	public void setOB_bank(String oB_bank) {
		OB_bank = oB_bank;
	}
	public Integer getOB_kind() {
		return OB_kind;
	}
	public void setOB_kind(Integer oB_kind) {
		OB_kind = oB_kind;
	}
	public String getOB_time() {
		return OB_time;
	}
	public void setOB_time(String oB_time) {
		OB_time = oB_time;
	}
	public Integer getOB_userID() {
		return OB_userID;
	}
	public void setOB_userID(Integer oB_userID) {
		OB_userID = oB_userID;
	}
	public String getOB_DES() {
		return OB_DES;
	}
	public void setOB_DES(String oB_DES) {
		OB_DES = oB_DES;
	}
	public String getOB_REMARK() {
		return OB_REMARK;
	}
	public void setOB_REMARK(String oB_REMARK) {
		OB_REMARK = oB_REMARK;
	}
	public String getOB_paysucessTime() {
		return OB_paysucessTime;
	}
	public void setOB_paysucessTime(String oB_paysucessTime) {
		OB_paysucessTime = oB_paysucessTime;
	}
	
	
	@Override
	public String toString() {
		// Omits OB_onlyMoney. Strings are quoted and numbers written bare, so OB_kind 2 with
		// OB_bank unset prints "OB_kind":2 and "OB_bank":"null".
		return "{\"OB_id\":"+OB_id+", \"OB_MONEY\":"+OB_MONEY+", \"OB_status\":"+OB_status+", \"OB_TradeNo\":\""+OB_TradeNo+"\", \"OB_bank\":\""+
	OB_bank+"\", \"OB_kind\":"+OB_kind+", \"OB_time\":\""+OB_time+"\", \"OB_userID\":"+OB_userID+", \"OB_DES\":\""+OB_DES+
	"\", \"OB_REMARK\":\""+OB_REMARK+"\", \"OB_paysucessTime\":\""+OB_paysucessTime+"\"}";
	}
}
