/*
 * Holds one verification-code record as a mutable bean, with a getter and setter per field and a
 * JSON-style toString. Nothing checks or converts the values, so the expiry and send times stay
 * plain strings.
 */
package com.alvitec.onlyyou.bean.json;

public class VersignCode {
	private Integer VC_ID;//验证码编号
	private String  VC_CODE;//验证码
	private Integer VC_TYPE;//类型
	private String  VC_ValidTIME;//过期时间
	private String  VC_otherData;//其他数据(web登录时,该字段值为验证登录时生成的临时登录key)
	private String  VC_time;//下发时间
	private String LoginAccount;//账户(采用什么方式下发的验证码,该字段的值就是什么值)
	public Integer getVC_ID() {
		return VC_ID;
	}
	public void setVC_ID(Integer vC_ID) {
		VC_ID = vC_ID;
	}
	public String getVC_CODE() {
		return VC_CODE;
	}
	public void setVC_CODE(String vC_CODE) {
		VC_CODE = vC_CODE;
	}
	public Integer getVC_TYPE() {
		return VC_TYPE;
	}
	public void setVC_TYPE(Integer vC_TYPE) {
		VC_TYPE = vC_TYPE;
	}
	public String getVC_ValidTIME() {
		return VC_ValidTIME;
	}
	public void setVC_ValidTIME(String vC_ValidTIME) {
		VC_ValidTIME = vC_ValidTIME;
	}
	public String getVC_otherData() {
		return VC_otherData;
	}
	public void setVC_otherData(String vC_otherData) {
		VC_otherData = vC_otherData;
	}
	public String getVC_time() {
		return VC_time;
	}
	public void setVC_time(String vC_time) {
		VC_time = vC_time;
	}
	public String getLoginAccount() {
		return LoginAccount;
	}
	public void setLoginAccount(String loginAccount) {
		LoginAccount = loginAccount;
	}
	@Override
	public String toString() {
		// Built by concatenation: VC_ID and VC_TYPE are written bare and the five String fields
		// inside double quotes. So a null Integer prints as null, while a null String prints as
		// the quoted text null.
		return "{\"VC_ID\":" + VC_ID + ", \"VC_CODE\":\"" + VC_CODE
				+ "\", \"VC_TYPE\":" + VC_TYPE + ", \"VC_ValidTIME\":\"" + VC_ValidTIME
				+ "\", \"VC_otherData\":\"" + VC_otherData + "\", \"VC_time\":\"" + VC_time
				+ "\", \"LoginAccount\":\"" + LoginAccount + "\"}";
	}
}
