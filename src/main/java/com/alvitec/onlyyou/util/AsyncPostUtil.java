/*
 * Sends a POST of the parameter list to the named server in the background and hands the raw reply
 * to the subclass's onPostExecute.
 */
package com.alvitec.onlyyou.util;

import android.os.AsyncTask;

import com.alvitec.onlyyou.thread.ThreadExecutor;

import java.util.List;
import java.util.Map;

public abstract class AsyncPostUtil extends AsyncTask<Void, Void, String> {
	private String serverName;
	private List<Map<String, String>> listParams;

	@Override
	protected abstract void onPostExecute(String result);

	@Override
	protected abstract void onPreExecute();

	public AsyncPostUtil(List<Map<String, String>> listParams, String serverName) {
		this.listParams = listParams;
		this.serverName = serverName;
	}

	@Override
	protected String doInBackground(Void... params) {
		return HttpURLTools
				.sendHttpPost(listParams, serverName);
	}
	
	/**
	 * Runs on ThreadExecutor.THREAD_EXECUTOR instead of AsyncTask's default executor.
	 */
	public void execute(){
		executeOnExecutor(ThreadExecutor.THREAD_EXECUTOR);
	}
}
