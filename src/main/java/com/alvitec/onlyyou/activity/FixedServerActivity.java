/*
 * Lists the services the logged-in user holds with virtual users, and lets each row open a chat,
 * renew the service or write an evaluation. onCreate builds the adapter and calls loadServices,
 * which fetches GetMyVirtualService and rebuilds the adapter rows and the dayPrices map together.
 * The adapter's callbacks come back here. onItemClicked fetches an IM account before it opens the
 * chat. onRenewClicked shows a day-count popup whose confirmation leads to renew, and a successful
 * renewal calls loadServices again so the list shows the new period.
 */
package com.alvitec.onlyyou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activitysuport.BaseActivity;
import com.alvitec.onlyyou.activitysuport.LoginState;
import com.alvitec.onlyyou.adapter.FixedServerAdapter;
import com.alvitec.onlyyou.bean.FixedServerBean;
import com.alvitec.onlyyou.bean.json.MyVirtualService;
import com.alvitec.onlyyou.bean.json.SubscribeApplication;
import com.alvitec.onlyyou.bean.json.YTbindSubAccount;
import com.alvitec.onlyyou.popup.CountPopup;
import com.alvitec.onlyyou.util.AsyncUtil;
import com.alvitec.onlyyou.util.DateUtil;
import com.alvitec.onlyyou.util.HttpURLTools;
import com.alvitec.onlyyou.util.JsonUtils;
import com.alvitec.onlyyou.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的服务: the virtual users' services this user has, to chat, renew or evaluate.
 */
public class FixedServerActivity extends BaseActivity implements FixedServerAdapter.ExtraFunctionCallBack {
	private FixedServerAdapter adapter;
	/**
	 * Daily price of each row, keyed by the same bean objects that are put into the adapter list,
	 * and cleared and refilled in step with that list.
	 */
	private final Map<FixedServerBean, Integer> dayPrices = new HashMap<FixedServerBean, Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fixed_server_activity);
		initHeadLayout(R.string.fixed_service);
		// The list argument is null; loadServices fills the rows through getListData(), and the
		// display width goes to the adapter with them.
		adapter = new FixedServerAdapter(null, this, getWindowManager().getDefaultDisplay().getWidth());
		adapter.setCallBack(this);
		((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
		loadServices();
	}

	/**
	 * Each request parameter travels as its own single-entry map in the list handed to AsyncUtil.
	 */
	private static Map<String, String> param(String key, String value) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		return map;
	}

	private void loadServices() {
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		// getUserInfo() is dereferenced directly, so this screen needs a logged-in user;
		// concatenation turns the id into text.
		listParams.add(param("UID", LoginState.getInstance(this).getUserInfo().getUID() + ""));
		new AsyncUtil("Users", "GetMyVirtualService", listParams) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				// An empty body skips parsing and becomes null, so the check below covers an empty
				// reply as well as a null parse result.
				MyVirtualService[] services = isEmpty(result) ? null : JsonUtils.fromJson(result, MyVirtualService[].class);
				// When nothing came back, the current rows and prices stay as they were.
				if (isClassNull(services)) {
					return;
				}
				// Both collections are cleared together so that every row has exactly one price
				// entry.
				adapter.getListData().clear();
				dayPrices.clear();
				for (MyVirtualService mvs : services) {
					FixedServerBean fsb = new FixedServerBean();
					fsb.setSeVerId(mvs.getMVS_ID());
					fsb.setvS_ID(mvs.getVS_ID());
					fsb.setvUID(mvs.getMVS_VuserID());
					fsb.setName(mvs.getNICK_NAME());
					// The head image address is built from the server root and the virtual user
					// id, e.g. id 42 gives UploadHeaderImg/42/42.jpg after the server URL.
					fsb.setHeadImageUrl(HttpURLTools.getServerUrl() + "UploadHeaderImg/" + mvs.getMVS_VuserID() + "/" + mvs.getMVS_VuserID() + ".jpg");
					fsb.setServiceType(mvs.getMVS_REMARK());
					// The content line is the daily price followed by the per-day string, e.g. 30
					// followed by that text.
					fsb.setServiceContent(mvs.getMVS_money() + getString(R.string.prise_per_day));
					fsb.setFixedTime(mvs.getMVS_Stime() + " - " + mvs.getMVS_etime());
					// A null Isover counts as not over; only the value 1 marks the service as
					// ended.
					fsb.setOver(mvs.getIsover() != null && mvs.getIsover() == 1);
					adapter.getListData().add(fsb);
					// The raw number is stored apart from the display text because renew needs the
					// price as an int.
					dayPrices.put(fsb, mvs.getMVS_money());
				}
				adapter.notifyDataSetChanged();
			}
		}.execute();
	}

	/** 与该用户聊天: asks for her IM account as VirGrilInfos does, then opens the chat. */
	@Override
	public void onItemClicked(final FixedServerBean bean) {
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		// The key is spelled Uid here, unlike the UID used for GetMyVirtualService.
		listParams.add(param("Uid", bean.getvUID() + ""));
		new AsyncUtil("Users", "QueryFreeSubAccount", listParams) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				// The account is written into the bean before the bean goes into the intent, so
				// the chat screen receives the voip account with the row; on an empty or null
				// reply no chat opens.
				YTbindSubAccount account = isEmpty(result) ? null : JsonUtils.fromJson(result, YTbindSubAccount.class);
				if (!isClassNull(account)) {
					bean.setVoipAccount(account.getVoipAccount());
					Intent intent = new Intent(FixedServerActivity.this, VirtualGirlChatActivity.class);
					intent.putExtra("FixedServerBean", bean);
					startActivity(intent);
				}
			}
		}.execute();
	}

	@Override
	public void onRenewClicked(final FixedServerBean bean) {
		// Unboxes the price that loadServices stored for this row; the same value goes to the
		// popup and to renew, so the two agree.
		final int dayPrice = dayPrices.get(bean);
		CountPopup popup = new CountPopup(this, dayPrice);
		popup.setDayCountCallBack(new CountPopup.DayCountCallBack() {
			@Override
			public void onConferDayCount(int dayCount) {
				// Runs only when the popup reports a confirmed day count.
				renew(bean, dayPrice, dayCount);
			}
		});
		popup.showAtLocation((View) findViewById(R.id.list_view), Gravity.CENTER, 0, 0);
	}

	/** 续订: the server takes price x days from the balance, or answers -1 when it is short. */
	private void renew(FixedServerBean bean, int dayPrice, int dayCount) {
		// The application names the user, the virtual user and the service, and gives the unit
		// price and day count; for example, 30 per day for 7 days is a charge of 210.
		SubscribeApplication sa = new SubscribeApplication();
		sa.setSA_userID(LoginState.getInstance(this).getUserInfo().getUID());
		sa.setSA_VuserID(bean.getvUID());
		sa.setVS_ID(bean.getvS_ID());
		sa.setSA_UserName(LoginState.getInstance(this).getUserInfo().getUser_nick());
		sa.setSA_serviceName(bean.getServiceType());
		sa.setSA_ServicePrice(dayPrice);
		sa.setSA_TimeLength(dayCount);
		// The request time is the device's current time, formatted by DateUtil.
		sa.setSA_TIME(DateUtil.dateFormatStr(new Date()));
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		try {
			// The JSON text is URL-encoded so it can travel as a parameter; if encoding throws,
			// the list stays empty and the request goes out without JsonObj.
			listParams.add(param("JsonObj", URLEncoder.encode(sa.toString(), "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new AsyncUtil("Users", "AddSubscribeApplication", listParams) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				// A null result or non-integer text throws inside the try and leaves temp at 0,
				// which falls through to the failure toast.
				int temp = 0;
				try {
					temp = Integer.parseInt(result.trim());
				} catch (Exception e) {
				}
				// Any positive value is success and -1 is the short-balance case; every other
				// value, including 0, is a failure. For example, "-1" shows the not-enough toast.
				if (temp > 0) {
					ToastUtil.showToast(FixedServerActivity.this, getString(R.string.commit_application_sucess));
					// Reloads the list so the row shows the new service period.
					loadServices();
				} else if (temp == -1) {
					ToastUtil.showToast(FixedServerActivity.this, getString(R.string.user_not_have_enough_only));
				} else {
					ToastUtil.showToast(FixedServerActivity.this, getString(R.string.commit_application_fail));
				}
			}
		}.execute();
	}

	@Override
	public void onEvaluateClicked(FixedServerBean bean) {
		// The evaluation screen gets the whole row bean under the same extra key that the chat
		// screen uses.
		Intent intent = new Intent(this, EvaluateActivity.class);
		intent.putExtra("FixedServerBean", bean);
		startActivity(intent);
	}
}
