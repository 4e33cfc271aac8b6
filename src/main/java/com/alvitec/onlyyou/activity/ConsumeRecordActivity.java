/*
 * Shows the logged-in user's consumption history as a pull-to-load list that grows by one page at
 * a time. getConsumeRecordData posts the user bean plus page and page size to
 * "Users/GetUserConsumes". It turns each returned record into a ConsumeRecordBean with a date, a
 * sentence built from its description, a type label and a head image URL. Then it appends the rows
 * to the single adapter made in onCreate. currentPage is moved forward before each load and moved
 * back when a load brings nothing, so the next pull asks for the same page again.
 */
package com.alvitec.onlyyou.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activitysuport.BaseActivity;
import com.alvitec.onlyyou.activitysuport.LoginState;
import com.alvitec.onlyyou.adapter.ConsumeRecordAdapter;
import com.alvitec.onlyyou.bean.ConsumeRecordBean;
import com.alvitec.onlyyou.bean.json.UserConsumeBean;
import com.alvitec.onlyyou.util.AsyncUtil;
import com.alvitec.onlyyou.util.DateUtil;
import com.alvitec.onlyyou.util.HttpURLTools;
import com.alvitec.onlyyou.util.JsonUtils;
import com.alvitec.onlyyou.util.StringUtil;
import com.alvitec.onlyyou.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsumeRecordActivity extends BaseActivity {
	private PullToRefreshListView listView;
	private ConsumeRecordAdapter adapter;
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consume_record_activity);
		initHeadLayout(R.string.consume_record);
		listView = (PullToRefreshListView) findViewById(R.id.list_view);
		// One adapter lives for the whole screen; every page is appended to its list, never
		// replaced.
		adapter = new ConsumeRecordAdapter(null, this);
		listView.setAdapter(adapter);
		// Pulling from the end loads older pages; there is no pull-down refresh.
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 设置最后更新标签。
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Moves the page forward before the request; a failed or empty load below moves it
				// back. For example, if page 2 is empty, the page returns to 1 and the next pull
				// asks for 2 again.
				currentPage++;
				getConsumeRecordData();
			}
		});
		getConsumeRecordData();
	}

	private void getConsumeRecordData() {
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		UserConsumeBean ub = new UserConsumeBean();
		ub.setUCON_UserID(LoginState.getInstance(getApplicationContext())
				.getUserInfo().getUID());
		Map<String, String> jsonMap = new HashMap<String, String>();
		try {
			jsonMap.put("JsonObj",
					URLEncoder.encode(ub.toString(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		listParams.add(jsonMap);
		Map<String, String> pageMap = new HashMap<String, String>();
		pageMap.put("cpage", currentPage + "");
		listParams.add(pageMap);
		Map<String, String> pageSizeMap = new HashMap<String, String>();
		// Pages hold 10 records.
		pageSizeMap.put("pagesize", "10");
		listParams.add(pageSizeMap);
		new AsyncUtil("Users", "GetUserConsumes", listParams) {

			@Override
			protected void onPreExecute() {
				findViewById(R.id.empty_resource).setVisibility(View.GONE);
			}

			@Override
			protected void onPostExecute(String result) {
				if (StringUtil.isEmpty(result)) {
					ToastUtil.showToast(ConsumeRecordActivity.this, "暂时没有消费记录");
					// The empty placeholder is shown only when the first page is empty; an empty
					// later page keeps the rows already shown.
					if (currentPage == 1) {
						findViewById(R.id.empty_resource).setVisibility(
								View.VISIBLE);
					}
					if (currentPage > 1) {
						currentPage--;
					}
					// Every response path calls onRefreshComplete, or the pull-to-refresh footer
					// would keep spinning.
					listView.onRefreshComplete();
				} else {
					TypeToken<UserConsumeBean[]> token = new TypeToken<UserConsumeBean[]>() {
					};
					UserConsumeBean[] consumeBeans = JsonUtils
							.fromJson(result, token);
					if (consumeBeans != null) {
						findViewById(R.id.empty_resource).setVisibility(
								View.GONE);
						for (UserConsumeBean bean : consumeBeans) {

							ConsumeRecordBean consumeRecord = new ConsumeRecordBean();
							consumeRecord
									.setNotifyDate(""
											+ DateUtil
													.changeDateFormatyyyyMMdd(bean
															.getUCON_TIME()));
							// Types 1 and 4 need at least three "|"-separated fields and type 3
							// needs two; shorter records are skipped. Other types keep an empty
							// sentence. For example, type 1 with description "x|A|B" and amount 20
							// gives "您购买了A20偶币的B".
							String content = "";
							if (bean.getUCON_TYPE() == 1) {
								String[] des = bean.getUCON_DES().split("\\|");
								if (des.length < 3) {
									continue;
								}
								content ="您购买了" + des[1]
										+ bean.getUCON_INT()
										+ "偶币的" + des[2];
							} else if (bean.getUCON_TYPE() == 4) {
								String[] des = bean.getUCON_DES().split("\\|");
								if (des.length < 3) {
									continue;
								}
								content ="您赠送给了" + des[1]
										+ "一个"
										+ bean.getUCON_INT()
										+ "偶币的" + des[2];
							} else if (bean.getUCON_TYPE() == 3) {
								String[] des = bean.getUCON_DES().split("\\|");
								if (des.length < 2) {
									continue;
								}
								content ="您与" + des[1]
										+ "语音通话1分钟，扣除" + bean.getUCON_INT()
										+ "偶币";
							}
							consumeRecord.setNotifyContent(content);
							consumeRecord
									.setNotifyType(switchConsumeType(bean
											.getUCON_TYPE()));
							// The head image path repeats the other user's id as folder and file
							// name, for example id 7 gives "UploadHeaderImg/7/7.jpg" on the server
							// URL.
							consumeRecord
									.setHeadImageUrl(HttpURLTools.getServerUrl() + "UploadHeaderImg/"
											+ bean.getUCON_VuserID()
											+ "/"
											+ bean.getUCON_VuserID() + ".jpg");
							if (adapter != null)
								adapter.getListData().add(consumeRecord);
						}
						if (adapter != null)
							adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					} else {
						// A response that does not parse into records is treated like an empty
						// page: the footer is released and the page is stepped back.
						ToastUtil.showToast(ConsumeRecordActivity.this, getResources().getString(R.string.get_comsume_fail));
						listView.onRefreshComplete();
						if (currentPage > 1) {
							currentPage--;
						}
					}
				}
			}
		}.execute();
	}

	/**
	 * Maps a record type to a label: 1 and 4 get their own strings, while 2, 3 and any other value
	 * share the system notification label.
	 */
	private String switchConsumeType(int temp) {
		String consumeType = "";
		switch (temp) {
		case 1:
			consumeType = getResources().getString(R.string.fixed_service);
			break;
		case 2:
			consumeType = getResources().getString(R.string.system_notifycation);
			break;
		case 4:
			consumeType = getResources().getString(R.string.send_gift_notification);
			break;
		default:
			consumeType = getResources().getString(R.string.system_notifycation);
			break;
		}
		return consumeType;
	}
}
