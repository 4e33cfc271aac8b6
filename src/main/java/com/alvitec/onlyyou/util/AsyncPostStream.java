/*
 * Uploads form fields and files in the background through HttpURLTools on the shared thread pool.
 * The steps before and after the upload are left to subclasses.
 */
package com.alvitec.onlyyou.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alvitec.onlyyou.thread.ThreadExecutor;

import java.io.File;
import java.util.Map;

public abstract class AsyncPostStream extends AsyncTask<Void,Void,String> {
	private Map<String, String> params;
	private Map<String, File> fileMap;
	private String fileName;
	private long fileSize;
	private Context mContext;
	public AsyncPostStream(Map<String, String> params,Map<String, File> fileMap,long fileSize,String fileName,Context mContext){
		this.params=params;
		this.fileMap=fileMap;
		this.fileSize=fileSize;
		this.fileName=fileName;
		this.mContext=mContext;
	}

	public String getFileName() {
		return fileName;
	}
	@Override
	protected abstract void onPostExecute(String result);
	
	@Override
	protected abstract void onPreExecute();

	@Override
	protected String doInBackground(Void... params) {
		// The result is null with no network and an empty string when the post throws. Otherwise
		// it is the server reply, so onPostExecute must tell null apart from empty.
		String result="";
		if(!NetWorkUtil.isNetworkAvailable(mContext)){
			return null;
		}else{
			try {
				result=HttpURLTools.postLocalFile(this.params,this.fileMap);
			} catch (Exception e) {
				Log.e("Exception", e.getMessage(),e);
			}
		}
		return result;
	}

	public long getFileSize() {
		return fileSize;
	}
	
	/**
	 * A call with no arguments picks this overload over AsyncTask's varargs execute, so the task
	 * runs on ThreadExecutor.THREAD_EXECUTOR.
	 */
	public void execute(){
		executeOnExecutor(ThreadExecutor.THREAD_EXECUTOR);
	}
}
