/*
 * Serializable gift item: its name, ID, image link, price, description and how many are being
 * sent, all behind unchecked accessors.
 */
package com.alvitec.onlyyou.bean;

import java.io.Serializable;

public class GiftBean implements Serializable{
	/**
	 * Fixed version ID, so serialized gifts stay readable while the field layout remains
	 * compatible.
	 */
	private static final long serialVersionUID = -8354584513812721674L;

	/** 商品名称 */
	private String VP_NAME;
	/** 商品ID */
	private Integer giftID;
	/** 商品图片 */
	private String imageUrl;
	/** 商品价格 */
	private Integer preise;
	/** 商品说明描述 */
	private String description;
	/** 赠送数量 **/
	private int sendCount;

	public String getVP_NAME() {
		return VP_NAME;
	}

	public void setVP_NAME(String vP_NAME) {
		VP_NAME = vP_NAME;
	}

	public Integer getGiftID() {
		return giftID;
	}

	public void setGiftID(Integer giftID) {
		this.giftID = giftID;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Price is a boxed Integer and may be null, while sendCount is a primitive int that starts at
	 * 0.
	 */
	public Integer getPreise() {
		return preise;
	}

	public void setPreise(Integer preise) {
		this.preise = preise;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSendCount() {
		return sendCount;
	}

	public void setSendCount(int sendCount) {
		this.sendCount = sendCount;
	}
	
	
}
