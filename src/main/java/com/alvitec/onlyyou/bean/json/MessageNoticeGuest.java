/*
 * Holds one notice for a client user: id, text, type code, related VP id, time, remark, owning
 * user id, popup type and a related service-review id. It has accessors and a JSON-style toString.
 */
package com.alvitec.onlyyou.bean.json;

/**
 * 客户端消息通知
 */
public class MessageNoticeGuest {

	
	private Integer MNG_ID; //通知的ID
	private String MNG_CONTXT; //通知内容
	private Integer MNG_TYPE;  //通知类型。1是用户约单被拒绝，2、VP应约，3、VP开工，4VP完工，5用户点赞，6事务通知。
	
	private Integer MNG_VuserID; //事件关联的VPID-可能不存在。通知的字节表示不同通知的类型
	private String MNG_TIME; //通知的时间
	private String MNG_REMARK; //通知的一些备注
	private Integer MNG_UserID;  //消息所属用户的ID
	/**
	 * Like MNG_TYPE this is a bare Integer code. The class does not check its range, so any value
	 * supplied is kept as is.
	 */
	private Integer MNG_TextType; //弹出窗口型。
	private Integer RD_ID;//用户服务评价的ID号码；
	
	public Integer getMNG_TextType() {
		return MNG_TextType;
	}
	public void setMNG_TextType(Integer mNG_TextType) {
		MNG_TextType = mNG_TextType;
	}
	public Integer getRD_ID() {
		return RD_ID;
	}
	public void setRD_ID(Integer rD_ID) {
		RD_ID = rD_ID;
	}
	public Integer getMNG_ID() {
		return MNG_ID;
	}
	public void setMNG_ID(Integer mNG_ID) {
		MNG_ID = mNG_ID;
	}
	public String getMNG_CONTXT() {
		return MNG_CONTXT;
	}
	public void setMNG_CONTXT(String mNG_CONTXT) {
		MNG_CONTXT = mNG_CONTXT;
	}
	public Integer getMNG_TYPE() {
		return MNG_TYPE;
	}
	public void setMNG_TYPE(Integer mNG_TYPE) {
		MNG_TYPE = mNG_TYPE;
	}
	public Integer getMNG_VuserID() {
		return MNG_VuserID;
	}
	public void setMNG_VuserID(Integer mNG_VuserID) {
		MNG_VuserID = mNG_VuserID;
	}
	public String getMNG_TIME() {
		return MNG_TIME;
	}
	public void setMNG_TIME(String mNG_TIME) {
		MNG_TIME = mNG_TIME;
	}
	public String getMNG_REMARK() {
		return MNG_REMARK;
	}
	public void setMNG_REMARK(String mNG_REMARK) {
		MNG_REMARK = mNG_REMARK;
	}
	public Integer getMNG_UserID() {
		return MNG_UserID;
	}
	public void setMNG_UserID(Integer mNG_UserID) {
		MNG_UserID = mNG_UserID;
	}
	@Override
	public String toString() {
		// The text fields MNG_CONTXT, MNG_TIME and MNG_REMARK are quoted, and the Integer fields
		// are written bare. An absent MNG_VuserID therefore appears as null, while a null text
		// field appears as the quoted string "null".
		return "{\"MNG_ID\":"+MNG_ID+", \"MNG_CONTXT\":\""+MNG_CONTXT+"\", \"MNG_TYPE\":"+MNG_TYPE+
				", \"MNG_VuserID\":"+MNG_VuserID+", \"MNG_TIME\":\""+MNG_TIME+"\", \"MNG_REMARK\":\""+
				MNG_REMARK+"\", \"MNG_UserID\":"+MNG_UserID+", \"MNG_TextType\":"+MNG_TextType+", \"RD_ID\":"+RD_ID+"}";
	}
	
	
	
}
