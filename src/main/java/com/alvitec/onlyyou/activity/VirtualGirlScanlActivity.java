/*
 * Shows a page of randomly selected users over a blurred copy of a bundled drawable. Each user is
 * added both to an ImageAdapter shown in a Gallery and to a CircleLayout. getVirtualData requests
 * page cPage with 60 entries and closes the screen when the reply is empty or cannot be parsed.
 * When the adapter reports a selection, a VirtualGirlInfo is built from the chosen entry and
 * passed under "Vusers" to VirGrilInfos.
 */
package com.alvitec.onlyyou.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activitysuport.BaseActivity;
import com.alvitec.onlyyou.adapter.ImageAdapter;
import com.alvitec.onlyyou.bean.json.VirtualGirlInfo;
import com.alvitec.onlyyou.bean.json.VirtualScanlBean;
import com.alvitec.onlyyou.bean.json.VritualDatas;
import com.alvitec.onlyyou.thread.ThreadExecutor;
import com.alvitec.onlyyou.util.AsyncUtil;
import com.alvitec.onlyyou.util.HttpURLTools;
import com.alvitec.onlyyou.util.ImageBlurUtil;
import com.alvitec.onlyyou.util.JsonUtils;
import com.alvitec.onlyyou.views.CircleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VirtualGirlScanlActivity extends BaseActivity {

	private CircleLayout circleLayout;
	private RelativeLayout relativeLayout;
	private Gallery gallery;
	private ImageAdapter adapter;
	private VritualDatas datas;
	/**
	 * Page number sent as cpage. It starts at 1 and is only read in getVirtualData.
	 */
	private int cPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.virtual_girl_select_layout);
		TextView title = (TextView) findViewById(R.id.normal_title);
		title.setText(getResources().getString(R.string.just_look));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		circleLayout = (CircleLayout) findViewById(R.id.main_circle_layout);
		circleLayout.setListData(null);
		circleLayout.setOnItemSelectedListener(new CircleLayout.OnItemSelectedListener() {
			@Override
			public void onItemSelected(View view, int position, long id, String name) {}
		});
		relativeLayout = (RelativeLayout) findViewById(R.id.virtual_data_main_layout);
		// The background is built once, in onCreate, by passing R.drawable.gril_1 through
		// ImageBlurUtil.BlurImages.
		relativeLayout.setBackgroundDrawable(ImageBlurUtil.BlurImages(
				BitmapFactory.decodeResource(getResources(), R.drawable.gril_1), this));
		gallery = (Gallery) findViewById(R.id.gallery);
		adapter = new ImageAdapter(this, null);
		adapter.setSelectedCallBack(new ImageAdapter.SelectedCallBack() {

			@Override
			public void onSelected(VirtualScanlBean vsb) {
				VirtualGirlInfo virtual = new VirtualGirlInfo();
				virtual.setUID(vsb.getUID());
				// The head image URL is derived from the user id; for example, uid 42 gives the
				// server URL followed by "UploadHeaderImg/42/42.jpg".
				virtual.setHeadImagePath(HttpURLTools.getServerUrl() + "UploadHeaderImg/" + vsb.getUID() + "/"
						+ vsb.getUID() + ".jpg");
				// Only the id, head image, age, nick and height are filled. Other fields that
				// VirGrilInfos reads, such as VUC_Skill and the counters, are not set here.
				virtual.setUser_age(vsb.getUser_age());
				virtual.setUser_nick(vsb.getUser_nick());
				virtual.setUser_height(vsb.getUser_height());
				Intent intent = new Intent(VirtualGirlScanlActivity.this, VirGrilInfos.class);
				intent.putExtra("Vusers", virtual);
				startActivity(intent);
			}
		});
		gallery.setAdapter(adapter);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		getVirtualData();
	}

	private void onItemSelectedChangeed(final int position) {
		// Does no background work. Running an empty task on ThreadExecutor.THREAD_EXECUTOR only
		// defers gallery.setSelection to onPostExecute, which runs later on the main thread.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				gallery.setSelection(position);
			}
		}.executeOnExecutor(ThreadExecutor.THREAD_EXECUTOR);
	}

	/**
	 *  获得虚拟用户列表，加入适配器和圆形布局；失败时关闭页面。
	 */
	private void getVirtualData() {
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		Map<String, String> cpage = new HashMap<String, String>();
		cpage.put("cpage", cPage + "");
		listParams.add(cpage);
		Map<String, String> pagesize = new HashMap<String, String>();
		pagesize.put("pagesize", "60");
		listParams.add(pagesize);
		new AsyncUtil("Users", "RandomSelect", listParams) {

			@Override
			protected void onPreExecute() {}

			@Override
			protected void onPostExecute(String result) {
				// An empty reply closes the screen, as does a reply that does not parse into
				// VritualDatas below.
				if (isEmpty(result)) {
					finish();
				} else {
					VritualDatas vDatas = JsonUtils.fromJson(result, VritualDatas.class);
					if ( !isClassNull(vDatas)) {
						// Each entry goes into both lists, so the gallery and the circle show the
						// same users in the same order. Only the adapter is notified afterwards.
						for (VirtualScanlBean bean : vDatas.getTable()) {
							adapter.getListData().add(bean);
							circleLayout.getListData().add(bean);
						}
						adapter.notifyDataSetChanged();
					} else {
						finish();
					}
				}
			}
		}.execute();
	}
}
