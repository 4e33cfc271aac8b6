/*
 * Describes one purchasable product as a mutable bean with a JSON-style toString. The kind, period
 * type and status are plain integer codes, whose meanings are listed on the fields and are not
 * enforced here.
 */
package com.alvitec.onlyyou.bean.json;

public class VirtualProduct {
	private Integer VP_ID;// VIP与鲜花产品ID
	private Integer VP_KIND;// 产品类型(产品类型(0-VIPid 1-鲜花ID))
	private String VP_NAME;// 产品名称
	private Integer VP_UseType;//(使用周期类型 1按10天使用,2按月使用,3按年使用,4按次使用)
	/**
	 * Example: VP_UseType 2 with VP_ConsumeVal 30 reads as 30 days, and VP_UseType 4 with 5 reads
	 * as five uses.
	 */
	private Integer VP_ConsumeVal;// VP_UseType为1,2,3时,该字段为天数,为4时该字段为次数
	private String VP_des;//VIP描述
	private Integer VP_status; //VIP状态  0为停用，1为启用
	public Integer getVP_ID() {
		return VP_ID;
	}
	public void setVP_ID(Integer vP_ID) {
		VP_ID = vP_ID;
	}
	public Integer getVP_KIND() {
		return VP_KIND;
	}
	public void setVP_KIND(Integer vP_KIND) {
		VP_KIND = vP_KIND;
	}
	public String getVP_NAME() {
		return VP_NAME;
	}
	public void setVP_NAME(String vP_NAME) {
		VP_NAME = vP_NAME;
	}
	public Integer getVP_UseType() {
		return VP_UseType;
	}
	public void setVP_UseType(Integer vP_UseType) {
		VP_UseType = vP_UseType;
	}
	public Integer getVP_ConsumeVal() {
		return VP_ConsumeVal;
	}
	public void setVP_ConsumeVal(Integer vP_ConsumeVal) {
		VP_ConsumeVal = vP_ConsumeVal;
	}
	

	public String getVP_des() {
		return VP_des;
	}
	public void setVP_des(String vP_des) {
		VP_des = vP_des;
	}
	public Integer getVP_status() {
		return VP_status;
	}
	public void setVP_status(Integer vP_status) {
		VP_status = vP_status;
	}
	@Override
	public String toString() {
		// VP_NAME and VP_des are quoted and all five Integer fields are bare, so a null number
		// prints as null.
		return "{\"VP_ID\":" + VP_ID + ", \"VP_KIND\":" + VP_KIND +
				", \"VP_NAME\":\"" + VP_NAME + "\", \"VP_UseType\":" + VP_UseType +
				", \"VP_ConsumeVal\":" + VP_ConsumeVal + ", \"VP_des\":\"" + VP_des + 
				"\", \"VP_status\":" + VP_status +"}";
	}

}
