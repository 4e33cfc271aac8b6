/*
 * Describes one free-trial record: trial id, the trialled service id, FT_Sid, a time string, a try
 * count, a remark and the trying user's id. It has plain accessors and a JSON-style toString.
 */
package com.alvitec.onlyyou.bean.json;

public class FreeTry {

	private Integer FT_ID;  //类免费试用的ID
    private Integer FT_VirtureID; //VP服务的ID号码
    /**
     * Unlike its neighbors this is a primitive int, so it reads 0 rather than null when never set,
     * and toString then prints 0.
     */
    private int FT_Sid;
    private String FT_TIME; //试用的时间
    private Integer FT_TryTime; //试用的次数
    private String FT_REMARK;  //试用的评论
    private Integer  FT_tryUserID; //试用的用户ID号码
    
	public Integer getFT_ID() {
		return FT_ID;
	}
	public void setFT_ID(Integer fT_ID) {
		FT_ID = fT_ID;
	}
	public Integer getFT_VirtureID() {
		return FT_VirtureID;
	}
	public void setFT_VirtureID(Integer fT_VirtureID) {
		FT_VirtureID = fT_VirtureID;
	}
	public int getFT_Sid() {
		return FT_Sid;
	}
	public void setFT_Sid(int fT_Sid) {
		FT_Sid = fT_Sid;
	}
	public String getFT_TIME() {
		return FT_TIME;
	}
	public void setFT_TIME(String fT_TIME) {
		FT_TIME = fT_TIME;
	}
	public Integer getFT_TryTime() {
		return FT_TryTime;
	}
	public void setFT_TryTime(Integer fT_TryTime) {
		FT_TryTime = fT_TryTime;
	}
	public String getFT_REMARK() {
		return FT_REMARK;
	}
	public void setFT_REMARK(String fT_REMARK) {
		FT_REMARK = fT_REMARK;
	}
	public Integer getFT_tryUserID() {
		return FT_tryUserID;
	}
	public void setFT_tryUserID(Integer fT_tryUserID) {
		FT_tryUserID = fT_tryUserID;
	}
	@Override
	public String toString() {
		// FT_TIME and FT_REMARK are quoted and the rest are written bare. An unset Integer prints
		// as null, for example "FT_TryTime":null.
		return "{\"FT_ID\":"+FT_ID+", \"FT_VirtureID\":"+FT_VirtureID+", \"FT_Sid\":"+FT_Sid+", \"FT_TIME\":\""+FT_TIME+
				"\", \"FT_TryTime\":"+FT_TryTime+", \"FT_REMARK\":\""+FT_REMARK+"\", \"FT_tryUserID\":"+FT_tryUserID+"}";
	}
    
     
}
