/*
 * Records a service a user has saved. It holds its own id, the service id, the owner id, start and
 * end time strings and the price. It also holds the VP user id at purchase, an expiry flag, a
 * remark and a nickname, with accessors and a JSON-style toString.
 */
package com.alvitec.onlyyou.bean.json;

/**
 * 本类用于用户收藏VP服务
 */
public class MyVirtualService {
	
	private Integer MVS_ID;  //收藏服务的ID号码
	private Integer VS_ID;  //所属VP服务ID号码
	private Integer Acc_UID; //VP所属用户ID号码
	private String MVS_Stime;
	/**
	 * The price is a whole Integer, so a fractional amount cannot be held.
	 */
	private Integer MVS_money; //VP购买费用
	private String MVS_etime;  //VP关闭时间
	private Integer MVS_VuserID; //用户购买VP时的ID
	private Integer isover; //用户服务是否过期，有于接单按钮。
	/**
	 * isover and NICK_NAME are declared among the methods. Their placement has no effect; both are
	 * plain fields like the others.
	 */
	public Integer getIsover() {
		return isover;
	}
	public void setIsover(Integer isover) {
		this.isover = isover;
	}
	private String MVS_REMARK; //收藏VP的备注，有于此数据中的手机号和微信号。
	private String NICK_NAME;
	public String getNICK_NAME() {
		return NICK_NAME;
	}
	public void setNICK_NAME(String nICK_NAME) {
		NICK_NAME = nICK_NAME;
	}
	
	public Integer getMVS_ID() {
		return MVS_ID;
	}
	public void setMVS_ID(Integer mVS_ID) {
		MVS_ID = mVS_ID;
	}
	public Integer getVS_ID() {
		return VS_ID;
	}
	public void setVS_ID(Integer vS_ID) {
		VS_ID = vS_ID;
	}
	public Integer getAcc_UID() {
		return Acc_UID;
	}
	public void setAcc_UID(Integer acc_UID) {
		Acc_UID = acc_UID;
	}
	public String getMVS_Stime() {
		return MVS_Stime;
	}
	public void setMVS_Stime(String mVS_Stime) {
		MVS_Stime = mVS_Stime;
	}
	public Integer getMVS_money() {
		return MVS_money;
	}
	public void setMVS_money(Integer mVS_money) {
		MVS_money = mVS_money;
	}
	public String getMVS_etime() {
		return MVS_etime;
	}
	public void setMVS_etime(String mVS_etime) {
		MVS_etime = mVS_etime;
	}
	public Integer getMVS_VuserID() {
		return MVS_VuserID;
	}
	public void setMVS_VuserID(Integer mVS_VuserID) {
		MVS_VuserID = mVS_VuserID;
	}
	public String getMVS_REMARK() {
		return MVS_REMARK;
	}
	public void setMVS_REMARK(String mVS_REMARK) {
		MVS_REMARK = mVS_REMARK;
	}
	
	@Override
	public String toString() {
		// Omits isover and NICK_NAME. MVS_Stime, MVS_etime and MVS_REMARK are quoted and the
		// integers written bare, so MVS_money 30 prints as "MVS_money":30.
		return "{\"MVS_ID\":"+MVS_ID+", \"VS_ID\":"+VS_ID+", \"Acc_UID\":"+Acc_UID+", \"MVS_Stime\":\""+MVS_Stime+
				"\", \"MVS_money\":"+MVS_money+", \"MVS_etime\":\""+MVS_etime+"\", \"MVS_VuserID\":"+MVS_VuserID+", \"MVS_REMARK\":\""+
				MVS_REMARK+"\"}";
	}
	
	
	
	

}
