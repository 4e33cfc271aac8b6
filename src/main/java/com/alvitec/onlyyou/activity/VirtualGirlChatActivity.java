/*
 * Runs a one-to-one chat with the partner passed in the intent as a FixedServerBean. It loads
 * stored history page by page from the server and sends text, gifts and recorded voice to the
 * partner through the IM chat manager. onCreate reads the bean and registers for incoming
 * messages, initViews wires the input controls, and initListView builds the sender profile and the
 * adapter and then starts the history load. Text and gift sends go through sendCharMessage, which
 * saves and lists the message through insertChatRecord. Voice goes record → stopRecordVoice →
 * sendFile (upload) → sendCharMessage. Incoming messages are passed through the Handler so the
 * list changes on the main thread, and a proximity sensor switches the audio mode while the screen
 * is active.
 */
package com.alvitec.onlyyou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.MediaRecorder.OnErrorListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activitysuport.BaseActivity;
import com.alvitec.onlyyou.activitysuport.LoginState;
import com.alvitec.onlyyou.adapter.ChatAdapter;
import com.alvitec.onlyyou.adapter.ChatAdapter.OnViewClickedListener;
import com.alvitec.onlyyou.bean.FixedServerBean;
import com.alvitec.onlyyou.bean.GiftBean;
import com.alvitec.onlyyou.bean.json.CallVerfyBean;
import com.alvitec.onlyyou.bean.json.SendPushMsg;
import com.alvitec.onlyyou.bean.json.VirtualGirlInfo;
import com.alvitec.onlyyou.ccp.IMChattingHelper;
import com.alvitec.onlyyou.ccp.IMChattingHelper.MsgListener;
import com.alvitec.onlyyou.ccp.SDKCoreHelper;
import com.alvitec.onlyyou.chatentiy.ChatMsg;
import com.alvitec.onlyyou.chatentiy.ChatRecord;
import com.alvitec.onlyyou.chatentiy.UserData;
import com.alvitec.onlyyou.medio.LengthMedia;
import com.alvitec.onlyyou.popup.SystemTextPopup;
import com.alvitec.onlyyou.thread.ThreadExecutor;
import com.alvitec.onlyyou.util.AsyncPostStream;
import com.alvitec.onlyyou.util.AsyncUtil;
import com.alvitec.onlyyou.util.EmoticonUtil;
import com.alvitec.onlyyou.util.HttpURLTools;
import com.alvitec.onlyyou.util.JsonUtils;
import com.alvitec.onlyyou.util.StringUtil;
import com.alvitec.onlyyou.util.ToastUtil;
import com.alvitec.onlyyou.views.AppPanel;
import com.alvitec.onlyyou.views.CCPEditText;
import com.alvitec.onlyyou.views.ChatExtraLayout;
import com.alvitec.onlyyou.views.ChatImagePopup;
import com.alvitec.onlyyou.views.EmojiGrid.OnEmojiItemClickListener;
import com.alvitec.onlyyou.views.PullRefreshListView;
import com.alvitec.onlyyou.views.SqliteDBUtil;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays four roles in one object: click dispatcher for its own views and the detail popup, IM
 * message listener, Handler callback for main-thread list updates, and proximity-sensor listener.
 */
public class VirtualGirlChatActivity extends BaseActivity implements OnClickListener, MsgListener, Handler.Callback, SensorEventListener {

	/**
	 * Built with this activity as its callback, so every message sent to it ends up in
	 * handleMessage on the main thread.
	 */
	private Handler handler;

	/**
	 * One instance is shared by every outgoing message; sendFile, sendGift and the send button
	 * overwrite its file type and URL before each send, so its fields always describe the latest
	 * send.
	 */
	private UserData userData;
	private FixedServerBean fixedServer;
	private ChatImagePopup photoPopup;
	private ToggleButton toggleButton;
	private InputMethodManager mInputMethodManager;
	private CCPEditText editText;
	private TextView voiceBtn;
	private AppPanel appPanel;
	private ChatAdapter adapter;
	private PullRefreshListView listView;
	/**
	 * Lets onBackPressed close a keyboard that this code opened before it leaves the screen.
	 */
	private boolean softInputKeyboardFlag = false;
	private ChatExtraLayout chatExtraLayout;

	/**
	 * Message codes for handleMessage; MARK_ET_NULL and NOTIFYDATACHANGED both force auto-scroll
	 * and redraw the list.
	 */
	private static final int REFLUSH_LISTVIEW = 10007;
	private static final int NOTIFYDATACHANGED = 10006;
	private static final int MARK_ET_NULL = 10005;
	/**
	 * Request code for the gift store, checked in onActivityResult.
	 */
	private static final int GIFT = 10008;
	public static String REQUEST_GIFT_TEXT = "秘书陪你聊了这么久，送个礼物安慰一下吧！";// 要求送礼物的文本提示

	private int recordCount = 0;
	private static final int MESSAGE_UPDATE = 100014;
	/**
	 * Copied onto every record this screen saves, through setStateFlag; an incoming message from
	 * the partner sets it back to true.
	 */
	private boolean onLineFlag = true;
	/**
	 * The 1-based history page the next request will ask for; it advances after every response,
	 * even an empty one.
	 */
	private int currentChatPage = 1;

	private PopupWindow detailPopup;
	private MediaRecorder mMediaRecorder;
	/**
	 * Set to true when a recording starts and cleared by the recorder's error listener;
	 * stopRecordVoice uploads only while it is still true.
	 */
	private boolean recordError = false;
	private String voicePath; // 语音路径
	private AnimationDrawable animationDrawable;

	private AudioManager audioManager;
	private SensorManager mSensorManager;
	private Sensor mSensor;
	private SystemTextPopup systemPopup = null;

	// 标记对方离线并发送离线推送提醒
	Runnable run = new Runnable() {
		@Override
		public void run() {
			onLineFlag = false;
			sendPushMsg();
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created first because finish() uses it, and finish() can run from the early exits just
		// below.
		handler = new Handler(this);
		setContentView(R.layout.virtual_chat_activity_layout);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		// A missing extras bundle throws here instead of returning null, so the exception path
		// also closes the screen.
		try {
			this.fixedServer = (FixedServerBean) getIntent().getExtras().get("FixedServerBean");
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			return;
		}
		if (fixedServer == null) {
			finish();
		} else {

			TextView chatTitle = (TextView) findViewById(R.id.chat_title);
			// The title keeps its layout default when the partner has no name.
			if (!StringUtil.isEmpty(fixedServer.getName())) {
				chatTitle.setText("与" + fixedServer.getName() + "聊天中");
			}

			findViewById(R.id.fix_server_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.fix_server_btn).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					VirtualGirlInfo vgb = new VirtualGirlInfo();
					vgb.setUID(fixedServer.getvUID());
					vgb.setUser_nick(fixedServer.getName());
					// The avatar URL repeats the partner's vUID as both folder and file name, e.g.
					// vUID 42 gives UploadHeaderImg/42/42.jpg under the server URL.
					vgb.setHeadImagePath(HttpURLTools.getServerUrl() + "UploadHeaderImg/" + fixedServer.getvUID() + "/" + fixedServer.getvUID() + ".jpg");
					vgb.setVUC_Skill(-1);
					Intent in = new Intent(VirtualGirlChatActivity.this, VirGrilInfos.class);
					in.putExtra("Vusers", vgb);
					startActivity(in);
				}
			});
			mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Registration happens only after a valid bean is read; finish() removes the listener
			// and clears the chat uid again.
			IMChattingHelper.getInstance().addMsgListener(this);
			IMChattingHelper.setChatUid(fixedServer.getVoipAccount());
			initViews();
		}
	}

	private void initViews() {
		EmoticonUtil.initEmoji(this.getApplicationContext());

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.send_gift).setOnClickListener(this);
		findViewById(R.id.details).setOnClickListener(this);
		findViewById(R.id.send_btn).setOnClickListener(this);
		findViewById(R.id.send_emoji).setOnClickListener(this);

		editText = (CCPEditText) findViewById(R.id.input_edit);

		appPanel = (AppPanel) findViewById(R.id.chatting_app_panel);

		findViewById(R.id.add_extra_function).setOnClickListener(this);
		chatExtraLayout = (ChatExtraLayout) findViewById(R.id.extra_layout);

		// The extra layout gets the gift area as its anchor view and the partner bean; gift picks
		// made there come back through sendGift.
		chatExtraLayout.setPopupShowView(findViewById(R.id.gift_layout));
		chatExtraLayout.setFixedServer(fixedServer);
		chatExtraLayout.setOnGiftClickListener(new ChatExtraLayout.OnGiftClickListener() {

			@Override
			public void onGiftClickListener(GiftBean giftBean, int giftCount) {
				sendGift(giftBean, giftCount);
			}
		});

		appPanel.setOnEmojiItemClickListener(new OnEmojiItemClickListener() {
			public void onEmojiItemClick(int emojiid, String emojiName) {
				editText.setEmojiText(emojiName);
			}

			@Override
			public void onEmojiDelClick() {
				appPanel.setVisibility(View.GONE);
			}
		});
		voiceBtn = (TextView) findViewById(R.id.voice);
		toggleButton = (ToggleButton) findViewById(R.id.toggleButton);

		toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked means text mode: the hold-to-talk button hides and the text row shows.
				// Both branches close the emoji panel.
				if (isChecked) {
					voiceBtn.setVisibility(View.GONE);
					findViewById(R.id.text_input_layout).setVisibility(View.VISIBLE);
					appPanel.setVisibility(View.GONE);
				} else {
					voiceBtn.setVisibility(View.VISIBLE);
					findViewById(R.id.text_input_layout).setVisibility(View.GONE);
					appPanel.setVisibility(View.GONE);
				}
			}
		});
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typing swaps the extras button for the send button and closes the extras layout;
				// clearing the text swaps them back.
				if (editText.getText() != null && !StringUtil.isEmpty(editText.getText().toString())) {
					findViewById(R.id.add_extra_function).setVisibility(View.GONE);
					findViewById(R.id.extra_layout).setVisibility(View.GONE);
					findViewById(R.id.send_btn).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.add_extra_function).setVisibility(View.VISIBLE);
					findViewById(R.id.send_btn).setVisibility(View.GONE);
				}

			}
		});
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus forces text mode: keyboard and text row visible, emoji panel and
				// voice button hidden.
				if (hasFocus) {
					mInputMethodManager.showSoftInput(editText, 0);
					softInputKeyboardFlag = true;
					findViewById(R.id.text_input_layout).setVisibility(View.VISIBLE);
					appPanel.setVisibility(View.GONE);
					voiceBtn.setVisibility(View.GONE);
				} else {
					mInputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					softInputKeyboardFlag = false;
				}
			}
		});

		voiceBtn.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// While the button is hidden, touches do nothing but are still consumed.
				if (voiceBtn.getVisibility() == View.VISIBLE) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						voiceBtn.setText(getResources().getString(R.string.chat_take_off_send));
						voiceBtn.setTextColor(Color.GRAY);

						// The popup is created before recording starts, so the release handler
						// always has the current pw to dismiss.
						doYuyin();
						recordVoice();
					}

					if (event.getAction() == MotionEvent.ACTION_UP) {
						voiceBtn.setText(getResources().getString(R.string.chat_press_to_talk));
						voiceBtn.setTextColor(Color.BLUE);

						if (pw != null) {
							pw.dismiss();
						}
						stopRecordVoice();
					}
				}
				// Consuming ACTION_DOWN is what lets this listener receive the matching ACTION_UP.
				return true;
			}
		});
		findViewById(R.id.relativeLayout).getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// A large gap between root view and layout means the keyboard has taken space. For
				// example, a root of 1920 px and a layout of 1100 px gives 820 > 100, so the emoji
				// panel hides and never shares the screen with the keyboard.
				int heightDiff = findViewById(R.id.relativeLayout).getRootView().getHeight() - findViewById(R.id.relativeLayout).getHeight();
				if (heightDiff > 100) { // if more than 100 pixels, its probably a
										// keyboard...
					appPanel.setVisibility(View.GONE);
				}
			}
		});
		initListView();
	}

	/**
	 * stop() runs on the executor thread; MediaRecorder.stop throws when no valid audio was
	 * captured (for example a very short press), and in that case the path is cleared and false is
	 * returned.
	 */
	private void stopRecordVoice() {
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				if (mMediaRecorder != null) {
					try {
						mMediaRecorder.stop();
						mMediaRecorder.reset();
					} catch (Exception e) {
						voicePath = null;
						return false;
					}
				}
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (pw != null) {
					pw.dismiss();
				}
				// The upload needs all three: stop succeeded, no recorder error arrived since
				// start, and a path still exists. Otherwise the user sees a toast with the
				// hold-to-record hint.
				if (result && recordError && !StringUtil.isEmpty(voicePath)) {
					sendFile(voicePath);
				} else {
					ToastUtil.showToast(getApplicationContext(), "长按录音，松开发送语音");
				}
			}
		}.executeOnExecutor(ThreadExecutor.THREAD_EXECUTOR);
	}

	private void initListView() {
		this.userData = new UserData();
		// The sender profile comes from the login state: own UID as sender, partner vUID as
		// receiver, VIP level, and the nickname, falling back to the VoIP account when the
		// nickname is null or reading it throws.
		userData.setFromUID(LoginState.getInstance(getApplicationContext()).getUserInfo().getUID());
		userData.setToUID(fixedServer.getvUID());
		userData.setVIP(LoginState.getInstance(this).getUserInfo().getVIP());
		String userNick;
		try {
			userNick = LoginState.getInstance(this).getUserInfo().getUser_nick();
		} catch (Exception e) {
			e.printStackTrace();
			userNick = null;
		}
		userData.setUserNick(userNick == null ? LoginState.getInstance(this).getUserInfo().getVoipAccount() : userNick);
		listView = (PullRefreshListView) findViewById(R.id.pullToRefresh);
		// Starts with no data; history pages are prepended and new messages appended straight onto
		// getListData().
		adapter = new ChatAdapter(this, null);
		adapter.setFixedServer(fixedServer);
		adapter.setOnViewClickedListener(new OnViewClickedListener() {

			@Override
			public void onVideoClicked(ChatMsg chatMsg) {
				Intent intent = new Intent(VirtualGirlChatActivity.this, VideoActivity.class);
				intent.putExtra("filePath", chatMsg);
				startActivity(intent);
			}

			@Override
			public void onImageClicked(ChatMsg chatMsg) {

				photoPopup = new ChatImagePopup(chatMsg.getFileUrl(), VirtualGirlChatActivity.this);
				photoPopup.showAtLocation((View) findViewById(R.id.relativeLayout), Gravity.CENTER, 0, 0);
			}

			@Override
			public void onSendFailClicked(ChatMsg chatMsg) {

			}
		});
		listView.setAdapter(adapter);
		// Starts in always-scroll mode so the first page lands at the bottom; later pages and
		// incoming messages switch it to normal.
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		listView.setonRefreshListener(new PullRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Each pull asks for the next page of 10, using the counter the previous response
				// advanced.
				refreshListView(currentChatPage, 10);
			}
		});

		refreshListView(this.currentChatPage, 10);
	}

	private void refreshListView(int currentPage, int pageSize) {
		// The service takes a list of single-entry maps, in this order: SendID, ReveID, an empty
		// state, cpage and pagesize.
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		Map<String, String> sendIdParam = new HashMap<String, String>();
		sendIdParam.put("SendID", "" + LoginState.getInstance(getApplicationContext()).getUserInfo().getUID());
		listParams.add(sendIdParam);
		Map<String, String> receiverParam = new HashMap<String, String>();
		receiverParam.put("ReveID", "" + fixedServer.getvUID());
		listParams.add(receiverParam);
		Map<String, String> state = new HashMap<String, String>();
		state.put("state", "");
		listParams.add(state);
		Map<String, String> cpage = new HashMap<String, String>();
		cpage.put("cpage", "" + currentPage);
		listParams.add(cpage);
		Map<String, String> pagesize = new HashMap<String, String>();
		pagesize.put("pagesize", "" + pageSize);
		listParams.add(pagesize);
		new AsyncUtil("Users", "GetChatListByID", listParams) {

			@Override
			protected void onPreExecute() {
				// Reads the field, not the currentPage parameter, so the dialog appears only while
				// the first page is loading.
				if (currentChatPage == 1) { // 首页才提示正在获取
					setProgressDialog(VirtualGirlChatActivity.this, "正在加载聊天记录");
				}

			}

			@Override
			protected void onPostExecute(String result) {
				// Advanced before the result is checked, so an empty or unparseable page still
				// moves the next pull forward.
				currentChatPage++;
				
				
				// A screen already left gets no ticker.
				if (systemPopup == null && !isFinishing()) {
					// Sizes use integer division on the display size, e.g. width 1080 gives
					// 1080/10*9 = 972 and an x offset of 1080/20 = 54; height 1920 gives 1920/6 =
					// 320.
					systemPopup = new SystemTextPopup(VirtualGirlChatActivity.this,
							(getWindowManager().getDefaultDisplay().getWidth()) / 10 * 9,
							(getWindowManager().getDefaultDisplay().getHeight()) / 6, fixedServer.getvUID());
					systemPopup.showAsDropDown(findViewById(R.id.head_title), (getWindowManager().getDefaultDisplay().getWidth()) / 20, 0);
				}
				
				if (getProgressDialog() != null) {
					getProgressDialog().dismiss();
				}
				// An empty reply and a reply that does not parse as ChatRecord are handled the
				// same way: stop the refresh spinner and show the no-more-records toast.
				if (StringUtil.isEmpty(result)) {

					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
					ToastUtil.showToast(getApplicationContext(), "暂无更多聊天记录");
				} else {

					ChatRecord chatRecord = JsonUtils.fromJson(result, ChatRecord.class);
					if (chatRecord == null) {
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
						ToastUtil.showToast(getApplicationContext(), "暂无更多聊天记录");
					} else {
						setChatAdapter(chatRecord.getTable());
					}
				}
			}
		}.execute();

	}

	private void setChatAdapter(ChatMsg[] chatMsgs) {
		// A null or empty table ends the refresh the same way as an empty reply.
		if (chatMsgs == null || chatMsgs.length == 0) {

			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();
			ToastUtil.showToast(getApplicationContext(), "暂无更多聊天记录");
		} else {

			// Each message is pushed to the head in turn, so the batch is reversed in front of the
			// existing list: [a, b, c] becomes c, b, a, followed by the older contents.
			for (ChatMsg chatMsg : chatMsgs) {
				adapter.getListData().addFirst(chatMsg);
			}
			// currentChatPage has already moved past the page just loaded, so 2 is the first one.
			if (currentChatPage != 2) {
				// Normal mode keeps the list from jumping to the bottom when older history is
				// prepended above the current view.
				listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
			}
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private PopupWindow pw;

	private void doYuyin() {
		// A new 200x200 popup is built on every press and replaces pw, so dismiss calls always hit
		// the one shown most recently.
		pw = new PopupWindow();
		pw.setWidth(200);
		pw.setHeight(200);
		ImageView imageView = new ImageView(getApplicationContext());
		imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		imageView.setImageDrawable(getResources().getDrawable(R.drawable.yuyin_anim));
		animationDrawable = (AnimationDrawable) imageView.getDrawable();
		// The animation starts before the popup is shown and stops only when the popup is
		// dismissed.
		animationDrawable.start();
		pw.setContentView(imageView);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		ColorDrawable background = new ColorDrawable(Color.parseColor("#00000000"));
		pw.setBackgroundDrawable(background);
		pw.update();
		pw.showAtLocation((View) findViewById(R.id.relativeLayout), Gravity.CENTER, 0, 0);
	}

	// 开始录音
	private void recordVoice() {
		// Each recording gets its own file, named Fn_<current millis>.amr, in the audio folder
		// from getLocalLocation.
		voicePath = getLocalLocation("Fn_" + System.currentTimeMillis() + ".amr");
		try {
			// reset() returns a reused recorder to its initial state, so the setters below can be
			// applied again; MediaRecorder requires this order: source, format, encoder, output
			// file, prepare, start.
			if (mMediaRecorder == null) {
				mMediaRecorder = new MediaRecorder();
			} else {
				mMediaRecorder.reset();
			}
			recordError = true;
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mMediaRecorder.setOutputFile(voicePath);
			mMediaRecorder.prepare();
			mMediaRecorder.setOnErrorListener(new OnErrorListener() {

				@Override
				public void onError(MediaRecorder mr, int what, int extra) {
					// An error during recording clears both the path and the flag, so
					// stopRecordVoice shows the hint instead of sending.
					voicePath = null;
					recordError = false;
				}
			});
			mMediaRecorder.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			// A failed prepare or start leaves no path, so the emptiness check in stopRecordVoice
			// blocks the upload.
			voicePath = null;
		} catch (IOException e) {
			e.printStackTrace();
			voicePath = null;
		}
	}

	private void sendFile(final String fileStr) {

		final Map<String, String> params = new HashMap<String, String>();
		params.put("uid", "" + LoginState.getInstance(getApplicationContext()).getUserInfo().getUID());

		File file = new File(fileStr);
		// SK is an MD5 of the file name plus a fixed suffix; the upload sends it with the uid and
		// the file under the key resdb.
		params.put("SK", StringUtil.MD5(file.getName() + "YOUR_MEDIA_SK_SALT"));
		final Map<String, File> fileMap = new HashMap<String, File>();
		fileMap.put("resdb", file);
		long fileSize = 0;
		try {
			// available() on a fresh stream is used as the byte count for the upload; if it
			// throws, the size stays 0.
			FileInputStream fis = new FileInputStream(file);
			fileSize = fis.available();
			fis.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		final ChatMsg chatMsg = new ChatMsg();
		chatMsg.setDateCreated("");
		chatMsg.setSender("" + LoginState.getInstance(getApplicationContext()).getUserInfo().getUID());
		chatMsg.setReveiver("" + fixedServer.getvUID());
		chatMsg.setVoiceFlag(true);
		chatMsg.setLocalPosition(fileStr);
		chatMsg.setSendingState(0);

		// Recordings whose measured length reads 0' are rejected with a too-short toast before any
		// upload or list change.
		if (chatMsg.isVoiceFlag()) {
			LengthMedia lengthMedia = new LengthMedia();
			String voiceLength = lengthMedia.getVoiceLength(chatMsg.getLocalPosition());
			if (voiceLength.equalsIgnoreCase("0'")) {
				ToastUtil.showToast(this, "语音时长太短");
				return;
			}
		}
		
		if (!chatMsg.isVoiceFlag()) {
			handler.sendEmptyMessage(MARK_ET_NULL);
			adapter.getListData().addLast(chatMsg);
			adapter.notifyDataSetChanged();
		}

		new AsyncPostStream(params, fileMap, fileSize, file.getName(), VirtualGirlChatActivity.this) {
			@Override
			protected void onPreExecute() {
				ToastUtil.showToast(getApplicationContext(), "语音发送中");
			}

			@Override
			protected void onPostExecute(String result) {
				// An empty reply counts as a failed upload; removing the message from the list has
				// no effect when it was never added.
				if (StringUtil.isEmpty(result)) {
					ToastUtil.showToast(getApplicationContext(), "语音发送失败请重试");
					adapter.getListData().remove(chatMsg);
					adapter.notifyDataSetChanged();
				} else {
					// The reply is the uploaded file's URL. The record is saved locally, then
					// userData carries size, type 1, URL and name, and the partner receives the
					// text @ carrying that data.
					chatMsg.setFileUrl(result);
					SqliteDBUtil.insertChatRecord(VirtualGirlChatActivity.this, "" + LoginState.getInstance(getApplicationContext()).getUserInfo().getUID(), chatMsg);
					userData.setFileSize(super.getFileSize());
					userData.setFileType(1);
					userData.setFileUrl(result);
					userData.setFileName(super.getFileName());

					sendCharMessage("@", null, userData);
					if (chatMsg.isVoiceFlag()) { // 此处本地路径
						// sendCharMessage lists only types 0 and 4, so a voice message (type 1) is
						// added here, after the upload succeeds.
						adapter.getListData().addLast(chatMsg);
						adapter.notifyDataSetChanged();
					}
					// Sending state goes from 0, set at creation, to 1 once the upload and send
					// have been started.
					chatMsg.setSendingState(1);
					adapter.notifyDataSetChanged();
				}

			}
		}.execute();
	}

	private String getLocalLocation(String fileName) {
		String filePath;
		// Uses the external storage root when mounted, otherwise a fixed fallback path; the
		// ONLYyou/audio folder under it is created if missing.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			filePath = "/mnt/sdcard2/files";
		}
		File dir = new File(filePath + "/ONLYyou/audio");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, fileName);
		return file.getAbsolutePath();
	}

	private void hideSoftKeyBoard() {
		// The keyboard is hidden at once on the main thread, and the panel switch waits 200 ms on
		// the executor, so the emoji panel opens after the keyboard has started closing.
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mInputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				softInputKeyboardFlag = false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				appPanel.swicthToPanel(AppPanel.APP_PANEL_NAME_DEFAULT);
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return true;
			}
		}.executeOnExecutor(ThreadExecutor.THREAD_EXECUTOR);
	}

	private void showDetailPopup() {
		// The popup is built once and reused; its four items send their clicks to this activity's
		// onClick.
		if (detailPopup == null) {
			detailPopup = new PopupWindow(this);
			View view = LayoutInflater.from(this).inflate(R.layout.detail_popup_layout, null);
			view.findViewById(R.id.hers_page).setOnClickListener(this);
			view.findViewById(R.id.clear_chat_record).setOnClickListener(this);
			view.findViewById(R.id.charge).setOnClickListener(this);
			view.findViewById(R.id.call).setOnClickListener(this);
			detailPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			detailPopup.setContentView(view);
			detailPopup.setWidth(LayoutParams.WRAP_CONTENT);
			detailPopup.setHeight(LayoutParams.WRAP_CONTENT);
			detailPopup.setAnimationStyle(R.style.PopupStyleRightToLeft);
			ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
			detailPopup.setBackgroundDrawable(colorDrawable);
			detailPopup.setFocusable(true);
			detailPopup.setOutsideTouchable(true);
		}
		detailPopup.showAsDropDown(findViewById(R.id.details), 0, 0);
	}

	@Override
	public void onClick(View v) {
		// One dispatcher for the header buttons, the input row and the detail popup items.
		switch (v.getId()) {
		case R.id.details:

			showDetailPopup();
			break;

		case R.id.send_gift:
			Intent gift = new Intent(this, GiftStoreActivity.class);
			gift.putExtra("FixedServerBean", fixedServer);
			gift.putExtra("chat", true);
			// The gift store gets the partner bean and a chat flag; a chosen gift comes back
			// through onActivityResult under the GIFT code.
			startActivityForResult(gift, GIFT);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.send_btn:
			String str = "";
			try {
				str = editText.getText().toString();
			} catch (Exception e) {
			}

			// Text that is blank after trimming shows a nothing-to-send toast and sends nothing.
			if (str == null || str.trim() == null || str.trim().equalsIgnoreCase("")) {
				ToastUtil.showToast(this, "无任何信息可以发送");
			} else {
				// Type 0 marks plain text, so sendCharMessage's post step saves it and appends it
				// to the list.
				userData.setFileType(0);
				sendCharMessage(str, null, userData);
				editText.setText("");
			}
			break;
		case R.id.hers_page:
			VirtualGirlInfo vgb = new VirtualGirlInfo();
			vgb.setUID(fixedServer.getvUID());
			vgb.setHeadImagePath(HttpURLTools.getServerUrl() + "UploadHeaderImg/" + fixedServer.getvUID() + "/" + fixedServer.getvUID() + ".jpg");
			Intent in = new Intent(this, VirGrilInfos.class);
			in.putExtra("Vusers", vgb);
			startActivity(in);
			// Opening her page also closes this chat, unlike the header button in onCreate.
			finish();
			break;

		case R.id.charge:// 充值
			Intent intent = new Intent(this, ChargeActivity.class);
			startActivity(intent);
			break;

		case R.id.call:// 拨打电话
			requestServer();
			break;
		case R.id.send_emoji:

			// Toggles emoji mode: a visible panel closes and the keyboard returns; otherwise the
			// keyboard hides and the panel opens after a short delay. The extras layout closes in
			// both cases.
			if (appPanel.getVisibility() == View.VISIBLE) {
				appPanel.setPanelGone();
				mInputMethodManager.showSoftInput(editText, 0);
				softInputKeyboardFlag = true;
			} else {
				hideSoftKeyBoard();
			}
			findViewById(R.id.extra_layout).setVisibility(View.GONE);
			break;

		case R.id.add_extra_function:
			// Opening the extras layout closes the keyboard and the emoji panel, so only one input
			// area shows at a time.
			if (findViewById(R.id.extra_layout).getVisibility() != View.VISIBLE) {
				findViewById(R.id.extra_layout).setVisibility(View.VISIBLE);
				mInputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				softInputKeyboardFlag = false;
				appPanel.setPanelGone();
			} else {
				findViewById(R.id.extra_layout).setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 通过私密电话和玩家拿到的电话进行匹配 判断是否可以直接拨打私密电话
	 */
	private void requestServer() {

		// Sends own UID as GuestID and the partner's vUID as VuserID to the CheckVOIPinfo service.
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		Map<String, String> guestParam = new HashMap<String, String>();
		guestParam.put("GuestID", "" + LoginState.getInstance(getApplicationContext()).getUserInfo().getUID());
		listParams.add(guestParam);

		Map<String, String> vuserParam = new HashMap<String, String>();
		vuserParam.put("VuserID", "" + fixedServer.getvUID());
		listParams.add(vuserParam);

		new AsyncUtil("Users", "CheckVOIPinfo", listParams) {
			@Override
			protected void onPreExecute() {
				setProgressDialog(VirtualGirlChatActivity.this, "正在请求验证信息，请稍等...");
			}

			@Override
			protected void onPostExecute(String result) {

				if (getProgressDialog() != null) {
					getProgressDialog().dismiss();
				}
				// An empty or unparseable reply shows the user-busy toast.
				if (StringUtil.isEmpty(result)) {
					ToastUtil.showToast(VirtualGirlChatActivity.this, "当前用户很忙");
				} else {
					CallVerfyBean cv = JsonUtils.fromJson(result, CallVerfyBean.class);
					if (cv == null) {
						ToastUtil.showToast(VirtualGirlChatActivity.this, "当前用户很忙");
					} else {
						// Only a missing valid field, or one not equal to true, leads to a message
						// here; a valid reply ends with no further action.
						if (StringUtil.isEmpty(cv.getValid()) || (!cv.getValid().equalsIgnoreCase("true"))) {
							ToastUtil.showToast(VirtualGirlChatActivity.this, "非限定时间段，不能通话");
						}
					}
				}
			}
		}.execute();
	}

	/**** 发送文本消息 ****/
	private void sendCharMessage(String text, String attached, UserData mysendData) {
		// Runs on AsyncTask's default executor, unlike the other background tasks here, which use
		// ThreadExecutor.
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					// The message goes from own VoIP account to the partner's and uses the
					// partner's account as session id; userData is attached as its toString form.
					ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
					msg.setForm(LoginState.getInstance(getApplicationContext()).getUserInfo().getVoipAccount());
					msg.setTo(fixedServer.getVoipAccount());
					msg.setSessionId(fixedServer.getVoipAccount());
					msg.setDirection(ECMessage.Direction.SEND);

					ECTextMessageBody msgBody = new ECTextMessageBody(text);
					msg.setBody(msgBody);
					msg.setUserData(mysendData.toString());
					// 发送消息
					try {
						ECChatManager chatManager = SDKCoreHelper.getECChatManager();
						// The result says only whether sendMessage threw; the delivery callbacks
						// in sendMsgListener are empty, so delivery is not tracked here.
						chatManager.sendMessage(msg, sendMsgListener);
					} catch (Exception e) {

						return false;
					}
				} catch (Exception e) {
					return false;
				}
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				
				if(adapter != null && userData != null){
					// Only text (0) and gifts (4) are listed here; voice messages are listed by
					// sendFile.
					if(userData.getFileType()==0||userData.getFileType()==4){
						ChatMsg chatMsg = new ChatMsg();
						chatMsg.setDateCreated("");
						chatMsg.setSender("" + LoginState.getInstance(getApplicationContext()).getUserInfo().getUID());
						chatMsg.setReveiver("" + fixedServer.getvUID());
						chatMsg.setMessage(text);
						chatMsg.setStateFlag(onLineFlag);
						chatMsg.setUserData(userData);
						// Text is appended after its database write inside insertChatRecord. A
						// gift is appended right away, and insertChatRecord then skips it because
						// of the gift flag.
						if (userData.getFileType() == 0) {
							insertChatRecord(chatMsg);
						} else {// 此处表示发送了礼物
							// 记录发送聊天记录
							chatMsg.setGiftFlag(true);
							chatMsg.setFileUrl(attached);
							adapter.getListData().addLast(chatMsg);
							insertChatRecord(chatMsg);
						}
						chatMsg.setSendSucessFlag(result);
						handler.sendEmptyMessage(MARK_ET_NULL);
						handler.sendEmptyMessage(NOTIFYDATACHANGED);
						appPanel.setVisibility(View.GONE);
					}
				}
				// Any failure to hand the message to the SDK reinitializes the SDK before the next
				// send.
				if (!result) {// 发送失败时重新初始化SDK
					SDKCoreHelper.init(getApplicationContext());
				}
			}
		}.execute();
	}

	private void sendGift(GiftBean gb, int giftCount) {
		// A null gift is ignored, and userData keeps its previous type.
		if (gb != null) {
			userData.setFileType(4); // 文件类型为礼品
			// 图标url
			userData.setFileUrl(gb.getImageUrl());
			// Builds the gift text from count, price and description, e.g. count 3, price 10 and
			// description rose give 送ta3个价值10偶币的rose; the image URL goes along as the attachment.
			sendCharMessage("送ta" + giftCount + "个" + "价值" + gb.getPreise() + "偶币的" + gb.getDescription(), gb.getImageUrl(), userData);
		}
	}

	private void sendPushMsg() {
		// Push of type 5 to the partner's vUID with a fixed title and body.
		final SendPushMsg spm = new SendPushMsg();
		spm.setPuIDs("" + fixedServer.getvUID());
		spm.setTitle("离线消息提醒");
		spm.setContent("你有未处理的消息");
		spm.setPushtype(5);
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>(); // 以json对象的方式传递的集合对象
		try {
			// JsonObj carries the URL-encoded JSON. If encoding fails, the map is still added, but
			// empty.
			map.put("JsonObj", URLEncoder.encode(spm.toString(), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		listParams.add(map);
		Map<String, String> skParam = new HashMap<String, String>();
		// SK is an MD5 of the unencoded JSON plus a fixed suffix.
		skParam.put("SK", StringUtil.MD5(spm.toString() + "YOUR_PUSH_SK_SALT")); // json解析出来用此来验证
		listParams.add(skParam);
		new AsyncUtil("Users", "SendMessage", listParams) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				// The offline toast shows whatever the service replies.
				ToastUtil.showToast(VirtualGirlChatActivity.this, "对方已经离线，已经通过短信通知对方");
			}
		}.execute();

	}

	private void insertChatRecord(final ChatMsg chatMsg) {
		
		// Stamps the current online state at save time, so a message saved after the partner went
		// offline is stored with false.
		chatMsg.setStateFlag(onLineFlag);
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					SqliteDBUtil.insertChatRecord(VirtualGirlChatActivity.this, "" + LoginState.getInstance(getApplicationContext()).getUserInfo().getUID(), chatMsg);
				} catch (Exception e) {
					return false;
				}
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// Gifts were already appended by sendCharMessage; all other messages are appended
				// here even if the database write failed.
				if (!chatMsg.isGiftFlag()) {
					adapter.getListData().addLast(chatMsg);
					adapter.notifyDataSetChanged();
				}
			}

		}.executeOnExecutor(ThreadExecutor.THREAD_EXECUTOR);
	}

	private ECChatManager.OnSendMessageListener sendMsgListener = new ECChatManager.OnSendMessageListener() {
		@Override
		public void onSendMessageComplete(ECError error, ECMessage message) {
		}

		@Override
		public void onProgress(String msgId, int totalByte, int progressByte) {
		}

		@Override
		public void onComplete(ECError arg0) {
		}
	};

	@Override
	public void onBackPressed() {

		// Back closes the emoji panel first, then the keyboard, and only a third press leaves with
		// RESULT_OK.
		if (appPanel.getVisibility() == View.VISIBLE) {
			appPanel.setVisibility(View.GONE);
		} else if (softInputKeyboardFlag) {
			mInputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			softInputKeyboardFlag = false;
		} else {
			setResult(RESULT_OK);
			super.onBackPressed();
		}
	}

	@Override
	public void incomingMessage(ChatMsg chatMsg, String voipAccount) {
		// Only messages whose sender string equals the partner's vUID are shown; the handler moves
		// the list change onto the main thread whichever thread calls this.
		if (chatMsg.getSender().equalsIgnoreCase("" + fixedServer.getvUID())) {
			Message msg = handler.obtainMessage();
			msg.what = MESSAGE_UPDATE;
			msg.obj = chatMsg;
			handler.sendMessage(msg);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {

		if (msg.what == MESSAGE_UPDATE) {
			// Any message from the partner marks them online again for the records saved after it.
			onLineFlag = true;
			if (adapter != null) {
				// 此处接收并且刷新listview
				listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
				adapter.getListData().addLast((ChatMsg) msg.obj);
				adapter.notifyDataSetChanged();
			}
		} else if (msg.what == MARK_ET_NULL) {
			listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			adapter.notifyDataSetChanged();
		} else if (msg.what == NOTIFYDATACHANGED) {

			listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			adapter.notifyDataSetChanged();
		}

		// Returning false tells the Handler the message was not fully consumed; no default handler
		// is set here, so nothing else runs.
		return false;
	}

	@Override
	public void finish() {
		// Cleanup sits in finish(), so it also runs on the early exits in onCreate, where the
		// listener was never added.
		IMChattingHelper.getInstance().removeMsgListener(this);
		IMChattingHelper.setChatUid(null);
		if (mMediaRecorder != null) {
			mMediaRecorder.release();
		}
		try {
			// Drops any pending post of run, so the offline push cannot fire after the screen has
			// closed.
			handler.removeCallbacks(run);
			if (systemPopup != null && systemPopup.isShowing()) {
				systemPopup.dismiss();
			}
		} catch (Exception e) {
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The chosen gift comes back under the key gift_name and is always sent with a count of 1.
		if (requestCode == GIFT && resultCode == Activity.RESULT_OK) {
			GiftBean gb = (GiftBean) data.getExtras().get("gift_name");
			sendGift(gb, 1);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Proximity events arrive only while the screen is in the foreground; onPause unregisters
		// them.
		mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		mSensorManager.unregisterListener(this);
		// Away from the screen, sound goes back to the speaker; on resume the sensor sets it again.
		audioManager.setMode(AudioManager.MODE_NORMAL);
		super.onPause();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float range = event.values[0];
		// A reading equal to the sensor's maximum range means nothing is near, which gives normal
		// mode; any closer reading switches to in-call mode. For example, with a 5.0 range, 5.0
		// gives normal and 0.0 gives in-call.
		if (range == mSensor.getMaximumRange()) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
		} else {
			audioManager.setMode(AudioManager.MODE_IN_CALL);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

}
