/*
 * Carries one complaint: its id, the complaining user's id and nickname, a time string, the
 * complaint text and the reply text, with plain accessors and a hand-built JSON-style toString.
 */
package com.alvitec.onlyyou.bean.json;

public class Complaints {
	
	private Integer CP_ID;   //投诉时候的唯一ID
	private Integer CP_UserID;  //投诉人ID
	private String CP_UserNick;   //投诉人昵称
	private String CP_Time;   //是投诉的时间戳
	private String Cp_Content;  //投诉的内容
	private String Cp_ReContent; //回复的内容。
	
	public Integer getCP_ID() {
		return CP_ID;
	}
	public void setCP_ID(Integer cP_ID) {
		CP_ID = cP_ID;
	}
	public Integer getCP_UserID() {
		return CP_UserID;
	}
	public void setCP_UserID(Integer cP_UserID) {
		CP_UserID = cP_UserID;
	}
	public String getCP_UserNick() {
		return CP_UserNick;
	}
	public void setCP_UserNick(String cP_UserNick) {
		CP_UserNick = cP_UserNick;
	}
	public String getCP_Time() {
		return CP_Time;
	}
	public void setCP_Time(String cP_Time) {
		CP_Time = cP_Time;
	}
	public String getCp_Content() {
		return Cp_Content;
	}
	public void setCp_Content(String cp_Content) {
		Cp_Content = cp_Content;
	}
	public String getCp_ReContent() {
		return Cp_ReContent;
	}
	public void setCp_ReContent(String cp_ReContent) {
		Cp_ReContent = cp_ReContent;
	}

	@Override
	public String toString() {
		// Numbers are written bare and strings in quotes. A null Integer therefore prints as null,
		// while a null String prints as the quoted text "null"; for example, an unset reply gives
		// "Cp_ReContent":"null".
		return "{\"CP_ID\":"+CP_ID+", \"CP_UserID\":"+CP_UserID+", \"CP_UserNick\":\""+CP_UserNick+"\", \"CP_Time\":\""
				+CP_Time+"\", \"Cp_Content\":\""+Cp_Content+"\", \"Cp_ReContent\":\""+Cp_ReContent+"\"}";
	}
	
	

}
