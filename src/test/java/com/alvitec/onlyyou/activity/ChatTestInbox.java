/*
 * Collects what a virtual user receives over the IM SDK into a list the test supplies. Live
 * messages and offline batches both go into it, and every other callback is ignored.
 */
package com.alvitec.onlyyou.activity;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.util.List;

/** A virtual user's side of the IM service in tests: keeps what she receives. */
public class ChatTestInbox implements OnChatReceiveListener {
	/**
	 * The test's own list, read while messages arrive, so callers pass a thread-safe list.
	 */
	private final List<ECMessage> inbox;

	ChatTestInbox(List<ECMessage> inbox) {
		this.inbox = inbox;
	}

	public void OnReceivedMessage(ECMessage msg) {
		inbox.add(msg);
	}

	public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage notice) {
	}

	public void onOfflineMessageCount(int count) {
	}

	public int onGetOfflineMessage() {
		return 0;
	}

	public void onReceiveOfflineMessage(List<ECMessage> msgs) {
		inbox.addAll(msgs);
	}

	public void onReceiveOfflineMessageCompletion() {
	}

	public void onServicePersonVersion(int version) {
	}

	public void onReceiveDeskMessage(ECMessage msg) {
	}

	public void onSoftVersion(String version, int mode) {
	}
}
