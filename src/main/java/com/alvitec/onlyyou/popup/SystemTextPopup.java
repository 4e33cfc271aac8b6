/*
 * A non-focusable, full-width strip popup that polls "Users"/"GetReConsumeList" for one record per
 * page and shows it as a one-line notice. Either show method schedules the first fetch 10 s later.
 * Each reply schedules the next fetch request_gap ms later while threadFlag is true, and dismiss
 * clears the flag. currentPage advances after each record read while showing, and resets to 1 on
 * an empty reply or when no record is shown. A DISS_TIME message hides the text 5 s after it
 * appears.
 */
package com.alvitec.onlyyou.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.bean.json.Relation_Consume;
import com.alvitec.onlyyou.bean.json.SystemMsg;
import com.alvitec.onlyyou.util.AsyncUtil;
import com.alvitec.onlyyou.util.ColoredTextViewUtil;
import com.alvitec.onlyyou.util.JsonUtils;
import com.alvitec.onlyyou.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemTextPopup extends PopupWindow implements Callback {
	private Activity mContext;
	private int width;
	private int height;
	private TextView textView;
	/**
	 * Cleared only by dismiss. After that, showing again triggers one fetch whose reply schedules
	 * nothing more.
	 */
	private boolean threadFlag = true;

	/**
	 * Milliseconds between a reply and the next fetch.
	 */
	private int request_gap = 15000;

	private int currentPage = 1;
	/**
	 * One record per page, so currentPage steps through the records one at a time.
	 */
	private int pageSize = 1;
	private int VUID = 0;

	/**
	 * Used both as the message code and as the hide delay in ms.
	 */
	private static final int DISS_TIME = 5000;
	private Handler handler;

	public SystemTextPopup(Activity mContext, int width, int height, int VUID) {
		this.mContext = mContext;
		this.width = width;
		this.height = height;
		this.VUID = VUID;
		// Handler(this) delivers messages to handleMessage on the constructing thread's looper.
		handler = new Handler(this);
		initViews();
	}

	private void initViews() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.system_text_popup, null);
		textView = (TextView) view.findViewById(R.id.text_view);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(height);
		setAnimationStyle(R.style.PopupStyle);
		ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
		setBackgroundDrawable(colorDrawable);
		setFocusable(false);
		setOutsideTouchable(false);// 设置弹出窗体非可触
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		delayGetData();
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
		delayGetData();
	}

	/**
	 * This first fetch does not check threadFlag.
	 */
	private void delayGetData() {
		if (handler != null) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					getSystemData();
				}
			}, 10000);
		}
	}

	private void getSystemData() {
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		Map<String, String> v = new HashMap<String, String>();
		v.put("VUID", "0");
		listParams.add(v);

		Map<String, String> cpage = new HashMap<String, String>();
		cpage.put("cpage", currentPage + "");
		listParams.add(cpage);

		Map<String, String> pagesize = new HashMap<String, String>();
		pagesize.put("pagesize", pageSize + "");
		listParams.add(pagesize);

		new AsyncUtil("Users", "GetReConsumeList", listParams) {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				// The next fetch is scheduled before the reply is examined, so polling continues
				// even after empty, unparseable or failing replies.
				if (threadFlag) {
					handlerDelayThread();
				}
				// The text is hidden first, so old text never remains over a skipped record.
				textView.setVisibility(View.INVISIBLE);
				if (StringUtil.isEmpty(result)) {
					currentPage = 1;
					textView.setText("");
				} else {
					SystemMsg sm = JsonUtils.fromJson(result, SystemMsg.class);
					if (sm != null) {
						Relation_Consume relationConsume = null;
						try {
							// The loop keeps the last row, which is the only row when pageSize is
							// 1. An exception such as a null table returns with the text hidden
							// and the page unchanged.
							for (Relation_Consume rc : sm.getTable()) {
								relationConsume = rc;
							}
						} catch (Exception e) {
							return;
						}
						// If the popup is no longer showing or the page had no row, polling
						// restarts from page 1.
						if (textView != null && relationConsume != null
								&& isShowing()) {
							currentPage++;
							// Entries containing "订阅了" still advance the page but show nothing.
							if (!relationConsume.getReC_Des().contains("订阅了")) {
								// With description "赠送了3个玫瑰", user A and VUser B, the split gives
								// ["赠送了3","玫瑰"] and the text becomes "A赠送了B3个『玫瑰』". A description
								// with no "个" or several gives a length other than 2 and is
								// skipped.
								String[] strArrays = relationConsume
										.getReC_Des().split("个");
								if (strArrays != null && strArrays.length == 2) {
									String text = relationConsume
											.getReC_UserName()
											+ strArrays[0].replace("赠送了",
													"赠送了"
															+ relationConsume
																	.getReC_VUserName())
											+ "个" + "『" + strArrays[1] + "』";
									textView.setVisibility(View.VISIBLE);
									textView.setText(text);
									ColoredTextViewUtil.setColorText(text,
											textView,
											relationConsume.getReC_VUserName(),
											Color.RED);
									if (handler != null) {
										// The text is hidden DISS_TIME ms later in handleMessage.
										handler.sendEmptyMessageDelayed(
												DISS_TIME, DISS_TIME);
									}
								}
							}
						} else {
							currentPage = 1;
							textView.setText("");
							textView.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		}.execute();
	}

	private void handlerDelayThread() {
		// The flag is checked both when scheduling and when the runnable fires, so a dismiss in
		// between stops the next fetch.
		if (handler != null && threadFlag) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (threadFlag) {
						getSystemData();
					}
				}
			}, request_gap);
		}
	}

	@Override
	public void dismiss() {
		// Pending polls see the cleared flag and stop, and a fetch already in flight schedules
		// nothing further.
		threadFlag = false;
		super.dismiss();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only DISS_TIME is acted on, and false is returned.
		if ((msg.what == DISS_TIME) && textView != null) {
			textView.setVisibility(View.INVISIBLE);
		}
		return false;
	}

}
