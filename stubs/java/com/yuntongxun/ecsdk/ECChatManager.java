package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECFileMessageBody;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Stand-in for the IM SDK, which cannot be had here. 
 * Sends through the in-process router and downloads a message's file.
 */
public class ECChatManager {
	public interface OnSendMessageListener {
		void onSendMessageComplete(ECError error, ECMessage message);

		void onProgress(String msgId, int totalByte, int progressByte);

		void onComplete(ECError error);
	}

	public interface OnDownloadMessageListener {
		void onDownloadMessageComplete(ECError error, ECMessage message);

		void onProgress(String msgId, int totalByte, int progressByte);

		void onComplete(ECError error);
	}

	/** A send from an account that is not logged in. */
	private static final int NOT_LOGGED_IN = 401;

	/**
	 * Hands the message to the account it is for and reports 200; a send from an account that is
	 * not logged in is refused with NOT_LOGGED_IN.
	 */
	public void sendMessage(ECMessage msg, OnSendMessageListener listener) {
		if (!ECDevice.isLoggedIn(msg.getForm())) {
			msg.setMsgStatus(ECMessage.MessageStatus.FAILED);
			throw new IllegalStateException("IM error " + NOT_LOGGED_IN + ": " + msg.getForm() + " is not logged in");
		}
		msg.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
		ECDevice.deliver(msg);
		// Here the listener hears before sendMessage returns; the SDK sends over the network and
		// reports back later.
		if (listener != null) {
			listener.onSendMessageComplete(new ECError(200), msg);
		}
	}

	/** Copies the file of the message from its remote address to its local one. */
	public void downloadMediaMessage(ECMessage msg, OnDownloadMessageListener listener) {
		ECFileMessageBody body = (ECFileMessageBody) msg.getBody();
		int code = 200;
		try {
			InputStream in = new URL(body.getRemoteUrl()).openStream();
			OutputStream out = new FileOutputStream(body.getLocalUrl());
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			code = 404;
		}
		listener.onDownloadMessageComplete(new ECError(code), msg);
	}

	/**
	 * Copies the message's whole file, the same as downloadMediaMessage, where the SDK's call
	 * fetches only the thumbnail.
	 */
	public void downloadThumbnailMessage(ECMessage msg, OnDownloadMessageListener listener) {
		downloadMediaMessage(msg, listener);
	}
}
