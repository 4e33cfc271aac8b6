package com.yuntongxun.ecsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the IM SDK, which cannot be had here. 
 * The in-process router: an account logs in with its receive listener, and a message sent to an
 * account reaches that listener, or waits as offline until the account logs in.
 */
public class ECDevice {
	private static final Map<String, OnChatReceiveListener> online = new HashMap<String, OnChatReceiveListener>();
	private static final Map<String, List<ECMessage>> offline = new HashMap<String, List<ECMessage>>();
	private static final ECChatManager chatManager = new ECChatManager();

	/** Logs the account in; messages kept for it while it was away are handed over now. */
	public static void login(String account, OnChatReceiveListener listener) {
		List<ECMessage> kept;
		synchronized (ECDevice.class) {
			online.put(account, listener);
			kept = offline.remove(account);
		}
		if (kept != null) {
			listener.onOfflineMessageCount(kept.size());
			listener.onReceiveOfflineMessage(kept);
			listener.onReceiveOfflineMessageCompletion();
		}
	}

	static synchronized boolean isLoggedIn(String account) {
		return online.containsKey(account);
	}

	public static ECChatManager getECChatManager() {
		return chatManager;
	}

	static void deliver(ECMessage msg) {
		OnChatReceiveListener listener;
		synchronized (ECDevice.class) {
			listener = online.get(msg.getTo());
			if (listener == null) {
				List<ECMessage> list = offline.get(msg.getTo());
				if (list == null) {
					offline.put(msg.getTo(), list = new ArrayList<ECMessage>());
				}
				list.add(msg);
				return;
			}
		}
		ECMessage received = ECMessage.createECMessage(msg.getType());
		received.setForm(msg.getForm());
		received.setTo(msg.getTo());
		received.setSessionId(msg.getForm());
		received.setDirection(ECMessage.Direction.RECEIVE);
		// The receiver's copy shares the sender's body object, so a change to either shows in
		// both; the SDK's receiver gets its body from the network.
		received.setBody(msg.getBody());
		received.setUserData(msg.getUserData());
		received.setMsgStatus(ECMessage.MessageStatus.RECEIVE);
		listener.OnReceivedMessage(received);
	}
}
