/*
 * Binds each chat message in a shared list to a freshly inflated row whose layout and content
 * depend on who sent it and whether it is an image, video, voice, gift, gift-request or text
 * message. Rows fetch head images, pictures and voice files in the background through AsyncTasks
 * on a shared executor, and results return to the main thread through onPostExecute or through
 * this adapter's own Handler. Voice playback is started by a click, downloads the file first if
 * needed, then re-clicks the row to play it. Failed sends can be retried, which needs
 * setFixedServer called beforehand.
 */
package com.alvitec.onlyyou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activity.VirtualGirlChatActivity;
import com.alvitec.onlyyou.activitysuport.LoginState;
import com.alvitec.onlyyou.bean.FixedServerBean;
import com.alvitec.onlyyou.ccp.SDKCoreHelper;
import com.alvitec.onlyyou.chatentiy.ChatMsg;
import com.alvitec.onlyyou.medio.LengthMedia;
import com.alvitec.onlyyou.medio.MyMedioPlayer;
import com.alvitec.onlyyou.thread.ThreadExecutor;
import com.alvitec.onlyyou.util.ColoredTextViewUtil;
import com.alvitec.onlyyou.util.DateUtil;
import com.alvitec.onlyyou.util.DownloadFileUtils;
import com.alvitec.onlyyou.util.HttpURLTools;
import com.alvitec.onlyyou.util.ImageCacheUtil;
import com.alvitec.onlyyou.util.ImageLoaderUtil;
import com.alvitec.onlyyou.util.ImageUtil;
import com.alvitec.onlyyou.util.StringUtil;
import com.alvitec.onlyyou.util.ToastUtil;
import com.alvitec.onlyyou.views.CCPTextView;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.io.File;
import java.util.Date;
import java.util.LinkedList;

@SuppressLint("ViewHolder")
public class ChatAdapter extends BaseAdapter implements Handler.Callback {

	/**
	 * The one voice animation allowed to run; starting another row's playback stops it first.
	 */
	private AnimationDrawable lastVoiceAnimation = null;
	private TextView lastTextView = null;
	private Context mContext;
	/**
	 * Holds the caller's list itself rather than a copy, so changes made through getListData
	 * appear after a notifyDataSetChanged.
	 */
	private LinkedList<ChatMsg> listData = null;
	/**
	 * Created in the constructor, so it is bound to the constructing thread's Looper and
	 * handleMessage runs on that thread.
	 */
	private Handler handler;
	private OnViewClickedListener onViewClickedListener;
	/**
	 * Supplies the recipient account for resends; it must be set before any retry or reSendChatMsg
	 * fails and returns false.
	 */
	private FixedServerBean fixedServer;

	public ChatAdapter(Context mContext, LinkedList<ChatMsg> listData) {
		super();
		this.mContext = mContext;
		// A null list becomes an empty one, so getCount and getView never have to check for null.
		if (listData == null)
			this.listData = new LinkedList<ChatMsg>();
		else {
			this.listData = listData;
		}
		handler = new Handler(this);

	}

	public void setOnViewClickedListener(
			OnViewClickedListener onViewClickedListener) {
		this.onViewClickedListener = onViewClickedListener;
	}

	/**
	 * Must be called before a failed message can be resent, because reSendChatMsg reads the
	 * recipient account from this bean.
	 */
	public void setFixedServer(FixedServerBean fixedServer) {
		this.fixedServer = fixedServer;
	}

	/**
	 * Returns the live backing list, so callers that add or remove messages must then notify the
	 * adapter themselves.
	 */
	public LinkedList<ChatMsg> getListData() {
		return listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change whenever messages are inserted or removed ahead
		// of a row.
		return position;
	}

	@SuppressLint("WrongViewCast")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChatMsg chatMsg = listData.get(position);
		// A message is "mine" when its sender matches the logged-in user's UID as text; that picks
		// the right-hand layout and decides local thumbnails and voice backgrounds.
		boolean flag = chatMsg.getSender().equalsIgnoreCase(
				LoginState.getInstance(mContext).getUserInfo().getUID() + "");
		// A new row is inflated on every call and convertView is never reused, so each bind starts
		// from the layout's default visibilities.
		convertView = LayoutInflater.from(mContext).inflate(
				flag ? R.layout.chat_right_layout : R.layout.chat_left_layout,
				null);
		TextView text_time = (TextView) convertView.findViewById(R.id.time);
		String time = chatMsg.getDateCreated();
		if (StringUtil.isEmpty(time)) {
			text_time.setText("");
		} else {
			String currentDate = DateUtil.dateToYYYYMMDD(new Date());
			// Removing today's date leaves only the time part for messages sent today; older
			// messages keep their full timestamp.
			time = time.replace(currentDate, "");
			text_time.setText(time);
		}
		View imageLayout = convertView.findViewById(R.id.image_layout);
		View textLayout = convertView.findViewById(R.id.text_layout);
		View vedioLayout = convertView.findViewById(R.id.video_layout);

		ImageView headImage = (ImageView) convertView
				.findViewById(R.id.head_image);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
		ImageView videoView = (ImageView) convertView
				.findViewById(R.id.video_view);
		CCPTextView textView = (CCPTextView) convertView
				.findViewById(R.id.text_view);
		TextView giftContent = (TextView) convertView
				.findViewById(R.id.gift_text);
		// For sender "42" this builds server + "UploadHeaderImg/42/42.jpg", and the download later
		// saves it as "42.jpg".
		String headImagePath = HttpURLTools.getServerUrl() + "UploadHeaderImg/"
				+ chatMsg.getSender() + "/" + chatMsg.getSender() + ".jpg";
        loadHeadImage(headImagePath, headImage);
		headImage.setVisibility(View.VISIBLE);
		if (chatMsg.isImageFlag()) {
			textLayout.setVisibility(View.GONE);
			vedioLayout.setVisibility(View.GONE);
			imageLayout.setVisibility(View.VISIBLE);
			// Passes true so a missing file is downloaded into the image folder and shown with a
			// loading animation meanwhile.
			checkFileIsLoaded(chatMsg, true, imageView, flag);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onViewClickedListener != null) {
						onViewClickedListener.onImageClicked(chatMsg);
					}
				}
			});
		} else if (chatMsg.isVedioFlag()) {
			textLayout.setVisibility(View.GONE);
			imageLayout.setVisibility(View.GONE);
			vedioLayout.setVisibility(View.VISIBLE);
			// Only the sender's own videos have a local file to take a thumbnail from; received
			// ones show a fixed placeholder.
			if (flag) {
				videoView.setImageBitmap(ImageUtil.getVideoThumbnail(chatMsg.getLocalPosition(), 200, 120, 2));
			} else {
				videoView.setImageResource(R.drawable.video_parare);
			}
			videoView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onViewClickedListener != null) {
						onViewClickedListener.onVideoClicked(chatMsg);
					}
				}
			});
		} else if (chatMsg.isVoiceFlag()) {
			vedioLayout.setVisibility(View.GONE);
			imageLayout.setVisibility(View.GONE);
			textLayout.setVisibility(View.VISIBLE);
			textView.setBackgroundResource(flag ? R.drawable.chat_voice_rgith_drawable
					: R.drawable.chat_voice_left_drawable);
			// The duration is read from the local file only if it exists, so a voice note not yet
			// downloaded shows no length.
			setVoiceLength(textView, chatMsg.getLocalPosition());
			// Playback waits for a click; nothing is downloaded for a voice row until then.
			setClickListener(textView, chatMsg, flag);
		}else if(chatMsg.isGiftFlag()){
			// Gift rows hide the head image and the normal content layout and show only the gift
			// box.
			headImage.setVisibility(View.GONE);
			convertView.findViewById(R.id.gift_layout).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.content_layout).setVisibility(View.GONE);
			convertView.findViewById(R.id.gift_layout).setBackgroundResource(R.drawable.gift_shape);
			textLayout.setVisibility(View.GONE);
			imageLayout.setVisibility(View.GONE);
			giftContent.setVisibility(View.VISIBLE);
			giftContent.setText(chatMsg.getMessage());
			ImageView giftIcon = (ImageView)convertView.findViewById(R.id.gift_image);
			String strUrl;
			// the file url may already be a full gift url
			if(chatMsg.getFileUrl().contains(HttpURLTools.getServerUrl() + "Gift/")){
				strUrl = chatMsg.getFileUrl();
			}else{
				// For a file URL of "rose.png" this gives server + "Gift/rose.png"; URLs already
				// containing that prefix are used unchanged.
				strUrl = HttpURLTools.getServerUrl() + "Gift/"+chatMsg.getFileUrl();
			}
			ImageLoaderUtil.getInstance().loadImage(strUrl,giftIcon,mContext,false);
		}else if(chatMsg.isRequestGiftFlag()){
			convertView.findViewById(R.id.gift_remind).setVisibility(View.VISIBLE);
			TextView giftRemind = (TextView) convertView.findViewById(R.id.gift_remind_text);
			ColoredTextViewUtil.setColorText("温馨提示:\n"+VirtualGirlChatActivity.REQUEST_GIFT_TEXT,giftRemind,"温馨提示:",Color.parseColor("#0000EE"));
			textLayout.setVisibility(View.GONE);
			imageLayout.setVisibility(View.GONE);
			giftContent.setVisibility(View.GONE);
			convertView.findViewById(R.id.normal_chat_lin).setVisibility(View.GONE);
		}else {
			vedioLayout.setVisibility(View.GONE);
			imageLayout.setVisibility(View.GONE);
			textLayout.setVisibility(View.VISIBLE);
			// An empty or whitespace-only text returns the row early, so such rows never show the
			// failed-send notice.
			if (chatMsg.getMessage() == null
					|| chatMsg.getMessage().trim() == null
					|| StringUtil.isEmpty(chatMsg.getMessage().trim()))
				return convertView;
			textView.setEmojiText(chatMsg.getMessage() + "");
		}
		// Shown for any message not marked as sent, including image, voice and gift rows, not only
		// text.
		if (!chatMsg.isSendSucessFlag()) {
			TextView sendFail = (TextView) convertView
					.findViewById(R.id.send_fail);
			String text = "本条消息发送失败，点击重试";
			ColoredTextViewUtil.setColorText(text, sendFail, "点击重试",
					Color.parseColor("#436EEE"));
			sendFail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onViewClickedListener != null) {
						onViewClickedListener.onSendFailClicked(chatMsg);
					}
					// The listener is told first, then the text is resent; the row refreshes only
					// if the send call does not throw.
					reSendChatMsg(chatMsg);
				}
			});
		}
		return convertView;
	}

	/**
	 * Always resends as a plain text message carrying the stored message text and user data,
	 * whatever kind the original was.
	 */
	private void reSendChatMsg(final ChatMsg chatMsg) {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					// 创建消息
					ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
					msg.setForm(LoginState.getInstance(mContext)
							.getUserInfo().getVoipAccount());
					// Throws if setFixedServer was never called, which the outer catch turns into
					// a false result.
					msg.setTo(fixedServer.getVoipAccount());
					msg.setSessionId(fixedServer.getVoipAccount());
					msg.setDirection(ECMessage.Direction.SEND);
					ECTextMessageBody msgBody = new ECTextMessageBody(chatMsg.getMessage());
					// 设置消息体
					msg.setBody(msgBody);
					msg.setUserData(chatMsg.getUserData().toString());
					// 发送消息
					try {
						// A null callback means only an exception thrown here counts as failure;
						// no later delivery result is observed.
						SDKCoreHelper.getECChatManager().sendMessage(msg,null);
					} catch (Exception e) {
						return false;
					}
				} catch (Exception e1) {
					return false;
				}
				return true;
			}
			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// On failure nothing changes, so the row keeps its retry notice and can be tapped
				// again.
				if (result) {
					chatMsg.setSendSucessFlag(result);
					// Invalidating rebuilds every visible row, which hides this row's failure
					// notice.
					ChatAdapter.this.notifyDataSetInvalidated();
				}
			}
		}.executeOnExecutor(ThreadExecutor.THREAD_EXECUTOR);
	}

	private void setClickListener(final CCPTextView textView,
			final ChatMsg chatMsg, final boolean flag) {
		// Each click runs the existence check again, so a voice file downloaded after binding is
		// found without rebinding the row.
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkFileIsLoaded(chatMsg, false, textView, flag);
			}
		});
	}

	/**
	 * Shared by image and voice rows: exactly one of textView and imageView is non-null, and which
	 * one decides both the target folder and how success is reported.
	 */
	private void loadVideoFile(final ChatMsg chatMsg,
			final TextView textView, final ImageView imageView) {
		new AsyncTask<Void, Integer, Void>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				// The local file name is the last URL segment, so "…/chat/a1.amr" is saved as
				// "a1.amr".
				String[] str = chatMsg.getFileUrl().split("/");
				// Each download keeps its own downloader; rows bound together run side by side.
				DownloadFileUtils downLoadUtils = new DownloadFileUtils(chatMsg.getFileUrl(),getLocalLocation(imageView == null),str[str.length-1],1,new DownloadFileUtils.DownloadFileCallback() {
					
					@Override
					public void downloadSuccess(String filePath) {
						// Storing the path lets the next existence check succeed, which the
						// re-click for voice rows relies on.
						chatMsg.setLocalPosition(filePath);
						if(imageView!=null){
							setImageFile(imageView,filePath);
						}else{
							// In this branch imageView is null, so the message carries code 1 and
							// the text view for handleMessage to click.
							if (handler != null) {
								Message msg = handler.obtainMessage();
								if (imageView == null) {
									msg.what = 1;
								} else {
									msg.what = 3;
								}
								if (imageView == null) {
									msg.obj = textView;
								} else {
									msg.obj = imageView;
								}
								handler.sendMessage(msg);
							}
						}
					}

					@Override
					public void downloadError(Exception e,String msg) {
											
						if (handler != null) {
							// Code 2 falls through to the toast branch of handleMessage.
							handler.sendEmptyMessage(2);
						}
					}
				});
				
				downLoadUtils.downloadFile();
				return null;
			}
		}.executeOnExecutor(ThreadExecutor.THREAD_EXECUTOR);
	}

	/**
	 * The background step does nothing; the task exists so the bitmap decode and set happen in
	 * onPostExecute, which AsyncTask runs on the main thread.
	 */
	private void setImageFile(final ImageView imageView,final String filePath){
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				return null;
			}  
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				imageView.setImageBitmap(ImageUtil.getSmallBitmap(filePath));
			}
		}.executeOnExecutor(ThreadExecutor.THREAD_EXECUTOR);

	}
	/**
	 * Looks only in the image folder, so it reports false for files stored under the voice folder.
	 */
	private boolean getLoadedFlag(String fileName) {
		String filePath = getLocalLocation(false) + "/" + fileName;
		File f = new File(filePath);
		return f.exists();
	}

	private String getLocalHeadImagePath() {
		String filePath;
		// Falls back to a fixed path when external storage is not mounted; the folder is created
		// on demand.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			filePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		} else {
			filePath = "/mnt/sdcard2";
		}
		File f = new File(filePath + "/onlyyou" + "/headImage");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	/**
	 * true selects the voice folder and false the image folder; either is created if absent before
	 * its absolute path is returned.
	 */
	private String getLocalLocation(boolean isVoiceFlag) {
		String filePath;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			filePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		} else {
			filePath = "/mnt/sdcard2";
		}
		File f = null;
		if (isVoiceFlag) {
			f = new File(filePath + "/onlyyou" + "/voice");
		} else {
			f = new File(filePath + "/onlyyou" + "/image");
		}
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	private boolean checkFileExist(String filePath) {
		boolean flag = false;
		// Null or empty paths count as not present, which is the case for messages that have never
		// been saved locally.
		if (StringUtil.isEmpty(filePath))
			return false;
		File f = new File(filePath);
		if (f.exists()) {
			flag = true;
		}
		return flag;
	}

	/**
	 * loadType true means an image row whose view is an ImageView; false means a voice row whose
	 * view is a TextView with an AnimationDrawable background. flag picks the sender side's voice
	 * drawables.
	 */
	private void checkFileIsLoaded(final ChatMsg chatMsg,
			final boolean loadType, final View view, final boolean flag) {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				return checkFileExist(chatMsg.getLocalPosition());
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					if (loadType) {
						ImageView imageView = (ImageView) view;
						imageView.setImageBitmap(ImageUtil.getSmallBitmap(chatMsg.getLocalPosition()));
					} else {
						final TextView textView = (TextView) view;
						// The cast depends on the voice background set in getView being an
						// animation drawable.
						AnimationDrawable animation = (AnimationDrawable) textView.getBackground();
						if (lastVoiceAnimation != null
								&& lastVoiceAnimation.isRunning()) {
							// Stopping the previous animation first keeps only the newest voice
							// row animating.
							lastVoiceAnimation.stop();
						}
						animation.start();
						lastVoiceAnimation = animation;
						AudioManager audioManager=(AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
  						int maxVolume=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
						// Raises the music stream to its maximum before every playback, changing
						// the device volume for all apps.
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
						MyMedioPlayer.getInstance().startPlayChatVoice(chatMsg.getLocalPosition(),animation,textView,flag);
						MyMedioPlayer.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							
							@Override
							public void onCompletion(MediaPlayer mp) {
								// Resetting the background swaps in a new, stopped drawable so the
								// row returns to its idle look after playback.
								textView.setBackgroundResource(flag ? R.drawable.chat_voice_rgith_drawable
										: R.drawable.chat_voice_left_drawable);
								if (lastVoiceAnimation != null
										&& lastVoiceAnimation.isRunning()) {
									lastVoiceAnimation.stop();
								}
							}
						});
					}
				} else {
					if (loadType) {
						ImageView imageView = (ImageView) view;
						imageView
								.setImageResource(R.drawable.image_load_animation);
						AnimationDrawable animation = (AnimationDrawable) imageView
								.getDrawable();
						animation.start();
						// Downloads into the image folder and replaces the loading animation with
						// the picture on success.
						loadVideoFile(chatMsg, null, imageView);
						
					} else {
						TextView textView = (TextView) view;
						// After the download, handleMessage clicks this view, which re-enters this
						// method, finds the file and plays it.
						loadVideoFile(chatMsg, textView, null);
					}
				}
			}
		}.executeOnExecutor(ThreadExecutor.THREAD_EXECUTOR);
	}

	/**
	 * Any problem reading the file leaves the text unchanged; errors from release are deliberately
	 * ignored.
	 */
	private void setVoiceLength(final TextView tv, final String filePath) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String s = null;
				if (!StringUtil.isEmpty(filePath)) {
					if (checkFileExist(filePath)) {
						LengthMedia lengthMedia = new LengthMedia();
						s = lengthMedia.getVoiceLength(filePath);
						try {
							lengthMedia.release();
						} catch (Exception e) {
						}
					}
				}
				return s;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (!StringUtil.isEmpty(result)) {
					if (tv == null)
						return;
					tv.setText(result);
				}
			}
		}.executeOnExecutor(ThreadExecutor.THREAD_EXECUTOR);
	}

	private void loadHeadImage(final String path, final ImageView imageView) {

		// A cached drawable is shown at once, but the image is still downloaded again and the
		// cache refreshed on success.
		if (ImageCacheUtil.cacheContainsDrawable(path)) {
			imageView.setImageDrawable(ImageCacheUtil.getDrawableFromCache(path));
		}
		new AsyncTask<Void, Integer, Void>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				String[] str = path.split("/");
				// A non-null imageView selects the image directory for head images.
				// Each download keeps its own downloader; rows bound together run side by side.
				DownloadFileUtils downLoadUtils = new DownloadFileUtils(path,getLocalLocation(imageView == null),str[str.length-1],1,new DownloadFileUtils.DownloadFileCallback() {
					
					@Override
					public void downloadSuccess(String filePath) {
						// The cache entry is replaced on every successful download, so later binds
						// show the newest head image.
						Drawable drawable = ImageUtil.bitmapToDrawable(ImageUtil.getBitmapByPath(filePath));
						ImageCacheUtil.addHeadDrawableToCache(path, drawable);
						setHeadImageDrawable(imageView, drawable);
					}

					@Override
					public void downloadError(Exception e,String msg) {
						// A missing head image keeps the default one; code 2 is the voice failure.
					}
				});	
				downLoadUtils.downloadFile();
				return null;
			}
		}.executeOnExecutor(ThreadExecutor.THREAD_EXECUTOR);

	}

	/**
	 * Uses onPostExecute only to set the drawable on the main thread; the background step does no
	 * work.
	 */
	private void setHeadImageDrawable(final ImageView imageView,
			final Drawable drawable) {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				imageView.setImageDrawable(drawable);
			}
		}.executeOnExecutor(ThreadExecutor.THREAD_EXECUTOR);

	}

	@Override
	public boolean handleMessage(Message msg) {
		// 1: voice file downloaded, replay it by clicking the view again
		if (msg.what == 1) {
			TextView textView = (TextView) msg.obj;
			textView.performClick();
		} else if(msg.what==3){
		}else{
			ToastUtil.showToast(mContext, "语音解析失败，请重试");
		}
		// Returning false leaves the message for the Handler's own handleMessage, which does
		// nothing by default.
		return false;
	}

	/**
	 * Callbacks for taps on video, image and failed-send rows; voice taps are handled inside the
	 * adapter.
	 */
	public interface OnViewClickedListener {

		void onVideoClicked(ChatMsg chatMsg);

		void onImageClicked(ChatMsg chatMsg);

		void onSendFailClicked(ChatMsg chatMsg);
	}

}
