/*
 * Summarizes the gifts of one kind received by a recipient: the count, the gift name and an image
 * URL derived from the gift id.
 */
package com.alvitec.onlyyou.bean.json;

import com.alvitec.onlyyou.util.HttpURLTools;

public class GroupByGifts {
	
	private int VPR_ReciveID; //VPID
    private int VP_ID;  //礼物的ID
    private String Giftpath;  //礼物的Url
    private String VP_NAME; //礼物的在中文
	private int Giftcount; //收到礼物的次数
	
	
	public String getGiftpath() {
		// Rebuilds the path on every call from the server URL and VP_ID, overwriting any stored
		// value. For example, VP_ID 7 gives the server URL followed by "Gift/7.png". There is no
		// setter for this field.
		Giftpath=HttpURLTools.getServerUrl() + "Gift/"+VP_ID+".png";
		return Giftpath;
	}

	public String getVP_NAME() {
		return VP_NAME;
	}

	public void setVP_NAME(String vP_NAME) {
		VP_NAME = vP_NAME;
	}

	public int getVPR_ReciveID() {
		return VPR_ReciveID;
	}

	public void setVPR_ReciveID(int vPR_ReciveID) {
		VPR_ReciveID = vPR_ReciveID;
	}

	public int getVP_ID() {
		return VP_ID;
	}

	public void setVP_ID(int vP_ID) {
		VP_ID = vP_ID;
	}

	public int getGiftcount() {
		return Giftcount;
	}

	public void setGiftcount(int giftcount) {
		Giftcount = giftcount;
	} 

}
