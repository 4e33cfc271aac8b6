/*
 * Polls a file every 50 milliseconds on its own thread until the file's readable byte count
 * reaches the expected size. It then calls the callback once and ends.
 */
package com.alvitec.onlyyou.thread;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ReceiveProgress implements Runnable{
	private String filePath;
	private SubmitCallBack submitCallBack;
	private long fileSize;
	
	public interface SubmitCallBack{
		public void callBack();
	}

	public ReceiveProgress(String filePath,SubmitCallBack submitCallBack,long fileSize) {
		this.filePath=filePath;
		this.submitCallBack=submitCallBack;
		this.fileSize=fileSize;
	}

	public void run() {
		boolean flag=true;
		while(flag){
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			try {
				File file=new File(filePath);
				if(!file.exists()){
					file.getParentFile().mkdirs();
				}
				// While the file is absent this throws FileNotFoundException, which is printed
				// before the loop tries again. The parent directories are made first so that a
				// writer can create the file there.
				FileInputStream fis=new FileInputStream(file);
				if(fis.available()>=fileSize){
					flag=false;
					fis.close();
					if(submitCallBack!=null){
						submitCallBack.callBack();
					}
				}else{
					fis.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	}
}
