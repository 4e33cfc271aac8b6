/*
 * Holds the four VUC_ counters for one UID, under the same names VirtualGirlInfo carries. Every
 * field is a primitive int, so unset counters read as 0 and null cannot be stored; there is no
 * toString.
 */
package com.alvitec.onlyyou.bean.json;

public class VirtualUserCount {
	private int UID;
	private int VUC_RQ;
	private int VUC_Good;
	private int VUC_Skill;
	private int VUC_DY;
	public int getUID() {
		return UID;
	}
	public void setUID(int uID) {
		UID = uID;
	}
	public int getVUC_RQ() {
		return VUC_RQ;
	}
	public void setVUC_RQ(int vUC_RQ) {
		VUC_RQ = vUC_RQ;
	}
	public int getVUC_Good() {
		return VUC_Good;
	}
	public void setVUC_Good(int vUC_Good) {
		VUC_Good = vUC_Good;
	}
	public int getVUC_Skill() {
		return VUC_Skill;
	}
	public void setVUC_Skill(int vUC_Skill) {
		VUC_Skill = vUC_Skill;
	}
	public int getVUC_DY() {
		return VUC_DY;
	}
	public void setVUC_DY(int vUC_DY) {
		VUC_DY = vUC_DY;
	}
	
}
