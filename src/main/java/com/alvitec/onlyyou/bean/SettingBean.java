/*
 * Holds one user's display and alert preferences, namely whether images are shown and whether
 * vibration and ringing are allowed, plus the user ID. All three flags start true, so a fresh
 * instance allows everything until a setter turns a flag off.
 */
package com.alvitec.onlyyou.bean;

public class SettingBean {

	/**
	 * 是否显示图片
	 **/
	private boolean imageFlag = true;
	/**
	 * 是否允许震动
	 **/
	private boolean vibratorFlag = true;
	/**
	 * 是否准许响铃
	 **/
	private boolean ringFlag = true;
	/**
	 * 用户对应ID
	 **/
	private int uid;

	/** 提供get set方法 **/
	public boolean isImageFlag() {
		return imageFlag;
	}

	public void setImageFlag(boolean imageFlag) {
		this.imageFlag = imageFlag;
	}

	/** 提供get set方法 **/
	public boolean isVibratorFlag() {
		return vibratorFlag;
	}

	public void setVibratorFlag(boolean vibratorFlag) {
		this.vibratorFlag = vibratorFlag;
	}

	public boolean isRingFlag() {
		return ringFlag;
	}

	public void setRingFlag(boolean ringFlag) {
		this.ringFlag = ringFlag;
	}

	/**
	 * Primitive int, so an instance that was never given an ID returns 0.
	 */
	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

}
