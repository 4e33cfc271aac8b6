/*
 * Carries one record keyed by an Integer UID plus seven String fields, from VVV_V_versign to
 * VC_UseTime, each set and read through plain accessors; toString renders all eight as one JSON
 * object.
 */
package com.alvitec.onlyyou.bean.json;

/**VIPVersign表
 */
public class VIPVersign {
	private Integer UID;
	private String	VVV_V_versign;
	private String	VVV_V_Tel;
	private String	VVV_V_Card;
	private String 	VVV_V_RealName;
	private String	VVV_V_photo;
	private String	VVV_V_time;
	private String	VC_UseTime;
	
	public Integer getUID() {
		return UID;
	}
	public void setUID(Integer uID) {
		UID = uID;
	}
	public String getVVV_V_versign() {
		return VVV_V_versign;
	}
	public void setVVV_V_versign(String vVV_V_versign) {
		VVV_V_versign = vVV_V_versign;
	}
	public String getVVV_V_Tel() {
		return VVV_V_Tel;
	}
	public void setVVV_V_Tel(String vVV_V_Tel) {
		VVV_V_Tel = vVV_V_Tel;
	}
	public String getVVV_V_Card() {
		return VVV_V_Card;
	}
	public void setVVV_V_Card(String vVV_V_Card) {
		VVV_V_Card = vVV_V_Card;
	}
	public String getVVV_V_RealName() {
		return VVV_V_RealName;
	}
	public void setVVV_V_RealName(String vVV_V_RealName) {
		VVV_V_RealName = vVV_V_RealName;
	}
	public String getVVV_V_photo() {
		return VVV_V_photo;
	}
	public void setVVV_V_photo(String vVV_V_photo) {
		VVV_V_photo = vVV_V_photo;
	}
	public String getVVV_V_time() {
		return VVV_V_time;
	}
	public void setVVV_V_time(String vVV_V_time) {
		VVV_V_time = vVV_V_time;
	}
	public String getVC_UseTime() {
		return VC_UseTime;
	}
	public void setVC_UseTime(String vC_UseTime) {
		VC_UseTime = vC_UseTime;
	}
	
	@Override
	public String toString() {
		// UID is the only value written bare; the seven strings are wrapped in quotes, so a null
		// one appears as "null" in quotes, unlike a null UID, which prints as bare null.
		return "{\"UID\":"+UID+", \"VVV_V_versign\":\""+VVV_V_versign+"\", \"VVV_V_Tel\":\""+VVV_V_Tel+"\", \"VVV_V_Card\":\""+VVV_V_Card+"\", \"VVV_V_RealName\":\""+VVV_V_RealName+"\", \"VVV_V_photo\":\""+VVV_V_photo+"\", \"VVV_V_time\":\""+VVV_V_time+"\", \"VC_UseTime\":\""+VC_UseTime+"\"}";
	}

}
