/*
 * Carries one review of a booked service as a mutable bean, with a JSON-style toString for output.
 * Values are stored as given: the time stays a string and the grade is not checked against its
 * range.
 */
package com.alvitec.onlyyou.bean.json;

/**
 * 评价类
 * 
 */
public class VirtualEvaluate {
	private Integer VE_ID;// 评论ID
	private Integer VE_userID;// 用户ID
	private Integer VE_VuserID;//虚拟女郎ID
	private Integer VE_MVSID;//7天虚拟女郎预约服务ID
	private String VE_Time;// 评论时间（yyyy-MM-dd
								// HH:mm:ss）
	private Integer VE_Grade;// 评论等级(1,2,3,4,5)
	private String VE_Content;// 评论内容
	private String VE_Nick;//评论人昵称
	private String VE_ServiceName;//预约服务名称

	public Integer getVE_ID() {
		return VE_ID;
	}

	public void setVE_ID(Integer vE_ID) {
		VE_ID = vE_ID;
	}

	public Integer getVE_userID() {
		return VE_userID;
	}

	public void setVE_userID(Integer vE_userID) {
		VE_userID = vE_userID;
	}

	public Integer getVE_VuserID() {
		return VE_VuserID;
	}

	public void setVE_VuserID(Integer vE_VuserID) {
		VE_VuserID = vE_VuserID;
	}

	public Integer getVE_MVSID() {
		return VE_MVSID;
	}

	/**
	 * The setter for VE_MVSID is named setVE_VSID, unlike its getter, so callers and any
	 * name-based mapping must use this name to fill the field.
	 */
	public void setVE_VSID(Integer vE_VSID) {
		VE_MVSID = vE_VSID;
	}

	public String getVE_Time() {
		return VE_Time;
	}

	public void setVE_Time(String vE_Time) {
		VE_Time = vE_Time;
	}

	public Integer getVE_Grade() {
		return VE_Grade;
	}

	public void setVE_Grade(Integer vE_Grade) {
		VE_Grade = vE_Grade;
	}

	public String getVE_Content() {
		return VE_Content;
	}

	public void setVE_Content(String vE_Content) {
		VE_Content = vE_Content;
	}
	

	public String getVE_Nick() {
		return VE_Nick;
	}

	public void setVE_Nick(String vE_Nick) {
		VE_Nick = vE_Nick;
	}
	

	public String getVE_ServiceName() {
		return VE_ServiceName;
	}

	public void setVE_ServiceName(String vE_ServiceName) {
		VE_ServiceName = vE_ServiceName;
	}

	@Override
	public String toString() {
		// Numeric fields are written unquoted and text fields quoted, all nine in declaration
		// order; for example, VE_ID 7 and VE_Grade 5 give "VE_ID":7 and "VE_Grade":5.
		return "{\"VE_ID\":" + VE_ID + ", \"VE_userID\":" + VE_userID + ", \"VE_VuserID\":" + VE_VuserID + 
				", \"VE_MVSID\":" + VE_MVSID + ", \"VE_Time\":\"" + VE_Time + "\", \"VE_Grade\":" + VE_Grade +
				", \"VE_Content\":\"" + VE_Content + "\", \"VE_Nick\":\"" + VE_Nick + "\", \"VE_ServiceName\":\"" +VE_ServiceName +"\"}";
	}
}
