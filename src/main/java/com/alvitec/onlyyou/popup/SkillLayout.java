/*
 * Shows a grid of study skills for a FixedServerBean inside a LinearLayout. setSkillPopup starts
 * an async "VUsers"/"GetMyStudySkillRecord" request for page 1 of up to 20 records for the bean's
 * vUID. The reply is parsed into a StudySkillRecord array. A null array shows a network-failure
 * toast, an empty one shows a no-data toast, and otherwise a SkillAdapter is bound to the grid.
 * Taps on an item pass through the adapter's callback to the SkillSelectedCallBack given to
 * setCallBack.
 */
package com.alvitec.onlyyou.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.adapter.SkillAdapter;
import com.alvitec.onlyyou.bean.FixedServerBean;
import com.alvitec.onlyyou.bean.json.StudySkillRecord;
import com.alvitec.onlyyou.util.AsyncUtil;
import com.alvitec.onlyyou.util.JsonUtils;
import com.alvitec.onlyyou.util.StringUtil;
import com.alvitec.onlyyou.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkillLayout extends LinearLayout {
	public SkillLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private Context mContext;
	private FixedServerBean fixedServer;
	private SkillSelectedCallBack callBack;
	private SkillAdapter adapter;
	private GridView gridView;

	public SkillLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private int width;
	private int height;

	/**
	 * Only this constructor stores the context and inflates the grid; the other two leave mContext
	 * and gridView null.
	 */
	public SkillLayout(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	/**
	 * The request starts at once, so fixedServer must be non-null, and each call sends a new
	 * request.
	 */
	public void setSkillPopup(int width, int height,
			FixedServerBean fixedServer) {
		this.width = width;
		this.height = height;
		this.fixedServer = fixedServer;
		getMySkillList();
	}

	/**
	 * The callback is read only when a skill is tapped, so it can be set before or after
	 * setSkillPopup.
	 */
	public void setCallBack(SkillSelectedCallBack callBack) {
		this.callBack = callBack;
	}

	private void initViews() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.popup_skill_layout, null);
		gridView = (GridView) view.findViewById(R.id.skill_popup_gird);
		addView(view);
	}

	/**
	 * Each query key goes in its own single-entry map: cpage 1, pagesize 20 and VsID.
	 */
	private void getMySkillList() {
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		Map<String, String> cpage = new HashMap<String, String>();
		cpage.put("cpage", "1");
		listParams.add(cpage);

		Map<String, String> pagesize = new HashMap<String, String>();
		pagesize.put("pagesize", "20");
		listParams.add(pagesize);

		Map<String, String> uid = new HashMap<String, String>();
		// Concatenating with "" gives the id's decimal string, e.g. 42 becomes "42".
		uid.put("VsID", "" + fixedServer.getvUID());
		listParams.add(uid);

		new AsyncUtil("VUsers", "GetMyStudySkillRecord", listParams) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				// When the reply is empty nothing is shown, and the grid keeps whatever adapter it
				// already had.
				if (!StringUtil.isEmpty(result)) {
					// The anonymous TypeToken subclass keeps the array type at runtime, so the
					// parse can target StudySkillRecord[].
					TypeToken<StudySkillRecord[]> token = new TypeToken<StudySkillRecord[]>() {
					};
					StudySkillRecord[] skills = JsonUtils.fromJson(result,
							token);
					if (skills == null) {
						ToastUtil.showToast(mContext, mContext.getResources()
								.getString(R.string.fail_to_get_net_data));
					} else {
						if (skills.length == 0) {
							ToastUtil.showToast(mContext, mContext
									.getResources().getString(R.string.no_data));
						} else {
							// A new adapter replaces the previous one on each non-empty reply.
							adapter = new SkillAdapter(skills, mContext);
							adapter.setCallBack(new SkillAdapter.SkillClickedCallBack() {

								@Override
								public void onSkillClicked(StudySkillRecord skill) {
									// Taps made before setCallBack is called are ignored.
									if (callBack != null) {
										callBack.onSkillSelected(skill);
									}
								}

							});
							gridView.setAdapter(adapter);
						}
					}
				}
			}
		}.execute();
	}

	public interface SkillSelectedCallBack {
		public void onSkillSelected(StudySkillRecord skill);
	}

}
