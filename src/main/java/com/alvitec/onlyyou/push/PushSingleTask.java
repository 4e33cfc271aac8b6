/*
 * Lazily created singleton that keeps a list of NewPushMessage listeners for pushed messages.
 * Callers add and remove listeners, and getCallBackList exposes the list itself. The list is
 * created on the first add, so getCallBackList returns null until then.
 */
package com.alvitec.onlyyou.push;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送的消息，只能保存到缓存或者接口内部，前台只能注册监听 <br>
 * 专用于把消息转发给前台用的
 * 
 */
public class PushSingleTask {
	private static PushSingleTask instance;

	public static PushSingleTask getInstance() {
		if (instance == null) {
			instance = new PushSingleTask();
		}
		return instance;
	}

	public void addCallBackList(NewPushMessage call) {
		if (callBackList == null) {
			callBackList = new ArrayList<NewPushMessage>();
		}
		callBackList.add(call);
	}

	public void removeCallBack(NewPushMessage call) {
		if (callBackList != null) {
			try {
				callBackList.remove(call);
			} catch (Exception e) {
			}
		}
	}

	private List<NewPushMessage> callBackList;

	/**
	 * 返回从服务器推送过来的消息
	 */
	public interface NewPushMessage {
		void onNewMsgComing(PushMessageBean message);
	}

	public List<NewPushMessage> getCallBackList() {
		return callBackList;
	}

}
