/*
 * Plays the video of one chat message in a SurfaceView. onCreate takes the ChatMsg from the intent
 * and either uses the existing local file or downloads it into the app's video folder. Both routes
 * end in a LOAD_SUCESS or LOAD_FAIL message on handler. LOAD_SUCESS reveals the surface and hides
 * the loading animation, and surfaceCreated then plays localFilePath. The end of playback, or any
 * load or playback error, closes the activity.
 */
package com.alvitec.onlyyou.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activitysuport.BaseActivity;
import com.alvitec.onlyyou.chatentiy.ChatMsg;
import com.alvitec.onlyyou.thread.ThreadExecutor;
import com.alvitec.onlyyou.util.DownloadFileUtils;
import com.alvitec.onlyyou.util.StringUtil;
import com.alvitec.onlyyou.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 视频播放页面
 */
public class VideoActivity extends BaseActivity implements SurfaceHolder.Callback,Handler.Callback{

	private static final int LOAD_SUCESS=1;
	
	private static final int LOAD_FAIL=2;
	
	private AnimationDrawable animationDrawable;
	private ImageView loadImage;
	private DownloadFileUtils downLoadFile;
	private Handler handler;
	private SurfaceView  surfaceView;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer player;
	private FileInputStream fis;
	private Context mContext;

	
	private ChatMsg chatMsg = null;
	private int progressCount=0;
	private String localFilePath="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		try {
			// The message arrives under the extra key filePath; missing extras or a wrong type
			// land in the catch and are treated as a null message.
			chatMsg = (ChatMsg)getIntent().getExtras().getSerializable("filePath");
		} catch (Exception e) {
			chatMsg = null;
		}
		if (chatMsg == null) {
			// 文件损坏
			ToastUtil.showToast(this, "视频文件已经损毁，无法播放");
			this.finish();
		} else {
			setContentView(R.layout.video_activity);
			handler=new Handler(this);
			initHeadLayout(R.string.start_play);
			loadImage=(ImageView) findViewById(R.id.load_progress);
			surfaceView = (SurfaceView)this.findViewById(R.id.video_surface);
	        surfaceHolder = surfaceView.getHolder();
	        surfaceHolder.addCallback(this);
	        // Fixes the surface buffer at 480 by 480 pixels, whatever the view size.
	        surfaceHolder.setFixedSize(480, 480);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			// An existing stored file skips the download; localFilePath is set before LOAD_SUCESS
			// is posted so that surfaceCreated can open it.
			if (checkFileExist(chatMsg.getLocalPosition())) {
				localFilePath = chatMsg.getLocalPosition();
				if (handler != null) {
					handler.sendEmptyMessage(LOAD_SUCESS);
				}
			} else {
				loadVideoFile();
			}
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Needs localFilePath to be set already; an empty or unreadable path throws below and
		// closes the activity.
		player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setDisplay(surfaceHolder);
        player.setLooping(false);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				VideoActivity.this.finish();
			}
		});
        try {
			fis=new FileInputStream(localFilePath);
			player.setDataSource(fis.getFD());
			player.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			if(fis!=null){
				try {
					fis.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			// The file cannot be played: say so and close, as a failed download does.
			handler.sendEmptyMessage(LOAD_FAIL);
			return;
		}
		player.start();
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops playback only if it is running, then closes the stream and frees the player, which
        // also works after a failed prepare.
        if(player.isPlaying()){
			player.stop();
		}
		if(fis!=null){
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		player.release();
	}
	
	/**
	 * 加载视频文件如果需要
	 */
	private void loadVideoFile(){
		new AsyncTask<Void, Integer, Void>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Assumes the load_progress image holds an AnimationDrawable; otherwise the cast
				// throws.
				animationDrawable=(AnimationDrawable) loadImage.getDrawable();
				animationDrawable.start();
			}
			@Override
			protected Void doInBackground(Void... params) {
				// The saved file name is the last URL segment, e.g. .../video/clip.mp4 gives
				// clip.mp4.
				String[] parts=chatMsg.getFileUrl().split("/");
				downLoadFile=new DownloadFileUtils(chatMsg.getFileUrl(),getLocalLocation(),parts[parts.length-1],1, new DownloadFileUtils.DownloadFileCallback() {
					@Override
					public void downloadSuccess(String filePath) {
						chatMsg.setLocalPosition(filePath);
						localFilePath=filePath;
						if(handler!=null){
							handler.sendEmptyMessage(LOAD_SUCESS);
						}
					}
					
					@Override
					public void downloadError(Exception e, String msg) {
						
						if(handler!=null){
							handler.sendEmptyMessage(LOAD_FAIL);
						}
					}
				});
				downLoadFile.downloadFile();
				progressCount=0;
				return null;
			}
			
		}.executeOnExecutor(ThreadExecutor.THREAD_EXECUTOR);
	}
	
	/**
	 * 获取本地存放位置
	 */
	private String getLocalLocation(){
		// Falls back to a fixed path when external storage is not mounted, creates onlyyou/video
		// if needed and returns its absolute path.
		String filePath="";
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			filePath=Environment.getExternalStorageDirectory().getAbsolutePath();
		}else{
			filePath="/mnt/sdcard2";
		}
		File f=new File(filePath+"/onlyyou/video");
		if(!f.exists()){
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}
	
	/**
	 * 检测本地文件是否存在
	 * @return  true存在，false不存在
	 */
    private boolean checkFileExist(String filePath) {
    	// Null or empty paths count as missing.
    	boolean temp=false;
    	if(!StringUtil.isEmpty(filePath)){
    		File f=new File(filePath);
        	if(f.exists()){
        		temp=true;
        	}
    	}
    	
		return temp;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what==LOAD_SUCESS){
			surfaceView.setVisibility(View.VISIBLE);
            findViewById(R.id.load_progress).setVisibility(View.GONE);
		}else if(msg.what==LOAD_FAIL){
			ToastUtil.showToast(mContext, "视频加载失败");
			finish();
		}
		// Returning false also passes the message to the Handler's own handleMessage.
		return false;
	}
}
