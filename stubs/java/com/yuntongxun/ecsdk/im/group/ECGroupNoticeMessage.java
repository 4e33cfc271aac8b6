package com.yuntongxun.ecsdk.im.group;

/**
 * Stand-in for the IM SDK, which cannot be had here. 
 * A group notice; no group features are used.
 */
public class ECGroupNoticeMessage {
}
