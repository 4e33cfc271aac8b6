/*
 * Holds one send record (VPR_id, VP_ID, VPR_sendID, VPR_ReciveID, time, price, remark and count)
 * plus user_nick and Top; toString writes the eight record fields as JSON and leaves out user_nick
 * and Top.
 */
package com.alvitec.onlyyou.bean.json;

/**
 * 用于传输 VPS实体类
 */
public class VProductSendRecoder{

	private Integer VPR_id;
	private Integer VP_ID;
	private Integer VPR_sendID;
	private Integer VPR_ReciveID;
	private String VPR_TIME;
	private Integer VPR_Price;
	private String VPR_remark;
	private Integer VPR_Count;
	private String user_nick;
	private Integer Top;
	
	public Integer getTop() {
		return Top;
	}
	public void setTop(Integer top) {
		Top = top;
	}
	public String getUser_nick() {
		return user_nick;
	}
	public void setUser_nick(String user_nick) {
		this.user_nick = user_nick;
	}
	public Integer getVPR_id() {
		return VPR_id;
	}
	public void setVPR_id(Integer vPR_id) {
		VPR_id = vPR_id;
	}
	public Integer getVP_ID() {
		return VP_ID;
	}
	public void setVP_ID(Integer vP_ID) {
		VP_ID = vP_ID;
	}
	public Integer getVPR_sendID() {
		return VPR_sendID;
	}
	public void setVPR_sendID(Integer vPR_sendID) {
		VPR_sendID = vPR_sendID;
	}
	public Integer getVPR_ReciveID() {
		return VPR_ReciveID;
	}
	public void setVPR_ReciveID(Integer vPR_ReciveID) {
		VPR_ReciveID = vPR_ReciveID;
	}
	public String getVPR_TIME() {
		return VPR_TIME;
	}
	public void setVPR_TIME(String vPR_TIME) {
		VPR_TIME = vPR_TIME;
	}
	public Integer getVPR_Price() {
		return VPR_Price;
	}
	public void setVPR_Price(Integer vPR_Price) {
		VPR_Price = vPR_Price;
	}
	public String getVPR_remark() {
		return VPR_remark;
	}
	public void setVPR_remark(String vPR_remark) {
		VPR_remark = vPR_remark;
	}
	/**
	 * The accessors spell the name VPR_count with a lower-case c, while the field and the toString
	 * key use VPR_Count, so any lookup by getter name and the JSON text differ by that one letter.
	 */
	public Integer getVPR_count() {
		return VPR_Count;
	}
	public void setVPR_count(Integer vPR_count) {
		VPR_Count = vPR_count;
	}
	
	@Override
	public String toString() {
		return "{\"VPR_id\":"+VPR_id+", \"VP_ID\":"+VP_ID+", \"VPR_sendID\":"+VPR_sendID+", \"VPR_ReciveID\":"+VPR_ReciveID+", \"VPR_TIME\":\""+VPR_TIME+"\", \"VPR_Price\":"+VPR_Price+", \"VPR_remark\":\""+VPR_remark+"\", \"VPR_Count\":"+VPR_Count+"}";
	}
}
