/*
 * Renders chat messages, choosing the right- or left-hand layout by comparing the sender with the
 * logged-in user's UID and then one of the image, video, voice, gift or text modes. Media missing
 * on the device is downloaded on ThreadExecutor through DownloadFileUtils into per-type folders on
 * external storage. Results return to the UI either through small AsyncTasks whose onPostExecute
 * sets the view, or through the Handler, which for voice re-clicks the text view so playback
 * starts once the file exists. Image and video taps are passed to OnViewClickedListener; every
 * getView inflates a new row.
 */
package com.alvitec.onlyyou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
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
import com.alvitec.onlyyou.activitysuport.LoginState;
import com.alvitec.onlyyou.chatentiy.ChatMsg;
import com.alvitec.onlyyou.medio.MyMedioPlayer;
import com.alvitec.onlyyou.thread.ThreadExecutor;
import com.alvitec.onlyyou.util.DownloadFileUtils;
import com.alvitec.onlyyou.util.HttpURLTools;
import com.alvitec.onlyyou.util.ImageCacheUtil;
import com.alvitec.onlyyou.util.ImageLoaderUtil;
import com.alvitec.onlyyou.util.ImageUtil;
import com.alvitec.onlyyou.util.StringUtil;
import com.alvitec.onlyyou.util.ToastUtil;
import com.alvitec.onlyyou.views.CCPTextView;

import java.io.File;
import java.util.LinkedList;

@SuppressLint({ "ViewHolder" })
public class CopyOfChatAdapter extends BaseAdapter implements Handler.Callback{
	private Context mContext;
	private LinkedList<ChatMsg> listData;
	// new Handler(this) binds to the Looper of the thread that builds the adapter, so construction
	// must happen on a thread with a Looper, normally the main thread.
	private Handler handler;
	private OnViewClickedListener onViewClickedListener;

	public CopyOfChatAdapter(Context mContext, LinkedList<ChatMsg> listData) {
		super();
		this.mContext = mContext;
		if (listData == null) {
			this.listData = new LinkedList<ChatMsg>();
		} else {
			this.listData = listData;
		}
		handler = new Handler(this);
	}

	public void setOnViewClickedListener(
			OnViewClickedListener onViewClickedListener) {
		this.onViewClickedListener = onViewClickedListener;
	}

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
		return position;
	}

	@SuppressLint("WrongViewCast")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ChatMsg chatMsg = listData.get(position);
		// messages sent by the logged-in user use the right-hand layout
		final boolean flag = chatMsg.getSender()
				.equalsIgnoreCase(LoginState.getInstance(mContext).getUserInfo().getUID() + "");
		// The same flag later picks the voice bubble background and decides whether a video
		// thumbnail can be made from a local file.
		int layoutId = flag ? R.layout.chat_right_layout
				: R.layout.chat_left_layout;
		convertView = LayoutInflater.from(mContext).inflate(layoutId, null);
		View imageLayout = convertView.findViewById(R.id.image_layout);
		View textLayout = convertView.findViewById(R.id.text_layout);
		View vedioLayout = convertView.findViewById(R.id.video_layout);
		ImageView headImage = (ImageView) convertView
				.findViewById(R.id.head_image);

		// Called on every bind; a cached head image is shown at once and a download is still
		// started.
		loadHeadImage(HttpURLTools.getServerUrl() + "UploadHeaderImg/" + chatMsg.getSender() + "/"
				+ chatMsg.getSender() + ".jpg", headImage);

		if (chatMsg.isImageFlag()) {
			textLayout.setVisibility(View.GONE);
			vedioLayout.setVisibility(View.GONE);
			imageLayout.setVisibility(View.VISIBLE);
			final ImageView imageView = (ImageView) convertView
					.findViewById(R.id.image);
			// Images are looked up in three steps: the message's local path, then a file named by
			// the last URL segment in the image folder, then a placeholder animation plus a
			// download. For a URL ending in /chat/abc.jpg the second step checks
			// onlyyou/image/abc.jpg.
			if (checkFileExist(chatMsg.getLocalPosition())) {
				imageView.setImageBitmap(ImageUtil.getSmallBitmap(chatMsg
						.getLocalPosition()));
			} else {
				String[] arr = chatMsg.getFileUrl().split("/");
				if(getLoadedFlag(arr[arr.length-1])){
					imageView.setImageBitmap(ImageUtil.getSmallBitmap(getLocalLocation(false)+ "/"+arr[arr.length-1]));
				}else{
					imageView.setImageResource(R.drawable.image_load_animation);
					// The cast relies on the placeholder resource being an animation drawable; the
					// animation runs until setImageFile replaces the image.
					AnimationDrawable animation = (AnimationDrawable)imageView.getDrawable();
					animation.start();
					// Passing a null text view with a non-null image view makes the download go to
					// the image folder and finish through setImageFile.
					loadVideoFile(chatMsg, null, imageView);
				}
				
			}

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
			ImageView videoView = (ImageView) convertView
					.findViewById(R.id.video_view);

			// Only messages sent by this user have a local file to build a thumbnail from;
			// received videos show a fixed drawable.
			if (flag) {
				videoView.setImageBitmap(ImageUtil.getVideoThumbnail(
						chatMsg.getLocalPosition(), 200, 120,
						2));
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
			final CCPTextView textView = (CCPTextView) convertView
					.findViewById(R.id.text_view);
			textView.setBackgroundResource(flag ? R.drawable.chat_voice_rgith_drawable
							: R.drawable.chat_voice_left_drawable);
			// The length is filled in only when the voice file is already on the device; otherwise
			// the text stays as inflated.
			if (checkFileExist(chatMsg.getLocalPosition())) {
				setVoiceLength(textView,chatMsg.getLocalPosition());
			}
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// With the file present, a running bubble animation is stopped before playback
					// restarts it. Otherwise the file is downloaded into the voice folder, and
					// success sets the local path and posts message 1, whose handler clicks this
					// view again so this branch plays it.
					if (checkFileExist(chatMsg.getLocalPosition())) {
						AnimationDrawable animation = (AnimationDrawable) textView
								.getBackground();
						if (animation.isRunning()) {
							animation.stop();
						}
						MyMedioPlayer.getInstance().startPlayChatVoice(
								chatMsg.getLocalPosition(), animation, textView,
								flag);
					} else {
						loadVideoFile(chatMsg, textView, null);
					}

				}
			});

		} else if(chatMsg.isGiftFlag()){
			// Only the text layout is hidden here; image and video layouts keep the visibility
			// they have in the freshly inflated layout.
			textLayout.setVisibility(View.GONE);
			View giftLayout = convertView.findViewById(R.id.gift_layout);
			giftLayout.setVisibility(View.VISIBLE);
			TextView giftContent = (TextView)convertView.findViewById(R.id.gift_text);
			giftContent.setText(chatMsg.getMessage());
			ImageView giftIcon = (ImageView)convertView.findViewById(R.id.gift_image);
			ImageLoaderUtil.getInstance().loadImage(chatMsg.getFileUrl(), giftIcon, mContext, false);
		}else {
			vedioLayout.setVisibility(View.GONE);
			imageLayout.setVisibility(View.GONE);
			textLayout.setVisibility(View.VISIBLE);
			CCPTextView textView = (CCPTextView) convertView
					.findViewById(R.id.text_view);
			// Blank or null messages leave the text view as inflated, so an empty bubble is shown.
			if (chatMsg.getMessage() != null
					&& chatMsg.getMessage().trim() != null
					&& !StringUtil.isEmpty(chatMsg.getMessage().trim())) {
				textView.setEmojiText(new StringBuilder().append(
						chatMsg.getMessage()).toString());
			}
		}

		return convertView;
	}

	// Lets the host screen handle taps on images and videos, for example to open a full-screen
	// viewer or player.
	public interface OnViewClickedListener {
		public void onVideoClicked(ChatMsg chatMsg);

		public void onImageClicked(ChatMsg chatMsg);
	}

	// Downloads the message's file, named by its last URL segment, into the voice folder when
	// imageView is null and into the image folder otherwise. Any download error posts message 2,
	// which shows the failure toast, for images as well as voice.
	private void loadVideoFile(final ChatMsg chatMsg, final TextView textView,
			final ImageView imageView) {
		new AsyncTask<Void, Integer, Void>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				String[] arr = chatMsg.getFileUrl().split("/");
				DownloadFileUtils downLoadUtils = new DownloadFileUtils(chatMsg.getFileUrl(),
						getLocalLocation(imageView == null),
						arr[arr.length - 1], 1,
						new DownloadFileUtils.DownloadFileCallback() {
							@Override
							public void downloadSuccess(String filePath) {
								// Storing the path on the ChatMsg held in listData lets the next
								// bind of the same message take the local-file branch.
								chatMsg.setLocalPosition(filePath);
								if(imageView != null){
									setImageFile(imageView, filePath);
								}else if(handler != null){
									// Message 1 carries the text view to handleMessage on the
									// handler's thread, where it is clicked again.
									Message msg = handler.obtainMessage();
									if(imageView == null){
										msg.what = 1;
									}else{
										msg.what = 3;
									}
									msg.obj = imageView == null ? textView
											: imageView;
									handler.sendMessage(msg);
								}
								
							}

							@Override
							public void downloadError(Exception e, String msg) {
								if (handler != null) {
									handler.sendEmptyMessage(2);
								}
							}
						});
				downLoadUtils.downloadFile();
				return null;
			}
		}.executeOnExecutor(ThreadExecutor.THREAD_EXECUTOR);
	}
	
	// doInBackground does nothing; the task exists so onPostExecute decodes and sets the bitmap on
	// the main thread.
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
	// Also creates the image folder if needed, because getLocalLocation makes the directory as a
	// side effect.
	private boolean getLoadedFlag(String fileName){
		 boolean flag = false;
		 String filePath = getLocalLocation(false)+"/" + fileName;
		 File f = new File(filePath);
		 flag = f.exists();
		 return flag;
	}

	private String getLocalHeadImagePath() {
		String filePath = "/mnt/sdcard2";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			filePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		}
		File f = new File(filePath + "/onlyyou/" + "headImage");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	// Uses the external storage root when it is mounted and a fixed fallback path otherwise, then
	// the onlyyou/voice or onlyyou/image subfolder, creating it if missing. The result of mkdirs
	// is not checked.
	private String getLocalLocation(boolean voiceFlag) {
		String filePath = "/mnt/sdcard2";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			filePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		}
		File f = null;
		if(voiceFlag){
			 f = new File(filePath + "/onlyyou/" + "voice");
		}else{
			 f = new File(filePath + "/onlyyou/" + "image");
		}
		
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	// A null or empty path counts as not existing, so messages with no local path go to the
	// download branches.
	private boolean checkFileExist(String filePath) {
		boolean flag = false;
		if (!StringUtil.isEmpty(filePath)) {
			File f = new File(filePath);
			flag = f.exists();
		}
		return flag;
	}

	@SuppressWarnings("deprecation")
	private void setVoiceLength(final TextView tv, final String filePath) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return MyMedioPlayer.getInstance().getVoiceLength(filePath);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (!StringUtil.isEmpty(result)) {
					tv.setText(result);
				}
			}
		}.executeOnExecutor(ThreadExecutor.THREAD_EXECUTOR);
	}

	private void loadHeadImage(final String path, final ImageView imageView) {
		if (ImageCacheUtil.cacheContainsDrawable(path)) {
			imageView
					.setImageDrawable(ImageCacheUtil.getDrawableFromCache(path));
		}
		// imageView is never null here, so head images are saved in the image folder, named by the
		// last URL segment such as 42.jpg. On success the bitmap is decoded, cached under the full
		// URL and set through setHeadImageDrawable.
		new AsyncTask<Void, Integer, Void>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				String[] arr = path.split("/");
				DownloadFileUtils downLoadUtils = new DownloadFileUtils(path,
						getLocalLocation(imageView == null),
						arr[arr.length - 1], 1,
						new DownloadFileUtils.DownloadFileCallback() {
							@Override
							public void downloadSuccess(String filePath) {
								Bitmap bm = ImageUtil.getBitmapByPath(filePath);
								Drawable dr = ImageUtil.bitmapToDrawable(bm);
								ImageCacheUtil.addHeadDrawableToCache(path, dr);
								setHeadImageDrawable(imageView, dr);
							}

							@Override
							public void downloadError(Exception e, String msg) {
								// A missing head image keeps the default one; code 2 is the voice failure.
							}
						});
				downLoadUtils.downloadFile();
				return null;
			}
		}.executeOnExecutor(ThreadExecutor.THREAD_EXECUTOR);
	}

	// doInBackground only returns true; onPostExecute applies the drawable on the main thread.
	private void setHeadImageDrawable(final ImageView imageView,final Drawable drawable){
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
		if (msg.what == 1) {
			TextView textView = (TextView) msg.obj;
			textView.performClick();
		}else if(msg.what == 3){
		} else {
			ToastUtil.showToast(mContext, "语音解析失败，请重试");
		}
		return false;
	}

	static class ViewHolder {
		View textLayout;
		View imageLayout;
		View vedioLayout;
		ImageView headImage;
		CCPTextView textView;
		ImageView imageView;
		ImageView videoView;
		TextView giftContent;
	}
}
