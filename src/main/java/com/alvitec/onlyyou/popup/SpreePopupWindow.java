/*
 * A full-screen, focusable popup offering one gift package. Tapping accept sends a URL-encoded
 * GiftPackage_Relation, holding the logged-in user's UID and the package's GP_ID, to
 * "Users"/"GetThisMyGiftBag" while a shared progress dialog shows. A positive numeric reply loads
 * the package icon and then swaps the accept view for the go view. Replies of 0 and -1 get their
 * own toasts, and -1 also closes the popup. The dialog is closed on each outcome the code handles.
 */
package com.alvitec.onlyyou.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activity.VirtualGirlScanlActivity;
import com.alvitec.onlyyou.activitysuport.LoginState;
import com.alvitec.onlyyou.bean.spree.GiftPackage;
import com.alvitec.onlyyou.bean.spree.GiftPackage_Relation;
import com.alvitec.onlyyou.util.AsyncUtil;
import com.alvitec.onlyyou.util.ImageLoaderUtil;
import com.alvitec.onlyyou.util.ToastUtil;
import com.alvitec.onlyyou.views.MyProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpreePopupWindow extends PopupWindow {
	private GiftPackage giftPackage;
	private Context mContext;

	private ImageView imageView;
	private ImageView accept_gift;
	private ImageView image_count;
	private ImageView go_experence;
	private View goView;
	private View getGiftView;
	private MyProgressDialog progressDialog;

	/**
	 * The views are built at construction, and giftPackage must be non-null by the time accept is
	 * tapped.
	 */
	public SpreePopupWindow(GiftPackage giftPackage, Context mContext) {
		this.giftPackage = giftPackage;
		this.mContext = mContext;
		initViews();
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.spree_popup_layout, null);
		imageView = (ImageView) view.findViewById(R.id.image);
		accept_gift = (ImageView) view.findViewById(R.id.accept_gift);
		image_count = (ImageView) view.findViewById(R.id.count_image);
		go_experence = (ImageView) view.findViewById(R.id.go_try);
		goView = view.findViewById(R.id.go_layout);
		getGiftView = view.findViewById(R.id.get_gift);
		accept_gift.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getGiftPackage();
			}
		});

		go_experence.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext,
						VirtualGirlScanlActivity.class));
				// The popup is dismissed after the activity starts, so it does not stay on top of
				// it.
				dismiss();
			}
		});

		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setAnimationStyle(R.style.PopupStyle);
		// The background drawable lets the PopupWindow take key and touch events such as Back, and
		// transparent keeps the layout's own look.
		ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
		setBackgroundDrawable(colorDrawable);
		setFocusable(true);// 设置弹出窗体在非Touch状态下可以响应系统的返回按键事件
		setOutsideTouchable(false);// 设置弹出窗体非可触
	}

	private void getGiftPackage() {
		GiftPackage_Relation gp = new GiftPackage_Relation();
		// A logged-in user with user info must exist before accept is tapped.
		gp.setUID(LoginState.getInstance(mContext).getUserInfo().getUID());
		gp.setGP_ID(giftPackage.getGP_ID());

		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();

		Map<String, String> JsonObj = new HashMap<String, String>();

		try {
			// If encoding fails, listParams stays empty and the request still goes out without
			// JsonObj.
			JsonObj.put("JsonObj", URLEncoder.encode(gp.toString(), "UTF-8"));
			listParams.add(JsonObj);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		new AsyncUtil("Users", "GetThisMyGiftBag", listParams) {
			@Override
			protected void onPreExecute() {
				// The dialog is created once and reused on later taps.
				if (progressDialog == null) {
					progressDialog = new MyProgressDialog(mContext);
				}
				progressDialog.setMessage("礼包接收中，请保持网络畅通");
				progressDialog.show();
			}

			@Override
			protected void onPostExecute(String result) {
				// A null or non-numeric reply makes parseInt throw and leaves temp at 0, so it is
				// treated as server busy. For example, "abc" gives the busy toast, "3" goes to
				// setImage, "-1" gives the already-claimed toast and closes, and "-2" only closes
				// the dialog.
				int temp = 0;
				try {
					temp = Integer.parseInt(result);
				} catch (Exception e) {
				}
				if (temp > 0) {
					// The dialog stays open until the icon load reports back.
					setImage();
				} else {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					if (temp == 0) {
						ToastUtil.showToast(mContext, "服务器繁忙，请稍后再试");
					}
					if (temp == -1) {
						ToastUtil.showToast(mContext, "您已经领取过此大礼包啦！");
						dismiss();
					}
				}
			}
		}.execute();
	}

	private void setImage() {
		// Both outcomes close the dialog. On success the accept view is hidden and the bitmap goes
		// into image_count. On failure the claim still counts as done, so a success toast shows
		// and the popup closes.
		ImageLoaderUtil.getInstance().loadImage(giftPackage.getGP_Icon(),
				imageView, mContext, new ImageLoaderUtil.OnImageLoadedComplete() {

					@Override
					public void onLoadedComplete(Bitmap loadedImage) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						getGiftView.setVisibility(View.GONE);
						goView.setVisibility(View.VISIBLE);
						image_count.setImageBitmap(loadedImage);
					}

					@Override
					public void onLoadedFail() {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						ToastUtil.showToast(mContext, "领取成功");
						dismiss();
					}
				});

	}
}
