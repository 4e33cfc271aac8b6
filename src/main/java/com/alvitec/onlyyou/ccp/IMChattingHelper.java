/*
 * Bridges the chat SDK's receive and download callbacks to the app. Incoming text messages become
 * ChatMsg objects, are counted as unread, are passed to registered MsgListeners and, when allowed,
 * are shown as notifications. One lazily created instance holds the SDK chat manager and a send
 * listener, and sendECMessage re-reads that manager before every send. Offline batches are
 * processed one message behind: the last message is held in mOfflineMsg until the completion
 * callback handles it and broadcasts INTENT_ACTION_SYNC_MESSAGE. Media bodies get a local path and
 * are tracked in syncMessage while they download, and failed downloads are retried a bounded
 * number of times.
 */
package com.alvitec.onlyyou.ccp;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alvitec.onlyyou.app.MyApplication;
import com.alvitec.onlyyou.chatentiy.ChatMsg;
import com.alvitec.onlyyou.chatentiy.UserData;
import com.alvitec.onlyyou.thread.ThreadExecutor;
import com.alvitec.onlyyou.util.JsonUtils;
import com.alvitec.onlyyou.util.PersonInfoDBUtil;
import com.alvitec.onlyyou.util.StringUtil;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IMChattingHelper implements OnChatReceiveListener,
		ECChatManager.OnDownloadMessageListener {
	private static final String TAG = "ECSDK_Demo.IMChattingHelper";
	/**
	 * Created on the first getInstance call and set back to null by destroy, so the next call
	 * builds a fresh helper.
	 */
	private static IMChattingHelper sInstance;
	/**
	 * Static and null until the first addMsgListener call; destroy leaves it untouched, so
	 * registered listeners outlive the helper instance.
	 */
	private static List<MsgListener> msgListener;
	/** 消息同步广播 */
	public static final String INTENT_ACTION_SYNC_MESSAGE = "com.yuntongxun.ecdemo_sync_message";
	/** 是否同步离线消息 */
	private boolean isSyncOffline = false;
	/** 离线消息是否处理完毕 */
	private boolean isFirstSync = false;

	/** 待同步个数 */
	private int mHistoryMsgCount = 0;

	/**
	 * Downloads in flight, keyed by message id; an entry is removed when its download completes
	 * and put back when a retry is started.
	 */
	private static HashMap<String, SyncMsgEntry> syncMessage = new HashMap<String, SyncMsgEntry>();
	/**
	 * The newest offline message that has not yet been passed to doJudgeMessage.
	 */
	private ECMessage mOfflineMsg = null;

	/** 服务器人员版本 */
	public int mServicePersonVersion = 0;

	private ChatManagerListener mListener;
	/**
	 * Account of the conversation currently open; messages from it get no notification and no
	 * unread record, and the match ignores case.
	 */
	private static String chatVoip = "";
	private static boolean notifyFlag = true;
	/**
	 * 聊天管理对象
	 */
	private ECChatManager mChatManager;

	private IMChattingHelper() {
		mChatManager = SDKCoreHelper.getECChatManager();
		mListener = new ChatManagerListener();
	}

	public static IMChattingHelper getInstance() {
		if (sInstance == null) {
			sInstance = new IMChattingHelper();
		}
		return sInstance;
	}

	public static void setChatUid(String chatVoip) {
		IMChattingHelper.chatVoip = chatVoip;
	}

	public static String getChatUid() {
		return chatVoip;
	}

	public static void setNotifyFlag(boolean flag) {
		IMChattingHelper.notifyFlag = flag;
	}

	/**
	 * Re-reading on each send picks up a manager that SDKCoreHelper created or replaced after this
	 * helper was built.
	 */
	private void checkChatManager() {
		mChatManager = SDKCoreHelper.getECChatManager();
	}

	public static void sendECMessage(ECMessage requestMsg) {
		getInstance().checkChatManager();
		ECChatManager chatManager = getInstance().mChatManager;
		if (chatManager != null) {
			// With no manager available, the message is only marked FAILED, and no send listener
			// or report callback hears about it.
			requestMsg.setMsgTime(System.currentTimeMillis());
			chatManager.sendMessage(requestMsg, getInstance().mListener);
		} else {
			requestMsg.setMsgStatus(ECMessage.MessageStatus.FAILED);
		}
	}


	/**
	 * Only this instance's state is reset; msgListener is static and stays as it is.
	 */
	public void destroy() {
		if (syncMessage != null) {
			syncMessage.clear();
		}
		mListener = null;
		mChatManager = null;
		isFirstSync = false;
		sInstance = null;
	}

	public void addMsgListener(MsgListener l) {
		if (msgListener == null)
			msgListener = new ArrayList<MsgListener>();
		// contains relies on equals, so registering the same listener twice keeps a single entry.
		if (!msgListener.contains(l))
			msgListener.add(l);
	}

	public void removeMsgListener(MsgListener l) {
		// Before any listener is added the list is null, so the exception is swallowed and removal
		// is a no-op.
		try {
			msgListener.remove(l);
		} catch (Exception e) {
		}

	}

	private OnMessageReportCallback mOnMessageReportCallback;

	public static void setOnMessageReportCallback(OnMessageReportCallback onReportCallback) {
		getInstance().mOnMessageReportCallback = onReportCallback;

	}

	public interface OnMessageReportCallback {
		void onMessageReport(ECError error, ECMessage message);
		abstract void onPushMessage(String sessionId, List<ECMessage> msgs);
	}
	@Override
	public void OnReceivedMessage(ECMessage msg) {
		LogUtil.d(TAG, "[OnReceivedMessage] show notice " + true);
		// 接收到新消息
		if (msg != null) {
			doJudgeMessage(msg);
		}
	}

	/**
	 * 是否需要显示新消息通知
	 */
	private static boolean isShowNotice(ECMessage msg) {
		// Example: with chatVoip "abc", a message from "ABC" returns false; a null sender throws,
		// and the catch falls back to notifyFlag.
		try {
			if (msg.getForm().equalsIgnoreCase(chatVoip))
				return false;
		} catch (Exception e) {
			return notifyFlag;
		}

		return notifyFlag;
	}

	private synchronized void postReceiveMessage(ECMessage msg,
                                                 boolean showNotice, String userNick) {
		// Offline messages arrive with showNotice false, so for them this method does nothing at
		// all.
		if (!showNotice) {
			return;
		}

		if (showNotice) {
			if (msg.getType() != ECMessage.Type.TXT) {
				// Every non-text type is treated as carrying a file body.
				ECFileMessageBody fileBody = (ECFileMessageBody) msg.getBody();
				FileAccessor.initFileAccess();
				if (!TextUtils.isEmpty(fileBody.getRemoteUrl())) {
					boolean thumbnail = false;
					String fileExt = DemoUtils.getExtensionName(fileBody.getRemoteUrl());
					if (msg.getType() == ECMessage.Type.VOICE) {
						// Voice and generic files are named from an md5 of the current time, so
						// each call gets a new name, whereas image names are derived from the URL.
						fileBody.setLocalUrl(new File(FileAccessor.getVoicePathName(),
								DemoUtils.md5(String.valueOf(System.currentTimeMillis())) + ".amr").getAbsolutePath());
					} else if (msg.getType() == ECMessage.Type.IMAGE) {
						// 查找是否有缩略图
						ECImageMessageBody imgBody = (ECImageMessageBody) fileBody;
						thumbnail = !TextUtils.isEmpty(imgBody.getThumbnailFileUrl());
						// Uses the thumbnail URL when one exists and the remote URL otherwise, so
						// a repeated image URL always maps to the same local file.
						imgBody.setLocalUrl(
								new File(FileAccessor.getImagePathName(),
										DemoUtils.md5(thumbnail ? imgBody.getThumbnailFileUrl() : imgBody.getRemoteUrl())
												+ "." + fileExt).getAbsolutePath());
					} else {
						fileBody.setLocalUrl(new File(FileAccessor.getFilePathName(),
								DemoUtils.md5(String.valueOf(System.currentTimeMillis())) + "." + fileExt)
								.getAbsolutePath());
					}
					// The entry is registered before the download starts so that
					// onDownloadMessageComplete can find it for a retry.
					if (syncMessage != null) {
						syncMessage.put(msg.getMsgId(), new SyncMsgEntry(showNotice,
								thumbnail, msg));
					}

					if (mChatManager != null) {
						if(thumbnail){
							mChatManager.downloadThumbnailMessage(msg, this);
						}else{
							mChatManager.downloadMediaMessage(msg, this);
						}
					}
					// The file name falls back to the one FileAccessor derives from the remote
					// URL, then replaces the message's user data with a fileName pair.
					if (TextUtils.isEmpty(fileBody.getFileName())
							&& !TextUtils.isEmpty(fileBody.getRemoteUrl())) {
						fileBody.setFileName(FileAccessor.getFileName(fileBody
                                .getRemoteUrl()));
					}
					// save fileName from fileUrl
					msg.setUserData("fileName=" + fileBody.getFileName());
				} else {
					LogUtil.e(TAG, "ECMessage fileUrl: null");
				}
			}

			// 消息接收上报
			if(mOnMessageReportCallback != null){
				// onPushMessage takes a list, so the single message is wrapped in one.
				ArrayList<ECMessage> msgs = new ArrayList<ECMessage>();
				msgs.add(msg);
				mOnMessageReportCallback.onPushMessage(msg.getSessionId(), msgs);
			}
			// 显示新消息提醒
			if (showNotice) {
				showNotification(msg, userNick);
			}
		}
	}

	private static void showNotification(ECMessage msg, String userNick) {
		// 当前未在与该会话聊天时才弹出通知
		if (checkNeedNotification(msg.getSessionId())) {
			// Any showing notification is cancelled first; only text bodies supply a preview, so
			// other types post an empty one, titled with the nick or else the sender account.
			ECNotificationManager.getInstance().forceCancelNotification();
			String lastMsg = "";
			if (msg.getType() == ECMessage.Type.TXT) {
				lastMsg = ((ECTextMessageBody) msg.getBody()).getMessage();
			}
			ECNotificationManager.getInstance().showCustomNewMessageNotification(
					CCPAppManager.getContext(), lastMsg,
					StringUtil.isEmpty(userNick) ? msg.getForm() : userNick,
					msg.getSessionId(), msg.getType().ordinal());
		}
	}



	public static void checkDownFailMsg() {
	}

	/**
	 * Only TXT messages are handled; any other type falls through with no effect. Plain text goes
	 * straight to the listeners, while messages with JSON user data are classified by their file
	 * type.
	 */
	public void doJudgeMessage(final ECMessage message) {
		final String voip = message.getForm();
		if (message.getType() == ECMessage.Type.TXT) {
			final ChatMsg chatMsg = new ChatMsg();
			chatMsg.setVoipAccount(message.getForm());
			chatMsg.setReveiver(message.getTo());
			chatMsg.setToUid(message.getTo());
			chatMsg.setFromUid(message.getForm());
			chatMsg.setSender(message.getForm());
			chatMsg.setMsgId(message.getMsgId());
			chatMsg.setSessionId(message.getSessionId());
			ECTextMessageBody tb = (ECTextMessageBody) message.getBody();
			chatMsg.setMessage(tb.getMessage());
			// Empty user data keeps the ids taken from the SDK message; otherwise the parsed
			// sender and receiver ids override them.
			if (StringUtil.isEmpty(message.getUserData())) {

			}else{
				UserData userData = JsonUtils.fromJson(message.getUserData() ,UserData.class);
				chatMsg.setFromUid(userData.getFromUID()  + "");
				chatMsg.setToUid(userData.getToUID() + "");
				chatMsg.setUserData(userData);
				chatMsg.setFileUrl(userData.getFileUrl());
				chatMsg.setFileSize(userData.getFileSize());
				// A nonzero file type blanks the text; type 4 restores it with a phrase replaced
				// and sets the gift flag, while type 6 sets the request-gift flag.
				if(userData.getFileType() != 0){
					chatMsg.setMessage(null);
				}
				if(userData.getFileType() == 4){
					chatMsg.setGiftFlag(true);
					String msg = tb.getMessage().replace("送ta价值" , "赠送你价值");
					chatMsg.setMessage(msg);
				}else if(userData.getFileType() ==6){
					chatMsg.setRequestGiftFlag(true);
				}
				chatMsg.setReveiver(userData.getToUID() + "");
				chatMsg.setSender(userData.getFromUID() + "");
			}

			if (chatMsg != null) {
				if(chatMsg.getUserData() == null){
					invalidateUI(chatMsg , voip);
					return;
				}else{
					// 类型 5 为对方发回的回执消息，不做处理
					if(chatMsg.getUserData().getFileType() == 5){
						return ;
					}

					// A receipt goes out for every typed message except receipts, and it is sent
					// before the listeners are updated.
					sendResponseMsg(message.getForm(), message.getTo(), chatMsg);
					// Types 1 to 3 return after the UI update and so never reach the notification
					// step; types 0, 4 and other values continue to postReceiveMessage.
					if(chatMsg.getUserData().getFileType() == 1){
						chatMsg.setVoiceFlag(true);
						chatMsg.setMessage("[语音]");
						invalidateUI(chatMsg , voip);
						return;
					}else if(chatMsg.getUserData().getFileType() == 2){
						chatMsg.setVedioFlag(true);
						chatMsg.setMessage("[视频]");
						invalidateUI(chatMsg , voip);
						return;
					}else if(chatMsg.getUserData().getFileType() == 3){
						chatMsg.setImageFlag(true);
						chatMsg.setMessage("[图片]");
						invalidateUI(chatMsg , voip);
						return;
					}else if(chatMsg.getUserData().getFileType() ==6){
						chatMsg.setRequestGiftFlag(true);
						invalidateUI(chatMsg , voip);
					}else{
						invalidateUI(chatMsg , voip);
					}
				}
			}
			if(!chatMsg.isRequestGiftFlag()){
				postReceiveMessage(message, isShowNotice(message), chatMsg.getUserData().getUserNick());
			}

		}
	}

	/**
	 * Sends on a new thread a text message with from and to swapped and user data of type 5, which
	 * the receiving doJudgeMessage drops; a null send listener means no send report, and any
	 * exception is printed and dropped.
	 */
	public static void sendResponseMsg(final String from, final String to, final ChatMsg chatMsg){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ECMessage msg = ECMessage
							.createECMessage(ECMessage.Type.TXT);

					msg.setForm(to);
					// 设置消息接收者
					msg.setTo(from);
					// 设置消息方向为发送
					msg.setDirection(ECMessage.Direction.SEND);
					// 创建文本消息体，并添加到消息对象中
					ECTextMessageBody msgBody = new ECTextMessageBody("您好");
					msg.setBody(msgBody);
					UserData userData = new UserData();
					userData.setFileType(5);
					userData.setFromUID(chatMsg.getUserData().getToUID());
					userData.setToUID(chatMsg.getUserData().getFromUID());
					msg.setUserData(userData.toString());
					getInstance().mChatManager.sendMessage(msg, null);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();

	}

	/**
	 * Recording the unread message happens on the shared executor, and the listeners are then
	 * called from onPostExecute, on the main thread.
	 */
	private static void invalidateUI(final ChatMsg chatMsg , final String voip){
		checkNeedNotification(chatMsg.getFromUid());
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					// No unread record is stored when the sender's chat is open or the message is
					// a gift request; a non-numeric id throws, and the exception is swallowed.
					if (voip
							.equalsIgnoreCase(IMChattingHelper.chatVoip)
							|| chatMsg.isRequestGiftFlag()) {
					} else {
						PersonInfoDBUtil.insertUnReadMsg(Integer.parseInt(chatMsg.getSender()) , Integer.parseInt(chatMsg.getReveiver()),
								MyApplication.getInstance());
					}
				} catch (Exception e) {

				}

				return true;
			}

			protected void onPostExecute(Boolean result) {
				// The result is always true, so listeners are told even when storing the unread
				// record failed.
				if (result) {
					if (msgListener != null) {
						for (MsgListener listen : msgListener) {
							listen.incomingMessage(chatMsg, voip);
						}
					}
				} else
					super.onPostExecute(result);
			};
		}.executeOnExecutor(ThreadExecutor.THREAD_EXECUTOR);
	}


	public static boolean checkNeedNotification(String contactId) {

		String currentChattingContactId = ECPreferences.getSharedPreferences().getString(
				ECPreferenceSettings.SETTING_CHATTING_CONTACTID.getId(),
				(String) ECPreferenceSettings.SETTING_CHATTING_CONTACTID
						.getDefaultValue());
		// A null id always returns true; otherwise the id is compared exactly with the contact
		// saved in preferences.
		return contactId == null || !contactId.equals(currentChattingContactId);
	}

	@Override
	public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage groupNotice) {
	}

	@Override
	public void onOfflineMessageCount(int count) {
		// A positive count is one of the conditions onReceiveOfflineMessageCompletion needs before
		// it judges the last held message.
		mHistoryMsgCount = count;
	}

	@Override
	public int onGetOfflineMessage() {
		return -1;
	}

	@Override
	public void onReceiveOfflineMessage(List<ECMessage> msgs) {
		LogUtil.d(TAG, "[onReceiveOfflineMessage] show notice " + false);
		// 同步离线消息
		if (msgs != null && !msgs.isEmpty() && !isFirstSync) {
			isFirstSync = true;
		}

		// Every message but the last is handled here as a new one; the completion handles the last.
		for(ECMessage msg: msgs){
			// Example with batch [A, B, C]: A is held, B judges A, C judges B, and C stays held; a
			// message still held from a previous batch is judged at the start of the next one.
			if(mOfflineMsg != null){
				doJudgeMessage(mOfflineMsg);
			}
			mOfflineMsg = msg;
			postReceiveMessage(msg, false, null);
		}
	}

	@Override
	public void onReceiveOfflineMessageCompletion() {
		// With nothing held, nothing happens, not even the broadcast; otherwise the held message
		// is judged only when both a count and a batch were seen.
		if(mOfflineMsg != null){
			ECMessage lastECMessage = mOfflineMsg;
			if(lastECMessage !=null){
				if(mHistoryMsgCount >0 && isFirstSync){
					try {
						doJudgeMessage(lastECMessage);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}

			isSyncOffline = false;
			isFirstSync = false;
			CCPAppManager.getContext().sendBroadcast(
					new Intent(
							INTENT_ACTION_SYNC_MESSAGE));
			mOfflineMsg = null;
		}
	}

	@Override
	public void onServicePersonVersion(int version) {
		mServicePersonVersion = version;
	}

	@Override
	public void onReceiveDeskMessage(ECMessage msg) {
	}

	@Override
	public void onSoftVersion(String version, int sUpdateMode) {
		SDKCoreHelper.setSoftUpdate(version, sUpdateMode);
	}

	public static boolean isSyncOffline() {
		return getInstance().isSyncOffline;
	}

	private class ChatManagerListener implements ECChatManager.OnSendMessageListener {

		@Override
		public void onComplete(ECError error) {
		}

		@Override
		public void onSendMessageComplete(ECError error, ECMessage message) {
			// A sent voice message plays a sound before the result is reported to
			// mOnMessageReportCallback.
			if (message == null) {
				return;
			}

			if(message.getType() == ECMessage.Type.VOICE){
				try {
					DemoUtils.playNotifycationMusic(CCPAppManager.getContext(), "sound/voice_message_sent.mp3");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// 上报消息发送结果
			if(mOnMessageReportCallback != null){
				mOnMessageReportCallback.onMessageReport(error, message);
			}
		}

		@Override
		public void onProgress(String msgId, int totalByte, int progressByte) {
			LogUtil.d(TAG, "[IMChattingHelper - onProgress] msgId："+msgId
					+" ,total："+totalByte+" ,progress:" + progressByte);
		}

	}

	@Override
	public void onDownloadMessageComplete(ECError error, ECMessage message) {
		// Code 200 just drops the tracking entry, and any other code removes it and tries the
		// download again.
		if (error.errorCode == 200) {
			if (message != null) {
				LogUtil.d(TAG, "[onDownloadMessageComplete] msgId："+message.getMsgId());
				syncMessage.remove(message.getMsgId());
			}
		} else {
			SyncMsgEntry entry = syncMessage.remove(message.getMsgId());
			if (entry != null) {
				LogUtil.d(TAG, "[onDownloadMessageComplete] download fail , retry ："+entry.retryCount);
				retryDownload(entry);
			}
		}
	}

	@Override
	public void onComplete(ECError error) {

	}

	@Override
	public void onProgress(String msgId, int totalByte, int progressByte) {
		LogUtil.d(TAG, "[IMChattingHelper - onProgress] msgId: "+msgId
					+" , totalByte: "+totalByte+" , progressByte:" + progressByte);
	}

	/**
	 * Example: retryCount starts at 1, so the first two failures trigger downloads at counts 2 and
	 * 3 and the third failure stops, giving three attempts in all.
	 */
	private void retryDownload(SyncMsgEntry entry) {
		if (entry == null || entry.msg == null || entry.isRetryLimit()) {
			return;
		}
		entry.increase();
		if (mChatManager != null) {
			if(entry.thumbnail){
				mChatManager.downloadThumbnailMessage(entry.msg, this);
			}else{
				mChatManager.downloadMediaMessage(entry.msg, this);
			}
		}
		// Re-registering the entry lets the next failure find it and count it.
		syncMessage.put(entry.msg.getMsgId(), entry);
	}

	public class SyncMsgEntry {
		boolean showNotice = false;
		ECMessage msg;
		boolean thumbnail = false;
		private int retryCount = 1;

		public SyncMsgEntry(boolean showNotice, boolean thumbnail, ECMessage msg) {
			this.showNotice = showNotice;
			this.msg = msg;
			this.thumbnail = thumbnail;
		}

		public void increase() {
			this.retryCount++;
		}

		public boolean isRetryLimit() {
			return retryCount >= 3;
		}
	}

	public static final String GROUP_PRIVATE_TAG = "@priategroup.com";
	/**
	 * incomingMessage is called on the main thread, and useId receives the sender account of the
	 * incoming message.
	 */
	public interface MsgListener {
		public void incomingMessage(ChatMsg chatMsg , String useId);
	}
}
