/*
 * Describes one service with day, month and year prices as a mutable bean and renders it as a
 * JSON-style string. The same price trio appears in VirtureOwerService, but here as Integer, so an
 * unset price is null, and spelled mothprice and yearprice.
 */
package com.alvitec.onlyyou.bean.json;

public class VirtureService {
	private Integer VS_ID;
	private String VS_NAME;
	private Integer VS_dayPrice;
	private Integer VS_mothprice;
	private Integer VS_yearprice;
	private String VS_DES;

	public Integer getVS_ID() {
		return VS_ID;
	}

	public void setVS_ID(Integer vS_ID) {
		VS_ID = vS_ID;
	}

	public String getVS_NAME() {
		return VS_NAME;
	}

	public void setVS_NAME(String vS_NAME) {
		VS_NAME = vS_NAME;
	}

	public Integer getVS_dayPrice() {
		return VS_dayPrice;
	}

	public void setVS_dayPrice(Integer vS_dayPrice) {
		VS_dayPrice = vS_dayPrice;
	}

	public Integer getVS_mothprice() {
		return VS_mothprice;
	}

	public void setVS_mothprice(Integer vS_mothprice) {
		VS_mothprice = vS_mothprice;
	}

	public Integer getVS_yearprice() {
		return VS_yearprice;
	}

	public void setVS_yearprice(Integer vS_yearprice) {
		VS_yearprice = vS_yearprice;
	}

	public String getVS_DES() {
		return VS_DES;
	}

	public void setVS_DES(String vS_DES) {
		VS_DES = vS_DES;
	}

	@Override
	public String toString() {
		// The three prices go out unquoted, so a null price prints as the bare word null, while
		// VS_NAME and VS_DES are quoted.
		return "{\"VS_ID\":" + VS_ID + ", \"VS_NAME\":\"" + VS_NAME + 
				"\", \"VS_dayPrice\":" + VS_dayPrice + ", \"VS_mothprice\":" + 
				VS_mothprice + ", \"VS_yearprice\":" + VS_yearprice + 
				", \"VS_DES\":\"" +VS_DES +"\"}";
	}
}
