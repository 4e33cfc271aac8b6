package com.yuntongxun.ecsdk;

/**
 * Stand-in for the IM SDK, which cannot be had here. 
 * The result of an IM call; 200 is success.
 */
public class ECError {
	public int errorCode;

	public ECError(int errorCode) {
		this.errorCode = errorCode;
	}
}
