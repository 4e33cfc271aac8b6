/*
 * Shows a full-screen popup where the user lists, pages through, adds and deletes reminders tied
 * to one FixedServerBean, talking to the "Users" web service through AsyncUtil. The constructor
 * builds the views and immediately loads page one. loadRemindData feeds analyzeJsonStr, which
 * rebuilds the adapter, and the paging buttons move currentPage before reloading. addRemindData
 * validates the form, posts the reminder, then mirrors it into the local PersonInfoDBUtil store,
 * schedules an alarm through AlarmHelper and sends a push message. Deletion asks first, then
 * removes both the server record and the local record.
 */
package com.alvitec.onlyyou.popup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.reflect.TypeToken;
import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activity.ChargeActivity;
import com.alvitec.onlyyou.activitysuport.LoginState;
import com.alvitec.onlyyou.adapter.RemindInfoAdapter;
import com.alvitec.onlyyou.adapter.RemindInfoAdapter.OnDeleteListener;
import com.alvitec.onlyyou.bean.FixedServerBean;
import com.alvitec.onlyyou.bean.json.RemindData;
import com.alvitec.onlyyou.bean.json.SendPushMsg;
import com.alvitec.onlyyou.remind.AlarmHelper;
import com.alvitec.onlyyou.util.AsyncUtil;
import com.alvitec.onlyyou.util.DateUtil;
import com.alvitec.onlyyou.util.JsonUtils;
import com.alvitec.onlyyou.util.PersonInfoDBUtil;
import com.alvitec.onlyyou.util.StringUtil;
import com.alvitec.onlyyou.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemindLayout extends PopupWindow implements OnClickListener {

	/**
	 * Shows the number of items on the current page, not a page count; it is set from the
	 * adapter's list size or to "0".
	 */
	private TextView totalPage;
	private TextView selectedPage;
	private ListView listView;

	private Context mContext;
	private RemindInfoAdapter adapter;

	private View dataLayout;
	private View inputLayout;
	private TextView centerInput;
	private TextView handleInput;

	private ProgressBar progressBar;
	private ProgressDialog progressDialog;

	private EditText editText;
	private TextView dateText;
	private TextView timeText;

	/**
	 * Holds the reminder amount. The minus and add buttons change it in steps of 5 with a floor of
	 * 5, and addRemindData sends it as RD_MONEY and checks it against the user's OnlyCount.
	 */
	private TextView number;

	/**
	 * Supplies the vUID used as the reminder's VUID and as the push message recipient.
	 */
	private FixedServerBean fixedServer;

	/**
	 * Built lazily by alertDialog and reused on later calls.
	 */
	private Dialog dialog;

	private Calendar calendar;
	private DatePickerDialog dateDialog;
	private TimePickerDialog timeDialog;
	private InputMethodManager mInputMethodManager;
	
	public RemindLayout(Context context, FixedServerBean fixedServer) {
		super(context);
		this.mContext = context;
		this.fixedServer = fixedServer;
		initViews();
	}

	/**
	 * Holds the 1-based page number sent as "cpage". It is changed only by the paging buttons and
	 * by the step-back when a page comes back empty.
	 */
	private int currentPage = 1;

	/**
	 * Wires every click target to onClick except minus and add, which have their own listeners. It
	 * then configures the popup as a focusable full-screen window and starts the first load.
	 */
	private void initViews() {

		mInputMethodManager = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.remind_popu_layout, null);
		view.findViewById(R.id.voice).setOnClickListener(this);

		this.handleInput = (TextView) view.findViewById(R.id.handle_input);
		this.centerInput = (TextView) view.findViewById(R.id.center_handle);
		this.centerInput.setOnClickListener(this);
		view.findViewById(R.id.handle_input).setOnClickListener(this);

		view.findViewById(R.id.past_page).setOnClickListener(this);
		view.findViewById(R.id.next_page).setOnClickListener(this);

		view.findViewById(R.id.year_pick).setOnClickListener(this);
		dateText = (TextView) view.findViewById(R.id.date_view);

		timeText = (TextView) view.findViewById(R.id.timer_view);
		view.findViewById(R.id.timer_pick).setOnClickListener(this);

		inputLayout = view.findViewById(R.id.input_layout);
		// Starts in list mode; handle_input and center_handle switch to the input form and cancle
		// switches back.
		inputLayout.setVisibility(View.GONE);

		view.findViewById(R.id.cancle).setOnClickListener(this);
		view.findViewById(R.id.sure).setOnClickListener(this);
		this.editText = (EditText) view.findViewById(R.id.input_edit);
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});

		number = (TextView) view.findViewById(R.id.number);
		view.findViewById(R.id.minus).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Unparsable text falls back to 5, so the result floors at 5. For example,
						// 15 becomes 10, while 5 or "abc" becomes 0 and is shown as 5.
						if (number != null) {
							int temp = 5;
							try {
								temp = Integer.parseInt(number.getText()
										.toString());
							} catch (Exception e) {
							}
							temp = temp - 5;
							if (temp < 5) {
								number.setText("5");
							} else {
								number.setText(temp + "");
							}
						}
					}
				});

		view.findViewById(R.id.add).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (number != null) {
					int temp = 5;
					try {
						temp = Integer.parseInt(number.getText().toString());
					} catch (Exception e) {
					}
					// Unparsable text starts from 5, so it shows 10; a valid 10 becomes 15.
					temp = temp + 5;
					if (temp < 5) {
						temp = 5;
					}
					number.setText(temp + "");
				}
			}
		});

		totalPage = (TextView) view.findViewById(R.id.current_count);
		selectedPage = (TextView) view.findViewById(R.id.current_page);
		listView = (ListView) view.findViewById(R.id.viewpager);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		dataLayout = view.findViewById(R.id.data_layout);

		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setAnimationStyle(R.style.PopupStyle);
		ColorDrawable colorDrawable = new ColorDrawable(
				Color.parseColor("#A0000000"));
		setBackgroundDrawable(colorDrawable);
		setFocusable(true);
		setOutsideTouchable(false);
		loadRemindData();
	}

	/**
	 * 提醒数据
	 */
	private void loadRemindData() {
		// The request bean carries only the UID; the page size of 4 and cpage travel as separate
		// parameters.
		RemindData bean = new RemindData();
		bean.setUID(LoginState.getInstance(mContext).getUserInfo().getUID());
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		Map<String, String> jsonObj = new HashMap<String, String>();
		try {
			jsonObj.put("JsonObj",
					URLEncoder.encode(bean.toString(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		listParams.add(jsonObj);

		Map<String, String> pageSize = new HashMap<String, String>();
		pageSize.put("pagesize", "4");
		listParams.add(pageSize);

		Map<String, String> cpage = new HashMap<String, String>();
		cpage.put("cpage", currentPage + "");
		listParams.add(cpage);

		new AsyncUtil("Users", "GetMyReminData", listParams) {

			@Override
			protected void onPreExecute() {
				// Hides the list while loading so stale rows are not shown.
				progressBar.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}

			@Override
			protected void onPostExecute(String result) {
				progressBar.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				// An empty reply past page one means the user paged beyond the end, so the page is
				// stepped back and the previous page is fetched again. For example, page 3 being
				// empty reloads page 2.
				if (StringUtil.isEmpty(result) && currentPage > 1) {
					currentPage--;
					ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.this_is_last_msg));
					loadRemindData();
				} else if (StringUtil.isEmpty(result)) {
					if (adapter != null) {
						listView.setAdapter(null);
						totalPage.setText("0");
						centerInput.setVisibility(View.VISIBLE);
						handleInput.setVisibility(View.GONE);
					}
					centerInput.setVisibility(View.VISIBLE);
					handleInput.setVisibility(View.GONE);
				} else {
					if (analyzeJsonStr(result)) {

					}
				}

			}
		}.execute();
	}

	@SuppressLint("InflateParams")
	private boolean analyzeJsonStr(String result) {
		// Parses the reply as a JSON array of RemindData. The return value is true when the list
		// ends up empty and false when rows were shown.
		TypeToken<RemindData[]> token = new TypeToken<RemindData[]>() {
		};
		RemindData[] datas = JsonUtils.fromJson(result, token);
		// A null parse clears the list only if an adapter was set earlier; otherwise the empty
		// view is already in place.
		if (datas == null) {
			if (adapter != null) {
				listView.setAdapter(null);
				totalPage.setText("0");
				centerInput.setVisibility(View.VISIBLE);
				handleInput.setVisibility(View.GONE);
			}
		} else {
			if (datas.length == 0) {// 没有数据
				ToastUtil.showToast(mContext,
						mContext.getResources().getString(R.string.no_data));
				// Reminders deleted on the server leave the list.
				listView.setAdapter(null);
				centerInput.setVisibility(View.VISIBLE);
				handleInput.setVisibility(View.GONE);
				return true;
			}
			for (RemindData data : datas) {

			}
			// Builds a fresh adapter for every loaded page rather than updating the old one, so
			// next_page reads the size of the page just loaded.
			adapter = new RemindInfoAdapter(mContext, Arrays.asList(datas));
			totalPage.setText(adapter.getListData().size() + "");
			// Routes each row's delete action through the confirmation dialog, so nothing is
			// removed without a tap on the positive button.
			adapter.setOnDeleteListener(new OnDeleteListener() {
				
				@Override
				public void onDeleteCalled(RemindData remindData) {
					showDeleteConferDialog(remindData);
				}
			});
			centerInput.setVisibility(View.GONE);
			handleInput.setVisibility(View.VISIBLE);
			listView.setAdapter(adapter);
			return false;
		}

		return true;
	}

	/**
	 * 询问是否删除，删除数据操作
	 * 
	 * @param remindData
	 */
	private void showDeleteConferDialog(final RemindData remindData) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("提示");
		builder.setMessage("提醒数据删除过后，将不会收到提醒，您确定要删除？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Runs the delete before dismissing; the request runs in the background while the
				// dialog closes.
				deleteRemindData(remindData);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 删除一条提醒数据
	 * 
	 * @param remindData
	 */
	private void deleteRemindData(final RemindData remindData) {
		// Sends RD_ID, UID and RD_state as separate parameters rather than a JSON object.
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		Map<String, String> RD_ID = new HashMap<String, String>();
		RD_ID.put("RD_ID", "" + remindData.getRD_ID());
		listParams.add(RD_ID);

		Map<String, String> uid = new HashMap<String, String>();
		uid.put("UID", LoginState.getInstance(mContext).getUserInfo().getUID()
				+ "");
		listParams.add(uid);

		Map<String, String> RD_state = new HashMap<String, String>();
		RD_state.put("RD_state", remindData.getRD_state() + "");
		listParams.add(RD_state);

		new AsyncUtil("Users", "DelRemindData", listParams) {

			@Override
			protected void onPreExecute() {
				// Shares one ProgressDialog with addRemindData, creating it on first use.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(mContext);
				}
				progressDialog.setMessage("正在删除数据，请稍等");
				progressDialog.show();
			}

			@Override
			protected void onPostExecute(String result) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				boolean flag = false;
				try {
					// Only a reply of "true" (in any case) counts as success; any other text,
					// including an empty reply, gives false and the failure toast.
					flag = Boolean.parseBoolean(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (flag) {
					// Reloads the current page so the deleted row disappears, and then drops the
					// local alarm record with the same RD_ID.
					loadRemindData();
					ToastUtil.showToast(mContext, "删除成功");
					// 这里删除本地的数据库闹钟记录
					PersonInfoDBUtil.deleteRemindData(mContext,remindData.getRD_ID());
				} else {
					ToastUtil.showToast(mContext, "删除失败,请重试");
				}
			}

		}.execute();
	}

	/**
	 * 判断一个textview的值是否为空
	 * 
	 * @param textView
	 */
	private boolean isTextViewNull(TextView textView) {
		// Returns true for blank or whitespace-only text, and also when reading the text throws,
		// for example with a null view.
		boolean flag = true;
		try {
			if (textView.getText().toString() != null
					&& !textView.getText().toString().trim()
							.equalsIgnoreCase("")) {
				flag = false;
			}
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * 计费提示余额不足
	 */
	private void alertDialog() {
		// The dialog and its button listener are built only once; later calls just show the same
		// instance.
		if (dialog == null) {
			dialog = new Dialog(getContext(), R.style.MyDialog);
			View view = LayoutInflater.from(getContext()).inflate(
					R.layout.credit_running_low, null);
			view.findViewById(R.id.charge_immeditely).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Opens ChargeActivity to top up, then closes the dialog.
							getContext().startActivity(
									new Intent(getContext(),
											ChargeActivity.class));
							if (dialog != null) {
								dialog.dismiss();
							}
						}
					});
			dialog.setContentView(view);
		}
		dialog.show();
	}

	private void addRemindData() {
		// Checks run in order: content, then time, then balance. The first failure shows its toast
		// and stops, so no request is sent.
		if (editText.getText() == null
				|| StringUtil.isEmpty(editText.getText().toString())) {
			ToastUtil.showToast(mContext, "请输入提醒内容");
			return;
		}
		if (isTextViewNull(timeText)) {
			ToastUtil.showToast(mContext, "请选择时间");
			return;
		}
		int temp = 5;
		try {
			temp = Integer.parseInt(number.getText().toString());
		} catch (Exception e1) {
		}
		// Blocks the request when the user's OnlyCount is below the chosen amount and offers the
		// top-up dialog instead.
		if (LoginState.getInstance(mContext).getUserInfo().getOnlyCount() < temp) {
			alertDialog();
			return;
		}

		final RemindData rd = new RemindData();

		rd.setVUID(fixedServer.getvUID());
		rd.setUID(LoginState.getInstance(mContext).getUserInfo().getUID());
		rd.setRD_CONTEXT(editText.getText().toString());
		rd.setRD_MONEY(temp);
		rd.setRD_state(1);
		// "2010-10-21" is a sentinel meaning no date was picked. Such reminders get RD_TYPE 2, and
		// the sentinel is still written into RD_Rtime.
		String dateStr = "2010-10-21";
		if (!isTextViewNull(dateText)) {
			// Turns the picker's "Y年MM月DD日" text into "Y-MM-DD", the form that the RD_Rtime string
			// and setClock's split on "-" expect.
			dateStr = dateText.getText().toString().replace("年", "-")
					.replace("月", "-").replace("日", "");
			rd.setRD_TYPE(1);
		} else {
			rd.setRD_TYPE(2);
		}
		// Builds the reminder time as "date HH:mm:00"; picking 08:30 gives "<date> 08:30:00".
		rd.setRD_Rtime(dateStr + " " + timeText.getText().toString() + ":00"); // 提醒时间
		rd.setRD_time(DateUtil.dateFormatStr(new Date()));

		// 这里对数据做一个简单的校验
		if (!dateStr.equalsIgnoreCase("2010-10-21")) {// 说明说指定该日期的提醒
			if (DateUtil.StringToDate(rd.getRD_Rtime()).getTime() < System
					.currentTimeMillis()) {
				ToastUtil.showToast(getContext(), "请设置合理的提醒时间");
				return;
			}
		}
		rd.setRD_Voice("");

		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		Map<String, String> JsonObj = new HashMap<String, String>();
		try {
			JsonObj.put("JsonObj",
					URLEncoder.encode(rd.toString(), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		listParams.add(JsonObj);
		new AsyncUtil("Users", "AddRemindData", listParams) {

			@Override
			protected void onPreExecute() {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(mContext);
				}
				progressDialog.setMessage("正在提交数据，请稍等");
				progressDialog.show();
			}

			@Override
			protected void onPostExecute(String result) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// A positive reply is the new reminder's id and is reused as the local record and
				// alarm id. -1 means the reminder quota is full, and anything else, including an
				// unparsable reply, is a failure.
				int temp = 0;
				try {
					temp = Integer.parseInt(result);
				} catch (Exception e) {
				}
				if (temp > 0) {
					progressBar.setVisibility(View.GONE);
					// Returns to list mode before refreshing it.
					dataLayout.setVisibility(View.VISIBLE);
					inputLayout.setVisibility(View.GONE);
					String dateStr = "";
					if (!isTextViewNull(dateText)) {
						dateStr = dateText.getText().toString()
								.replace("年", "-").replace("月", "-")
								.replace("日", "");
					}
					// 将新增的提醒插入数据库做本地提醒
					PersonInfoDBUtil.insertRemindData(
							getContext(),
							temp,
							isTextViewNull(dateText) ? null : dateStr,
							timeText.getText().toString(),
							isTextViewNull(dateText) ? 1 : 0,
							editText.getText().toString());
					setClock(temp,
							!isTextViewNull(dateText) ? dateStr : null,
							timeText.getText().toString());
					// Clears only the content; the chosen date, time and amount stay for the next
					// entry.
					editText.setText("");
					ToastUtil.showToast(mContext, "提交成功");
					setRemindNotification();
					loadRemindData();// 添加后立即请求新数据
				} else if (temp == -1) {
					ToastUtil.showToast(mContext, "提醒个数已满");
				} else {
					ToastUtil.showToast(mContext, "提交失败，请重试");
				}
			}
		}.execute();
	}

	/**
	 * 设置提醒推送
	 */
	private void setRemindNotification() {
		// Notifies the reminder's vUID that this user set a reminder; pushtype 2 is passed as is.
		SendPushMsg spm = new SendPushMsg();
		spm.setPuIDs(fixedServer.getvUID() + "");
		spm.setTitle("提醒");
		spm.setContent("用户『"
				+ LoginState.getInstance(mContext).getUserInfo().getUser_nick()
				+ "』设置了一个提醒");
		spm.setPushtype(2);
		// 设置提醒推送
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("JsonObj", URLEncoder.encode(spm.toString(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		listParams.add(map);
		Map<String, String> SK = new HashMap<String, String>();
		// Signs the request with an MD5 of the exact JSON text plus a fixed key string, so the
		// signed text must match what is sent in JsonObj.
		SK.put("SK", StringUtil.MD5(spm.toString() + "YOUR_SEND_MESSAGE_KEY"));
		listParams.add(SK);
		// The reply is ignored, so a failed push does not affect the saved reminder.
		new AsyncUtil("Users", "SendMessage", listParams) {

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected void onPostExecute(String result) {

			}
		}.execute();
	}

	// 设置一个闹钟
	private void setClock(int remindId, String dateStr, String str) {
		Calendar calendar = Calendar.getInstance();
		// "HH:mm" splits into hour and minute; "08:30" gives 8 and 30 after parseInt.
		String[] dateAndTime = str.split(":");
		// Without a date, the alarm is set for today at the given hour and minute.
		if (StringUtil.isEmpty(dateStr)) {
			if (dateAndTime != null && dateAndTime.length == 2) {
				AlarmHelper.setClock(remindId, getContext(),
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH),
						Integer.parseInt(dateAndTime[0]),
						Integer.parseInt(dateAndTime[1]));
			}
		} else {
			// The month is reduced by one because Calendar months are zero-based; "Y-03-DD" is
			// passed as month 2.
			String[] date = dateStr.split("-");
			if (date != null && date.length == 3) {
				AlarmHelper.setClock(remindId, getContext(),
						Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1,
						Integer.parseInt(date[2]),
						Integer.parseInt(dateAndTime[0]),
						Integer.parseInt(dateAndTime[1]));
			}
		}
	}

	/**
	 * 展示日期对话框
	 */
	private void showDateDialog() {
		// The dialog is created only on the first call, so its initial date is the day it was
		// first opened; later reassignments of calendar do not move it.
		calendar = Calendar.getInstance();
		if (dateDialog == null) {
			dateDialog = new DatePickerDialog(mContext,
					new OnDateSetListener() {

						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// Pads the month and day to two digits. monthOfYear is zero-based, so
							// March arrives as 2 and is written as "03".
							dateText.setText(year
									+ "年"
									+ ((monthOfYear + 1) > 9 ? (monthOfYear + 1)
											: ("0" + (monthOfYear + 1)))
									+ "月"
									+ ((dayOfMonth > 9) ? dayOfMonth
											: ("0" + dayOfMonth))
									+ "日");
							dateDialog.dismiss();
						}

					}, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
		}
		dateDialog.show();
	}

	/**
	 * 展示时间对话框
	 */
	private void showTimeDialog() {
		calendar = Calendar.getInstance();
		if (timeDialog == null) {
			// The time dialog is also created once, with a 24-hour clock, and starts at the time
			// of first use.
			timeDialog = new TimePickerDialog(mContext,
					new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							// Pads to "HH:mm", for example 8 and 5 becoming "08:05", which
							// setClock later splits on ":".
							String hour = hourOfDay > 9 ? hourOfDay + ""
									: ("0" + hourOfDay);
							String min = minute > 9 ? minute + "" : "0"
									+ minute;
							timeText.setText(hour + ":" + min);
							timeDialog.dismiss();
						}
					}, calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE), true);
		}
		timeDialog.show();
	}

	private Context getContext() {
		return mContext;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// cancle and the two input buttons only toggle between the list and the form; they never
		// clear entered text.
		case R.id.cancle:
			progressBar.setVisibility(View.GONE);
			dataLayout.setVisibility(View.VISIBLE);
			inputLayout.setVisibility(View.GONE);
			break;
		case R.id.sure:
			addRemindData();
			break;
		case R.id.voice:
			ToastUtil.showToast(mContext, "功能正在建设中，请注意更新");
			break;
		case R.id.handle_input:
			progressBar.setVisibility(View.GONE);
			dataLayout.setVisibility(View.GONE);
			inputLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.center_handle:
			progressBar.setVisibility(View.GONE);
			dataLayout.setVisibility(View.GONE);
			inputLayout.setVisibility(View.VISIBLE);
			break;
		// Going back is refused before any page has loaded and on page one; otherwise it moves
		// back one page and reloads.
		case R.id.past_page:
			if (adapter == null) {
				ToastUtil.showToast(
						mContext,
						mContext.getResources().getString(
								R.string.this_is_last_msg));
				return;
			}
			if (currentPage == 1) {
				ToastUtil.showToast(
						mContext,
						mContext.getResources().getString(
								R.string.this_is_last_msg));
				return;
			}
			currentPage--;
			loadRemindData();
			break;
		case R.id.next_page:
			if (adapter == null) {
				ToastUtil.showToast(
						mContext,
						mContext.getResources().getString(
								R.string.this_is_last_msg));
				return;
			}
			// A page with fewer than 4 rows (the requested page size) is taken as the last page,
			// so next is refused. A full page may still be followed by an empty one, which
			// loadRemindData handles by stepping back.
			if (adapter.getListData().size() < 4) {
				ToastUtil.showToast(
						mContext,
						mContext.getResources().getString(
								R.string.this_is_last_msg));
				return;
			}
			currentPage++;
			loadRemindData();
			break;
		case R.id.year_pick:
			showDateDialog();
			break;
		case R.id.timer_pick:
			showTimeDialog();
			break;
		}
	}
}
