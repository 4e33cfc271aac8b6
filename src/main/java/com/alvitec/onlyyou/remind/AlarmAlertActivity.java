/*
 * Shows a due reminder as a full-screen alarm. On creation it raises the music stream to its
 * maximum and loads the stored account's user info. Unless the user is missing or of kind 2, it
 * looks up the reminder matching the current date and time through PersonInfoDBUtil, schedules its
 * next alarm and requests its details from the server. Type 1 shows text, and types 2 and 3
 * download a voice or video file. Every failure or other type falls back to the bundled default
 * sound. Sound and vibration repeat until finish() clears playFlag and releases them.
 */
package com.alvitec.onlyyou.remind;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.bean.UserBaseInfo;
import com.alvitec.onlyyou.bean.json.MessageNoticeGuest;
import com.alvitec.onlyyou.medio.MyMedioPlayer;
import com.alvitec.onlyyou.thread.ThreadExecutor;
import com.alvitec.onlyyou.util.AsyncUtil;
import com.alvitec.onlyyou.util.DateUtil;
import com.alvitec.onlyyou.util.DownloadFileUtils;
import com.alvitec.onlyyou.util.JsonUtils;
import com.alvitec.onlyyou.util.NetWorkUtil;
import com.alvitec.onlyyou.util.PersonInfoDBUtil;
import com.alvitec.onlyyou.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmAlertActivity extends Activity implements Handler.Callback {
	private MediaPlayer mediaPlayer;
	private ImageView remindImage;
	private TextView remindContent;
	private TextView remindDate;
	private TextView remindTime;
	private Handler handler;
	private UserBaseInfo userInfo;
	private ProgressBar progressBar;
	private Date date;
	private DownloadFileUtils downLoadFile;
	private RemindSurfaceView surfaceView;
	private Vibrator vibrator;
	private AudioManager audioManager;
	private int maxVolume;
	/**
	 * Message codes sent from the download callback to handleMessage; they only need to differ
	 * from each other.
	 */
	private final static int Voice_Load_Complete = 10012;
	private final static int Video_Load_Complete = 10013;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_alert_activity);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// 设置最大音量
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume,
				AudioManager.FLAG_PLAY_SOUND);
		remindImage = (ImageView) findViewById(R.id.remind_image);
		remindContent = (TextView) findViewById(R.id.remind_content);
		remindDate = (TextView) findViewById(R.id.remind_date);
		remindTime = (TextView) findViewById(R.id.remind_time);
		surfaceView = (RemindSurfaceView) findViewById(R.id.surface_video);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		surfaceView.setOnPlayCompleteListener(new RemindSurfaceView.OnPlayCompleteListener() {

			@Override
			public void onPlayComplete() {
			}
		});
		// Created in onCreate, so it runs on the main thread with this activity as callback;
		// download results sent from the worker thread are shown on the UI thread.
		handler = new Handler(this);

		SharedPreferences sh = getSharedPreferences("UserAccount",
				Activity.MODE_PRIVATE);
		String account = sh.getString("account", null);
		userInfo = PersonInfoDBUtil.getUserInfo(getApplicationContext(),
				account);
		// A missing user or one of kind 2 closes the screen at once. Setup continues after
		// finish(), so the sure button still gets its listener.
		if (userInfo != null && userInfo.getKind() != 2) {
			getRemindId();
		} else
			finish();

		findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 从数据库获得提醒ID
	 */
	private void getRemindId() {
		new AsyncTask<Void, Void, RemindDataBase>() {

			@Override
			protected RemindDataBase doInBackground(Void... arg0) {
				// date is set on the worker thread and read again in onPostExecute, which
				// AsyncTask runs after doInBackground, so the shown date and time are the ones
				// used for the lookup.
				date = new Date();
				return PersonInfoDBUtil.getRemindId(
						getApplicationContext(),
						DateUtil.dateToYYYYMMDD(date),
						DateUtil.dateToHHmm(date));
			}

			@Override
			protected void onPostExecute(final RemindDataBase remindData) {
				super.onPostExecute(remindData);
				if (remindData == null) {
					finish();
				} else {
					// Called before the details request, so it runs whatever the network outcome.
					AlarmHelper.setNextClock(remindData.getRemindId(), getApplicationContext());
					remindContent.setText(remindData.getRemindContent());
					remindDate.setText(DateUtil.dateToYYYYMMDD(date));
					remindTime.setText(DateUtil.dateToHHmm(date));
					// 获得具体数据
					getRemindData(remindData);
				}
			}
		}.execute();
	}

	private void setVibrator() {
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		long[] pattern = { 100, 400, 100, 400 }; // 停止 开启 停止 开启
		// With repeat index 2, after the first pass only the last two entries loop, 100 ms off
		// then 400 ms on, until cancel() in finish().
		vibrator.vibrate(pattern, 2); // 第二个参数是从pattern中开始重复的下标，-1为不重复
	}

	/**
	 * 通过提醒ID请求数据
	 * 
	 * @param remind
	 */
	private void getRemindData(final RemindDataBase remind) {
		// Without a network no request is made and the default sound plays at once.
		if (!NetWorkUtil.isNetworkAvailable(getApplicationContext())) {
			showSystemDialog(remind);
		} else {
			// Each parameter goes in its own single-entry map, uid first, then RID.
			List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
			Map<String, String> uid = new HashMap<String, String>();
			uid.put("uid", userInfo.getUID() + "");
			listParams.add(uid);
			Map<String, String> RID = new HashMap<String, String>();
			RID.put("RID", remind.getRemindId() + "");
			listParams.add(RID);
			new AsyncUtil("Users", "GetMessage_Notice_GuestByRid", listParams) {
				@Override
				protected void onPreExecute() {
					progressBar.setVisibility(View.VISIBLE);
				}

				@Override
				protected void onPostExecute(String result) {
					if (StringUtil.isEmpty(result)) {
						showSystemDialog(remind);
					} else {
						MessageNoticeGuest mng = JsonUtils.fromJson(result,
								MessageNoticeGuest.class);
						if (mng == null) {
							showSystemDialog(remind);
						} else {
							if (mng.getMNG_TYPE() == 1) {
								showCharRemind(mng);
							} else if (mng.getMNG_TYPE() == 2) {
								// For types 2 and 3, MNG_CONTXT is used as the file path to
								// download; the boolean picks voice (true) or video (false).
								loadFile(remind, mng.getMNG_CONTXT(), true);
							} else if (mng.getMNG_TYPE() == 3) {
								loadFile(remind, mng.getMNG_CONTXT(), false);
							} else {
								showSystemDialog(remind);
							}
						}
					}
				}
			}.execute();
		}
	}

	private void playVoiceAnimation(String fileStr) {
		remindImage.setVisibility(View.VISIBLE);
		// The cast requires the remind_image drawable to be an AnimationDrawable; any other
		// drawable throws here.
		AnimationDrawable animationDrawable = (AnimationDrawable) remindImage
				.getDrawable();
		animationDrawable.start();
		startPlayRemind(AlarmAlertActivity.this, fileStr);
	}

	/**
	 * 开始播放提醒
	 * 
	 * @param context
	 * @param fileStr
	 */
	private void startPlayRemind(Context context, String fileStr) {
		// A download that ends after the alarm was closed starts nothing.
		if (!playFlag) {
			return;
		}
		setVibrator();
		try {
			// Any earlier player is released before a new one replaces it, so only one player is
			// held at a time.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			// An empty or null path selects the bundled asset remind_base.mp3, read through its
			// offset and length within the asset file.
			if (StringUtil.isEmpty(fileStr)) {
				AssetFileDescriptor fileDescriptor = getApplicationContext()
						.getAssets().openFd("remind_base.mp3");
				mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
						fileDescriptor.getStartOffset(),
						fileDescriptor.getLength());
				fileDescriptor.close();
			} else {
				mediaPlayer.setDataSource(fileStr);
			}
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setLooping(false);
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							// Looping is off so the sound can restart after a 5 s gap. The restart
							// runs through runPlay, which checks playFlag.
							handler.postDelayed(runPlay, 5000);
						}
					});
			// prepare() is synchronous and runs on the calling thread; setup errors land in the
			// catches below.
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * start() on a player in the completed state replays from the beginning, so a 3 s sound
	 * repeats every 8 s.
	 */
	Runnable runPlay = new Runnable() {

		@Override
		public void run() {
			// finish() clears playFlag, so a restart still pending after the player is released
			// does nothing.
			if (playFlag) {
				if (mediaPlayer != null)
					mediaPlayer.start();
			}

		}
	};
	/**
	 * Cleared only in finish(); it guards both the first start and every delayed restart.
	 */
	private boolean playFlag = true;

	/**
	 * Fallback path for every failure: hides the progress bar and plays the default asset sound
	 * with the animation.
	 */
	private void showSystemDialog(RemindDataBase remindData) {
		progressBar.setVisibility(View.INVISIBLE);
		playVoiceAnimation(null);
	}

	private void showCharRemind(MessageNoticeGuest mng) {
		progressBar.setVisibility(View.INVISIBLE);
		remindContent.setText(mng.getMNG_CONTXT());
		playVoiceAnimation(null);
	}

	private void showVoiceRemind(String localPath) {
		progressBar.setVisibility(View.INVISIBLE);
		playVoiceAnimation(localPath);
	}

	/**
	 * Video plays through the surface view; no vibration or animation starts on this path.
	 */
	private void showVideoRemind(String videoPath) {
		progressBar.setVisibility(View.INVISIBLE);
		surfaceView.startPlay(videoPath, true);
	}

	/**
	 * Empty override makes the back key do nothing, so the sure button is the way to close the
	 * alarm here.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * 下载提醒的语音或视频文件，下载失败时改用默认提醒
	 * 
	 * @param remindData
	 * @param path
	 * @param isVoice
	 */
	private void loadFile(final RemindDataBase remindData, final String path,
			final boolean isVoice) {
		new AsyncTask<Void, Integer, Void>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... arg0) {
				// The last path segment becomes the local file name, e.g. a path ending in
				// /media/clip.mp4 saves as clip.mp4; a path without slashes is used whole.
				String[] filePaths = path.split("/");
				downLoadFile = new DownloadFileUtils(path, getLocalLocation(),
						filePaths[filePaths.length - 1], 1,
						new DownloadFileUtils.DownloadFileCallback() {
							@Override
							public void downloadSuccess(String filePath) {
								// Success reaches the UI thread through the Handler, while errors
								// below use runOnUiThread.
								Message msg = handler.obtainMessage();
								if (isVoice) {
									msg.what = Voice_Load_Complete;
								} else {
									msg.what = Video_Load_Complete;
								}
								msg.obj = filePath;
								handler.sendMessage(msg);
							}

							@Override
							public void downloadError(Exception e, String msg) {
								runOnUiThread(new Runnable() {
									public void run() {
										showSystemDialog(remindData);
									}
								});
							}
						});
				downLoadFile.downloadFile();
				return null;
			}
		}.executeOnExecutor(ThreadExecutor.THREAD_EXECUTOR);
	}

	private String getLocalLocation() {
		String filePath;
		// When external storage is not mounted a fixed /mnt/sdcard2 base is used; the result of
		// mkdirs is not checked.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			filePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		else
			filePath = "/mnt/sdcard2";
		File f = new File(filePath + "/onlyyou/voice");
		if (!f.exists())
			f.mkdirs();
		return f.getAbsolutePath();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == Voice_Load_Complete) {
			showVoiceRemind((String) msg.obj);
		} else if (msg.what == Video_Load_Complete) {
			showVideoRemind((String) msg.obj);
		}
		// Returning false lets the Handler's own handleMessage run afterwards, which does nothing
		// in a plain Handler.
		return false;
	}

	@Override
	public void finish() {
		// Cleared first so a restart still posted by the completion listener finds it false and
		// leaves the released player alone.
		playFlag = false;
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		MyMedioPlayer.getInstance().releasePlayer();
		if (vibrator != null) {
			vibrator.cancel();
		}
		super.finish();
	}
}
