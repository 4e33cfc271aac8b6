/*
 * Downloads an update APK on a background thread and shows its progress in a system-level dialog.
 * If the downloaded archive carries this app's package name and signatures, it then opens the
 * package installer. onStartCommand reads the "url" extra and, on the first start only, sets up
 * the dialog and a one-second timer. It then hands the work to a DownloadFileUtils built with the
 * callback below. The timer, download thread and callback only post message codes to handler,
 * which updates or closes the dialog and stops the service after success or error.
 */
package com.alvitec.onlyyou.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;
import android.widget.Toast;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.util.DownloadFileUtils;
import com.alvitec.onlyyou.util.ToastUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadFileService extends Service {
	
	/**
	 * Created together in init and cancelled together by the handler; a non-null timer marks that
	 * init has already run.
	 */
	private Timer timer;
	private TimerTask task;
	private DownloadFileUtils downloadFileUtils;
	
	/**
	 * Not shown in init but on the first progress tick, so nothing appears until the timer fires.
	 */
	private ProgressDialog progressDialog;
	
	private String url = "";
	private String apkName = "OnlyYou.apk";
	/**
	 * Set in init to a folder under external storage; the download lands at filePath + "/" +
	 * apkName.
	 */
	private String filePath;
	
	private final int notificationID = 1;
	/**
	 * The three message codes handler switches on, posted from the timer task and from the
	 * download callback.
	 */
	private final int updateProgress=1;
	private final int downloadSuccess=2;
	private final int downloadError=3;
	
	private final String TAG = "DownloadFileService";
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Log.e("MSG.what", msg.what+"");
			// Progress tick from the timer task, once a second. Example: 2,500,000 of 10,000,000
			// bytes read gives 25.0, shown as 25 of 100.
			// A tick before the download thread has made its downloader shows nothing yet.
			if (msg.what == updateProgress && downloadFileUtils != null) {
				long fileSize=downloadFileUtils.getFileSize();
				long totalReadSize=downloadFileUtils.getTotalReadSize();
				Log.e("totalReadSize", totalReadSize+"");
				if(!progressDialog.isShowing()){
					progressDialog.show();
				}
				// A negative read count leaves the bar and label unchanged for this tick.
				if(totalReadSize >= 0){
					float percent=(totalReadSize * 100.0f) / fileSize;
					int progress=(int)percent;
					DecimalFormat df = new DecimalFormat("0.00");
					// Sizes are divided by 1,000,000, not 1,048,576: a 10,000,000-byte file is
					// labelled "10.00Mb".
					String fileSizeStr=df.format(fileSize / 1000000f);
					progressDialog.setProgressNumberFormat(fileSizeStr + "Mb");
					progressDialog.setProgress(progress);
				}
			} else if (msg.what == downloadSuccess) {
				progressDialog.setMessage("下载完成");
				progressDialog.dismiss();
				// Stopping the timer first keeps further progress ticks from reopening the dialog
				// after it is dismissed.
				if(timer != null && task != null){
					timer.cancel();
					task.cancel();
				}
				
				stopService(new Intent(getApplicationContext(), DownloadFileService.class));
			} else if (msg.what == downloadError) {
				if(timer != null && task != null){
					timer.cancel();
					task.cancel();
				}
				
				Toast.makeText(DownloadFileService.this, "下载失败", Toast.LENGTH_LONG).show();
				progressDialog.dismiss();
				stopService(new Intent(getApplicationContext(), DownloadFileService.class));
			}
		}
	};


	/********************************
	 * 功能 更新应用的回调
	 */
	DownloadFileUtils.DownloadFileCallback callback=new DownloadFileUtils.DownloadFileCallback() {
		public void downloadSuccess(String filePath) {
			// The path is rebuilt from this service's folder and file name; the filePath argument
			// is not read.
			String path = DownloadFileService.this.filePath + "/" + apkName;
			// An archive with another package name or other signatures is deleted and reported the
			// same way as a failed download.
			if (!isSignedLikeThisApp(path)) {
				new File(path).delete();
				handler.sendEmptyMessage(downloadError);
				return;
			}
			// execCommand runs the same signature check again before it starts the installer.
			execCommand();
			handler.sendEmptyMessage(downloadSuccess);
		}
		public void downloadError(Exception e, String msg) {
			handler.sendEmptyMessage(downloadError);
		}
	};

	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
	}
	
	private void init() {
		filePath=Environment.getExternalStorageDirectory()+"/onlyyouapk";
		Log.e(filePath, filePath);
		progressDialog=new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);						  //是否可以按回退键来取消
		progressDialog.setCanceledOnTouchOutside(false);			  //设置点击屏幕时，是否取消进度框。
		progressDialog.setIcon(R.drawable.ic_launcher);
		progressDialog.setTitle("正在更新");
		progressDialog.setMax(100);
		// A system alert window type lets the dialog appear from a service that has no activity
		// window.
		progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(updateProgress);
			}
		};
		
		ToastUtil.showToast(getApplicationContext(), "O秘更新中，请等待更新完成，再打开应用");
	}


	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as on a restart by the system, skips setup and download entirely.
		if(intent == null){
			return super.onStartCommand(intent, flags, startId);
		}
		
		// Only the "url" extra is read; the apk name stays fixed whatever the caller sends.
		url=intent.getExtras().getString("url");
		Log.e("url", url);
		Log.e("apkName", apkName);
		// Set up before the download thread, which reads filePath. A start while a download runs
		// keeps the first timer and dialog.
		if (timer == null) {
			init();
			// First tick at once, then one every 1000 ms until the handler cancels the timer.
			timer.schedule(task, 0, 1000);
		}
		new Thread(new Runnable() {
			public void run() {
				// Only the first start builds a downloader; later starts show a toast instead.
				// Looper.prepare gives this fresh thread the looper a Toast needs.
				if(downloadFileUtils == null){
					downloadFileUtils=new DownloadFileUtils(url, filePath, apkName, 1, callback);
					downloadFileUtils.downloadFile();
					Log.e(TAG, "下载线程开始");
				}else{
					try {
						Looper.prepare();
						buildToastShow(getApplicationContext(),"下载任务已启动");
					} catch (Exception e) {
					}
				}
			}
		}).start();
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onDestroy() {
		Log.i(TAG, "DownloadFileService is onDestory...");
		super.onDestroy();
	}

	/********************************
	 *功能  下载成功之后，执行安装命令。
	 */
	public void execCommand(){
		String path = filePath + "/" + apkName;  
		if (!isSignedLikeThisApp(path)) {
			new File(path).delete();
			return;
		}
		// ACTION_VIEW with the package-archive MIME type hands the file to the installer; NEW_TASK
		// is required to start an activity from a Service context.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Log.e("file", path);
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	/**
	 * True only if the archive parses, has at least one signature and names this package, and its
	 * signature array equals the installed one element by element in order. A
	 * NameNotFoundException yields false.
	 */
	private boolean isSignedLikeThisApp(String path) {
		PackageManager pm = getPackageManager();
		try {
			PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void buildToastShow(Context context,String msg){
		ToastUtil.showToast(context, msg);
	}

	/**
	 * Shows a themed dialog whose single button only dismisses it.
	 */
	public static void buildMsgShow( Context context,
			String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(context, R.style.AlertDialogCustom));
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

}
