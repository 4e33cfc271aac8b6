package com.yuntongxun.ecsdk;

/**
 * Stand-in for the IM SDK, which cannot be had here. 
 * The body of a message.
 */
public abstract class ECMessageBody {
}
