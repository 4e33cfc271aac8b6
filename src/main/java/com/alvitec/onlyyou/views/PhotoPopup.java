/*
 * Shows photos full screen in a PopupWindow wrapping a Gallery and an "index/total" counter, both
 * taken from one layout. One constructor takes PhotoBean records and finds the opening photo by
 * ph_path. The other takes plain path strings and finds it by filePath, both compared
 * case-insensitively. Each builds the view, selects the matched item and keeps the counter in step
 * with the gallery through an item-selected listener, while onClick routes to dismiss(), which
 * clears the gallery first.
 */
package com.alvitec.onlyyou.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.adapter.ChatImageAdapter;
import com.alvitec.onlyyou.adapter.PhotoAdapter;
import com.alvitec.onlyyou.bean.json.PhotoBean;
import com.alvitec.onlyyou.util.ImageLoaderUtil;

import java.util.List;

public class PhotoPopup extends PopupWindow implements View.OnClickListener {

	private Gallery gallery;
	private TextView imageCount;
	private Context mContext;
	/**
	 * Set to true only by the PhotoBean constructor.
	 */
	private boolean PhotoFlag = false;
	private PhotoAdapter adapter;
	private ChatImageAdapter chatImageAdapter;
	private List<String> listStr;
	private List<PhotoBean> list;
	private int screenHeight;
	private String filePath;
    private PhotoBean bean;
	public PhotoPopup(List<PhotoBean> list, PhotoBean bean, Context mContext,
			int screenHeight) {
		// Any exception while building the views is caught and dropped, leaving a popup object
		// with no content view.
		try {
			this.list = list;
			this.bean = bean;
			this.mContext = mContext;
			this.screenHeight = screenHeight;
			PhotoFlag = true;
			initViews();
		} catch (Exception e) {

		}
	}

	public PhotoPopup(List<String> listStr, String filePath, Context mContext,
			int screenHeight) {
		try {
			this.listStr = listStr;
			this.filePath = filePath;
			this.mContext = mContext;
			this.screenHeight = screenHeight;
			initStrViews();
		} catch (Exception e) {

		}

	}

	@SuppressLint("InflateParams")
	private void initViews() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.photo_pupup_layout, null);
		gallery = (Gallery) view.findViewById(R.id.gallery);
		imageCount = (TextView) view.findViewById(R.id.image_count);
		adapter = new PhotoAdapter(list, mContext, screenHeight);
		gallery.setAdapter(adapter);
		try {
			// Example: a path matching item 2 of 5 sets the counter to "3/5" and selects index 2;
			// with no match the counter is not set here. A null ph_path throws into the catch
			// below, but the listener after it is still installed.
			for (int i = 0; i < list.size(); i++) {
				if(list.get(i).getPh_path().equalsIgnoreCase(bean.getPh_path())){
					imageCount.setText((i+1) + "/" + list.size());
					gallery.setSelection(i);
					break;
				}
			}
		} catch (Exception e) {
		}
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				imageCount.setText((position + 1) + "/" + list.size());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setAnimationStyle(R.style.PopupStyle);
		// The bean variant draws a tinted backdrop and the string variant a fully transparent one;
		// a non-null background lets the focusable, outside-touchable window react to outside
		// touches on platforms that require one.
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#A0000000"));
		this.setBackgroundDrawable(colorDrawable);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
	}

	private void initStrViews() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.photo_pupup_layout, null);
		gallery = (Gallery) view.findViewById(R.id.gallery);
		imageCount = (TextView) view.findViewById(R.id.image_count);

		chatImageAdapter = new ChatImageAdapter(listStr, mContext);
		gallery.setAdapter(chatImageAdapter);
		// This loop has no catch of its own, so a null entry in listStr throws up to the
		// constructor's catch and setup stops before the content view is set.
		for (int i = 0; i < listStr.size(); i++) {
			if(listStr.get(i).equalsIgnoreCase(filePath)){
				imageCount.setText((i+1) + "/" + listStr.size());
				gallery.setSelection(i);
				break;
			}
		}
		
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				imageCount.setText((position + 1) + "/" + listStr.size());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setAnimationStyle(R.style.PopupStyle);
		ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
		this.setBackgroundDrawable(colorDrawable);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
	}

	/**
	 * Evicts and recycles cached bitmaps more than three positions outside the gallery's visible
	 * range, keyed by each PhotoBean's ph_path. Example: visible 5..6 gives start 2 and end 9, so
	 * indices 0 and 1 are freed here and indices from 10 on in freeBitmapFromIndex. Any exception
	 * is logged and ends the pass.
	 */
	private void releaseBitmap() {
		try {
			if (ImageLoaderUtil.photoCache != null) {
				int start = gallery.getFirstVisiblePosition() - 3;
				int end = gallery.getLastVisiblePosition() + 3;
				Bitmap del = null;
				for (int i = 0; i < start; i++) {
					del = ImageLoaderUtil.photoCache
							.get(list.get(i).getPh_path());
					if (del != null) {
						// The entry leaves the cache before recycle, so no later lookup hands out
						// a recycled bitmap.
						ImageLoaderUtil.photoCache
								.remove(list.get(i).getPh_path());
						del.recycle();
					}
				}
				freeBitmapFromIndex(end);
			}
		} catch (Exception e) {
			Log.e("cc", e.getMessage());
		}
	}

	private void freeBitmapFromIndex(int end) {
		Bitmap del = null;
		for (int i = end + 1; i < ImageLoaderUtil.photoCache.size(); i++) {
			del = ImageLoaderUtil.photoCache.get(list.get(i).getPh_path());
			if (del != null) {
				ImageLoaderUtil.photoCache.remove(list.get(i).getPh_path());
				del.recycle();
			}
		}
	}

	@Override
	public void dismiss() {
		// Any exception from clearing the gallery is swallowed so super.dismiss() still runs and
		// the window closes.
		try {
			if (gallery != null)
				gallery.removeAllViews();
		} catch (Exception e) {
		}
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		this.dismiss();
	}
}
