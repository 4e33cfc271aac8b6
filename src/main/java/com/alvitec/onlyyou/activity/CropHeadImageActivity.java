/*
 * Lets the user pick a head image from the gallery or take one with the camera, crops it to a 150
 * by 150 square with the system crop activity, saves a PNG copy and uploads it. The layout's
 * buttons start the camera or the gallery, or close the screen. onActivityResult routes each
 * result by request code: camera and gallery results both go to startCropBitmap, which launches
 * the crop with its output sent to TEMP_FILE, and the crop result is read back from that file,
 * saved under onlyou/photos and posted by upLoadHeadImage. imageUrl carries the current image path
 * between these steps, and the activity finishes once an upload gets a non-empty reply.
 */
package com.alvitec.onlyyou.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activitysuport.BaseActivity;
import com.alvitec.onlyyou.activitysuport.LoginState;
import com.alvitec.onlyyou.util.AsyncPostUtil;
import com.alvitec.onlyyou.util.ImageUtil;
import com.alvitec.onlyyou.util.StringUtil;
import com.alvitec.onlyyou.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CropHeadImageActivity extends BaseActivity{
	
	/**
	 * Request codes let onActivityResult tell which launched activity is returning.
	 */
	private static final int TAKE_PHOTO = 1001;
	private static final int PICTURE = 1002;
	private static final int CROP_REQUEST = 1003;
	/**
	 * File Uri handed to the camera as its output target; it is passed straight to
	 * startCropBitmap, so camera photos skip the media store lookup.
	 */
	private Uri photoUri;
	private Bitmap bitmap;
	/**
	 * Path of the latest image: first the camera target or gallery file, then the saved head PNG.
	 */
	private String imageUrl = "";
	/**
	 * Crop output path, set by startCropBitmap and read back when CROP_REQUEST returns.
	 */
	private String TEMP_FILE = "";
	private PopupWindow popup;
	private boolean flag=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_select_photo_or_takephoto);
		initViews();
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getPictureFromLocalImage();
			}
		});
		
		findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getPictureFromCamera();
			}
		});

		findViewById(R.id.dismiss_eara).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}
	
	/**
	 * The camera writes the full image to onlyou/photos/photo_<millis>.png, and the path and Uri
	 * are stored first because the camera's result intent is not read for them.
	 */
	private void getPictureFromCamera(){
		File mfolder = new File(Environment.getExternalStorageDirectory() + File.separator + "onlyou/photos/");  
        if(!mfolder.exists()){  
            mfolder.mkdirs() ;  
        }  
		String filename = "photo_" + System.currentTimeMillis() + ".png";  
        File f = new File(mfolder, filename) ; 
        imageUrl = f.getAbsolutePath();
        photoUri = Uri.fromFile(f);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE) ;  
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri) ;  
        //在onActivityResult里面获得图片  
        startActivityForResult(intent, TAKE_PHOTO);
	}

	private void getPictureFromLocalImage() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, PICTURE);
	}

	/**
	 * 上传头像
	 * @param bitmap
	 */
	@SuppressLint("SimpleDateFormat")
	private void upLoadHeadImage(Bitmap bitmap) {
		// Each request parameter sits in its own one-entry map, in the order mi, base64str, uid,
		// filenamestr, remark, and all are posted to Res.do; a null bitmap sends nothing.
		if (bitmap != null) {
			List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
			Map<String, String> params_mi = new HashMap<String, String>();
			params_mi.put("mi", "UploadUserHeaderImg");
			listParams.add(params_mi);
			
			Map<String, String> params_base64str = new HashMap<String, String>();
			params_base64str.put("base64str", ImageUtil.bitmaptoString(bitmap));
			listParams.add(params_base64str);
			
			Map<String, String> params_uid = new HashMap<String, String>();
			params_uid.put("uid", LoginState.getInstance(getApplicationContext()).getUserInfo().getUID()+"");
			listParams.add(params_uid);
			
			Map<String, String> params_filenamestr = new HashMap<String, String>();
			// The name has second precision, a 14-digit stamp plus .jpg, so two uploads in the
			// same second get the same name.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			Date date=new Date();
			String str=simpleDateFormat.format(date);
			String name=str+".jpg";
			params_filenamestr.put("filenamestr", name);
			listParams.add(params_filenamestr);
			
			Map<String, String> params_remark = new HashMap<String, String>();
			params_remark.put("remark", "");
			listParams.add(params_remark);
			
			new AsyncPostUtil(listParams, "Res.do") {

				@Override
				protected void onPreExecute() {
					setProgressDialog(CropHeadImageActivity.this, getResources().getString(R.string.doing_upload_head_image));
				}

				@Override
				protected void onPostExecute(String result) {
					if (getProgressDialog() != null) {
						getProgressDialog().dismiss();
					}
					// Any non-empty reply counts as success; its content is not parsed.
					if (StringUtil.isEmpty(result)) {
						ToastUtil.showToast(CropHeadImageActivity.this, getResources().getString(R.string.fail_to_upload_head_image));
					} else {
						ToastUtil.showToast(CropHeadImageActivity.this, getResources().getString(R.string.sucess_to_upload_head_image));
						Intent mIntent = new Intent();
						mIntent.putExtra("photo_uri", imageUrl);
						setResult(RESULT_OK);
						imageUrl = null;
						finish();
					}
				}
				
			}.execute();
		}
	}
	
	private Uri getUriByPath(String path){
		ContentResolver cr = this.getContentResolver();
        StringBuffer buff = new StringBuffer();
        buff.append("(")
                .append(MediaStore.Images.ImageColumns.DATA)
                .append("=?")
                .append(")");
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.ImageColumns._ID },
                buff.toString(),
                new String[] { path },
                null);
        int index = 0;
        // Each row overwrites index, so when several rows match, the last one's id is used.
        for(cur.moveToFirst();!cur.isAfterLast();cur.moveToNext()) {
            index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            index = cur.getInt(index);
        }
        cur.close();
        if(index == 0){
            //do nothing
        }else{
            Uri uri_temp = Uri.parse("content://media/external/images/media/" + index);
            if(uri_temp != null){
            	return uri_temp;
            }
        }
		return null;
	}
	
	/**
	 * An empty path or a Uri that cannot be resolved starts no crop and shows nothing, leaving the
	 * selection screen open.
	 */
	private void startCropBitmap(String path,Uri uri){
		if (!StringUtil.isEmpty(path)) {
			Uri mUri = uri;
			if (mUri == null) {
				mUri = getUriByPath(path);
			}
			if (mUri != null) {
				// A fresh output name is built for every crop, so the file read back belongs to
				// this crop.
				TEMP_FILE = buildFileName();
				Intent intent = new Intent();
				intent.setAction("com.android.camera.action.CROP");
				intent.putExtra("scale", true);
				// 设置保存地址
				intent.putExtra("output", Uri.fromFile(new File(TEMP_FILE)));
				intent.setDataAndType(mUri, "image/*");
				
				intent.putExtra("crop", "true");
				//宽高比
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);  
				//宽高限制     
				intent.putExtra("outputX", 150);   
				intent.putExtra("outputY", 150);
				intent.putExtra("return-data", false);// 不直接返回裁剪后的图片
		        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//输出格式,注意要大写
		        intent.putExtra("noFaceDetection", true);//关闭面部识别
				startActivityForResult(intent, CROP_REQUEST);
			}
		}
	}
	
	/**
	 * Builds <external storage>/dier/photo/yyMMdd_HHmmss.jpg, creating the folder on each call;
	 * this is a different folder from onlyou/photos.
	 */
	public String buildFileName() {
		Date dt = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyMMdd_HHmmss");
		String newPicFile = fmt.format(dt) + ".jpg";
		String photoPath = Environment.getExternalStorageDirectory() + "/";
		String mPicUrl = photoPath + "dier/photo/";
        File myDataPath = new File(mPicUrl);
        myDataPath.mkdirs();
        return mPicUrl + newPicFile;
	}
	
	@SuppressLint({ "SdCardPath", "SimpleDateFormat" })
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The three request codes are checked independently, and any result code other than
		// RESULT_OK, such as a cancel, does nothing.
		super.onActivityResult(requestCode, resultCode, data);
		//打开自带的相机
		if(requestCode==TAKE_PHOTO){
			switch (resultCode) {  
			case RESULT_OK:  
				startCropBitmap(imageUrl, photoUri);
				break;  
			default:  
				break;  
			}
		}
		//打开选择图片库
		if(requestCode==PICTURE){
			switch (resultCode) {  
			case RESULT_OK:  
				// Column 1 of the first row, asked for by name, is the file path; startCropBitmap
				// then resolves the content Uri from it.
				Uri uri = data.getData();
				Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media._ID,
						MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
						MediaStore.Images.Media.MIME_TYPE }, null, null, null);
				// With no row, imageUrl becomes empty and startCropBitmap then does nothing.
				if (cursor.moveToFirst()) {
					cursor.getString(0);
					imageUrl = cursor.getString(1);
					cursor.getString(2);
					cursor.getString(3);
				} else {
					imageUrl = "";
				}
				cursor.close();
				startCropBitmap(imageUrl, null);
				break;  
			default:  
				break;  
			}
		}
		//剪切图片返回
		if(requestCode == CROP_REQUEST){
			switch (resultCode) {  
			case RESULT_OK:
				Bitmap bitmap = null;
				try {
					// The bitmap is read from TEMP_FILE because the crop was asked not to return
					// data; any exception leaves bitmap null, which is handled below.
					bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(TEMP_FILE)));
				} catch (Exception e) {}
				if (bitmap == null) {
					// The crop wrote no readable picture.
					ToastUtil.showToast(this, getResources().getString(R.string.fail_to_upload_head_image));
					break;
				}
				FileOutputStream fos = null;
				File mfolder = new File(Environment.getExternalStorageDirectory() + File.separator + "onlyou/photos/");  
		        if(!mfolder.exists()){  
		            mfolder.mkdirs() ;  
		        }  
				// The cropped image is also saved as head_<millis>.png, and imageUrl now points to
				// this copy.
				String filename = "head_" + System.currentTimeMillis() + ".png";  
		        File f = new File(mfolder, filename) ; 
		        imageUrl = f.getAbsolutePath();
				// If the file cannot be opened, the error is only printed and the upload still
				// goes ahead with the in-memory bitmap.
				try {
					fos = new FileOutputStream(f);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				//上传图片
				upLoadHeadImage(bitmap);
				break;  
			default:  
				break;  
			}
		}
	}
}
