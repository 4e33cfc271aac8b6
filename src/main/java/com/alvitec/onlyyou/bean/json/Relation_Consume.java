/*
 * Plain holder for one record with an Integer ReC_ID, five String fields, and two Integer fields
 * named Top and VUID; every field is boxed or a String, so any can be null, and each method only
 * reads or writes one field.
 */
package com.alvitec.onlyyou.bean.json;

/**
 * Serves as the element type of the Table array in SystemMsg; it has no toString override, unlike
 * several sibling classes.
 */
public class Relation_Consume{
	
	private Integer ReC_ID;
	private String  ReC_UserName;
	private String	ReC_VUserName;
	private String	ReC_Des;
	private String	ReC_Time;
	private String	ReC_Remark;
	private Integer Top;
	private Integer VUID;
	public Integer getReC_ID() {
		return ReC_ID;
	}
	public void setReC_ID(Integer reC_ID) {
		ReC_ID = reC_ID;
	}
	public String getReC_UserName() {
		return ReC_UserName;
	}
	public void setReC_UserName(String reC_UserName) {
		ReC_UserName = reC_UserName;
	}
	public String getReC_VUserName() {
		return ReC_VUserName;
	}
	public void setReC_VUserName(String reC_VUserName) {
		ReC_VUserName = reC_VUserName;
	}
	public String getReC_Des() {
		return ReC_Des;
	}
	public void setReC_Des(String reC_Des) {
		ReC_Des = reC_Des;
	}
	public String getReC_Time() {
		return ReC_Time;
	}
	public void setReC_Time(String reC_Time) {
		ReC_Time = reC_Time;
	}
	public String getReC_Remark() {
		return ReC_Remark;
	}
	public void setReC_Remark(String reC_Remark) {
		ReC_Remark = reC_Remark;
	}
	public Integer getTop() {
		return Top;
	}
	public void setTop(Integer top) {
		Top = top;
	}
	public Integer getVUID() {
		return VUID;
	}
	public void setVUID(Integer vUID) {
		VUID = vUID;
	}
	
}
