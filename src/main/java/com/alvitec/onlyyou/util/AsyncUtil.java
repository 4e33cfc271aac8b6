/*
 * Sends a GET built from the user type, method name and parameter list in the background, and
 * hands the reply unchanged to the subclass's onPostExecute.
 */
package com.alvitec.onlyyou.util;

import android.os.AsyncTask;

import com.alvitec.onlyyou.thread.ThreadExecutor;

import java.util.List;
import java.util.Map;

public abstract class AsyncUtil extends AsyncTask<Void, Void, String> {
	private String userType;
	private String methodName;
	private List<Map<String, String>> listParams;

	@Override
	protected abstract void onPostExecute(String result);

	@Override
	protected abstract void onPreExecute();

	public AsyncUtil(String userType, String methodName,
			List<Map<String, String>> listParams) {
		this.listParams = listParams;
		this.methodName = methodName;
		this.userType = userType;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		return HttpURLTools.sendHttpGet(userType
				, methodName, listParams);
	}
	
	/**
	 * With no arguments this overload is chosen over AsyncTask's varargs execute, so the task runs
	 * on the shared ThreadExecutor pool.
	 */
	public void execute(){
		executeOnExecutor(ThreadExecutor.THREAD_EXECUTOR);
	}

}
