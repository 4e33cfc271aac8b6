/*
 * Holds one application record tying SA_userID, SA_VuserID and VS_ID to a service name, price,
 * time length, description, time, result and user name; every field is boxed or a String, so any
 * can be null, and toString writes all eleven as one JSON object.
 */
package com.alvitec.onlyyou.bean.json;

public class SubscribeApplication {
	private Integer SA_ID;
	private Integer SA_userID;
	private Integer SA_VuserID;
	private Integer VS_ID;
	private String	SA_UserName;
	private String  SA_serviceName;
	private Integer SA_ServicePrice;
	private Integer SA_TimeLength;
	private String	SA_DES;
	private String	SA_TIME;
	private Integer SA_Result;
	
	public Integer getSA_ID() {
		return SA_ID;
	}
	public void setSA_ID(Integer sA_ID) {
		SA_ID = sA_ID;
	}
	public Integer getSA_userID() {
		return SA_userID;
	}
	public void setSA_userID(Integer sA_userID) {
		SA_userID = sA_userID;
	}
	public Integer getSA_VuserID() {
		return SA_VuserID;
	}
	public void setSA_VuserID(Integer sA_VuserID) {
		SA_VuserID = sA_VuserID;
	}
	public Integer getVS_ID() {
		return VS_ID;
	}
	public void setVS_ID(Integer vS_ID) {
		VS_ID = vS_ID;
	}
	public String getSA_serviceName() {
		return SA_serviceName;
	}
	public void setSA_serviceName(String sA_serviceName) {
		SA_serviceName = sA_serviceName;
	}
	public Integer getSA_ServicePrice() {
		return SA_ServicePrice;
	}
	public void setSA_ServicePrice(Integer sA_ServicePrice) {
		SA_ServicePrice = sA_ServicePrice;
	}
	public Integer getSA_TimeLength() {
		return SA_TimeLength;
	}
	public void setSA_TimeLength(Integer sA_TimeLength) {
		SA_TimeLength = sA_TimeLength;
	}
	public String getSA_DES() {
		return SA_DES;
	}
	public void setSA_DES(String sA_DES) {
		SA_DES = sA_DES;
	}
	public String getSA_TIME() {
		return SA_TIME;
	}
	public void setSA_TIME(String sA_TIME) {
		SA_TIME = sA_TIME;
	}
	public Integer getSA_Result() {
		return SA_Result;
	}
	public void setSA_Result(Integer sA_Result) {
		SA_Result = sA_Result;
	}

	public String getSA_UserName() {
		return SA_UserName;
	}
	public void setSA_UserName(String sA_UserName) {
		SA_UserName = sA_UserName;
	}
	@Override
	public String toString() {
		// Integer fields go in bare and strings inside quotes; SA_UserName comes last although it
		// is declared fifth, so key order follows this line, not the field list. A null Integer
		// prints as null, a null String as the quoted text null.
		return "{\"SA_ID\":"+SA_ID+", \"SA_userID\":"+SA_userID+", \"SA_VuserID\":"+SA_VuserID+", \"VS_ID\":"+VS_ID+", \"SA_serviceName\":\""+SA_serviceName+"\", \"SA_ServicePrice\":"+SA_ServicePrice+", \"SA_TimeLength\":"+SA_TimeLength+", \"SA_DES\":\""+SA_DES+"\", \"SA_TIME\":\""+SA_TIME+"\", \"SA_Result\":"+SA_Result+", \"SA_UserName\":\""+SA_UserName+"\"}";
	}
	
}
