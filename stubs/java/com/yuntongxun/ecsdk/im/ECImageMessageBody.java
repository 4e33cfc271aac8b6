package com.yuntongxun.ecsdk.im;

/**
 * Stand-in for the IM SDK, which cannot be had here. 
 * An image body, with an optional thumbnail address.
 */
public class ECImageMessageBody extends ECFileMessageBody {
	/**
	 * No setter here, unlike the SDK.
	 */
	private String thumbnailFileUrl;

	public String getThumbnailFileUrl() {
		return thumbnailFileUrl;
	}
}
