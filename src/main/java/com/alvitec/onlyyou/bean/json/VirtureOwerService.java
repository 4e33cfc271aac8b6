/*
 * Holds one service's day, month and year pricing for a given UID and VS_ID as a mutable bean.
 * Prices are int, so an unset price reads as 0. fixedTime is kept apart from the prices and has
 * its own accessors.
 */
package com.alvitec.onlyyou.bean.json;

public class VirtureOwerService {

	private int VS_ID;
	private int UID;
	private int VOS_dayPrice;
	private int VOS_monthPrice;
	private int VOS_yearPrice;
	private String VOS_des;
	private String VOS_NAME;
	private int  fixedTime ;//7天约知己期限，多少天只能约一次  

	public int getFixedTime() {
		return fixedTime;
	}
	public void setFixedTime(int fixedTime) {
		this.fixedTime = fixedTime;
	}
	public int getVS_ID() {
		return VS_ID;
	}
	public void setVS_ID(int vS_ID) {
		VS_ID = vS_ID;
	}
	public int getUID() {
		return UID;
	}
	public void setUID(int uID) {
		UID = uID;
	}
	public int getVOS_dayPrice() {
		return VOS_dayPrice;
	}
	public void setVOS_dayPrice(int vOS_dayPrice) {
		VOS_dayPrice = vOS_dayPrice;
	}
	public int getVOS_monthPrice() {
		return VOS_monthPrice;
	}
	public void setVOS_monthPrice(int vOS_monthPrice) {
		VOS_monthPrice = vOS_monthPrice;
	}
	public int getVOS_yearPrice() {
		return VOS_yearPrice;
	}
	public void setVOS_yearPrice(int vOS_yearPrice) {
		VOS_yearPrice = vOS_yearPrice;
	}
	public String getVOS_des() {
		return VOS_des;
	}
	public void setVOS_des(String vOS_des) {
		VOS_des = vOS_des;
	}
	public String getVOS_NAME() {
		return VOS_NAME;
	}
	public void setVOS_NAME(String vOS_NAME) {
		VOS_NAME = vOS_NAME;
	}
	
	@Override
	public String toString() {
		// Writes the two IDs and three prices bare and the text fields quoted, but omits
		// fixedTime, so that limit never appears in this output.
		return "{\"VS_ID\":" + VS_ID + ", \"UID\":" + UID + ", \"VOS_dayPrice\":" + 
				VOS_dayPrice + ", \"VOS_monthPrice\":" + VOS_monthPrice + ", \"VOS_yearPrice\":" + 
				VOS_yearPrice + ", \"VOS_des\":\"" + VOS_des + "\", \"VOS_NAME\":\"" + 
				VOS_NAME +"\"}";
	}
}
