/*
 * Lets the user fill in or edit a profile (nickname, birthday, height and head image) and sends it
 * to the Users service. onCreate picks the mode: with a UserInfo extra it edits and later calls
 * UpdateUserInfo, and without one it completes registration for the UID extra and calls
 * AddUserInfo. initViews fills the fields from personalInfo, and the date picker writes the
 * birthday and its derived constellation back to them. Both upload paths then read the fields
 * again through judgeNull and the height check. The flag field is shared by every path: while it
 * is false, back and finish only show a toast, so the screen stays open until an add succeeds.
 */
package com.alvitec.onlyyou.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activitysuport.BaseActivity;
import com.alvitec.onlyyou.activitysuport.LoginState;
import com.alvitec.onlyyou.bean.UserInfo;
import com.alvitec.onlyyou.util.AsyncUtil;
import com.alvitec.onlyyou.util.DateUtil;
import com.alvitec.onlyyou.util.HttpURLTools;
import com.alvitec.onlyyou.util.ImageLoaderUtil;
import com.alvitec.onlyyou.util.StringUtil;
import com.alvitec.onlyyou.util.ToastUtil;
import com.alvitec.onlyyou.views.RoundImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifyPersonInfoActivity extends BaseActivity implements View.OnClickListener {
	@SuppressWarnings("unused")
	private Uri photoUri;
	private EditText nickName;
	private TextView constellation;
	private EditText stature;
	private TextView birthDay;
	private Bitmap bitmap;
	/**
	 * Date the picker opens on and the source for the constellation; mMonth is zero-based as in
	 * Calendar, so callers add one for display and for judgeConstellation.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private RoundImageView headImage;
	private String imageUrl = "";
	@SuppressWarnings("unused")
	private PopupWindow popup;
	private DatePickerDialog dialog;
	private UserInfo personalInfo;
	/**
	 * True in edit mode or after a successful add; while false, onBackPressed and finish refuse to
	 * close the screen.
	 */
	private boolean flag = false;
	/**
	 * User id taken from the intent in completion mode; it is sent with the add request and used
	 * in the head image URL when personalInfo is null.
	 */
	private int UID = 0;
	private static final int CROP_ACTIVITY = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_personal_activity);
		try {
			// A missing or wrongly typed extra is caught and treated like no extra, which selects
			// completion mode.
			personalInfo = (UserInfo) getIntent().getSerializableExtra("UserInfo");
		} catch (Exception e) {
			personalInfo = null;
		}
		if (personalInfo == null) {
			flag = false;
			UID = getIntent().getExtras().getInt("UID");
			initHeadLayout(R.string.register_info_comlete);
		} else {
			flag = true;
			initHeadLayout(R.string.modify_person_info);
		}
		initViews();
	}

	private void initViews() {
		// Must run before the texts are set, because the constellation below reads the mMonth and
		// mDay that this fills from the stored birthday.
		setDateTime();
		nickName = (EditText) findViewById(R.id.nick_name);
		nickName.setText(personalInfo == null ? "" : personalInfo.getUser_nick() + "");
		constellation = (TextView) findViewById(R.id.constellation);
		constellation.setText(personalInfo == null || StringUtil.isEmpty(personalInfo.getUser_age()) ? "" : judgeConstellation(mMonth + 1, mDay));
		stature = (EditText) findViewById(R.id.height);
		// A stored height of 0 counts as unset and leaves the field empty.
		stature.setText(personalInfo == null || personalInfo.getUser_height() == 0 ? "" : personalInfo.getUser_height() + "");
		birthDay = (TextView) findViewById(R.id.birth_day);
		birthDay.setText(personalInfo == null || StringUtil.isEmpty(personalInfo.getUser_age()) ? "" : DateUtil.changeDateFormatyyyyMMdd(personalInfo.getUser_age()) + "");
		birthDay.setOnClickListener(this);
		findViewById(R.id.complete).setOnClickListener(this);
		headImage = (RoundImageView) findViewById(R.id.head_image);
		if (personalInfo != null) {
			String imageUrl_current = HttpURLTools.getServerUrl() + "UploadHeaderImg/" + personalInfo.getUID() + "/" + personalInfo.getUID() + ".jpg";
			// The random query value gives each load a distinct URL, for example ending in
			// ?n=0.42, while the path is built from the user's id twice.
			ImageLoaderUtil.getInstance().loadImage(imageUrl_current + "?n=" + Math.random(), headImage, this, true);
		}

		headImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_image:
			// Opens the crop screen; onActivityResult reloads the head image when it returns.
			startActivityForResult(new Intent(this, CropHeadImageActivity.class), CROP_ACTIVITY);
			break;
		case R.id.birth_day:
			showDateDialog();
			break;
		case R.id.complete:
			// Edit mode updates the existing profile, and completion mode adds a new one.
			if (flag) {
				upLoadPersonalInfo();
			} else {
				completePersonInfo();
			}
			break;
		default:
			break;
		}
	}

	private void completePersonInfo() {
		// judgeNull has already toasted the first empty field, so nothing is sent.
		if (judgeNull()) {
			return;
		} else {
			if (personalInfo == null) {
				personalInfo = new UserInfo();
			}
			personalInfo.setUID(UID);
			personalInfo.setUser_age(birthDay.getText().toString());
			try {
				// Non-numeric text such as abc or 17.5 throws here; the field is cleared and
				// nothing is sent.
				personalInfo.setUser_height(Integer.parseInt(stature.getText().toString().trim()));
			} catch (Exception e) {
				ToastUtil.showToast(getApplicationContext(), "请合理设置身高参数");
				stature.setText("");
				return;
			}
			// Only heights from 1 to 299 pass: 175 is sent, while 0 or 300 clear the field and
			// stop.
			if (personalInfo.getUser_height() >= 300 || personalInfo.getUser_height() <= 0) {
				ToastUtil.showToast(getApplicationContext(), "请合理设置身高参数");
				stature.setText("");
				return;
			} else {
				personalInfo.setUser_nick(nickName.getText().toString());
				List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
				Map<String, String> map = new HashMap<String, String>();
				try {
					// The string form of the profile is URL-encoded as UTF-8 and sent under the
					// JsonObj key.
					map.put("JsonObj", URLEncoder.encode(personalInfo.toString(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				listParams.add(map);
				new AsyncUtil("Users", "AddUserInfo", listParams) {

					@Override
					protected void onPreExecute() {
						setProgressDialog(ModifyPersonInfoActivity.this, flag ? getResources().getString(R.string.modify_uploading_personal_info) : getResources().getString(R.string.add_uploading_personal_info));
					}

					@Override
					protected void onPostExecute(String result) {
						if (getProgressDialog() != null) {
							getProgressDialog().dismiss();
						}
						if (StringUtil.isEmpty(result)) {
							ToastUtil.showToast(ModifyPersonInfoActivity.this, flag ? getResources().getString(R.string.modify_uploading_personal_info_fail) : getResources().getString(R.string.add_uploading_personal_info_fail));
						} else {
							// The add call answers with a number, and any value above 0 counts as
							// success.
							int temp = Integer.parseInt(result);
							if (temp > 0) {
								ToastUtil.showToast(ModifyPersonInfoActivity.this, flag ? getResources().getString(R.string.modify_uploading_personal_info_sucess) : getResources().getString(R.string.add_uploading_personal_info_sucess));
								// Set before finish so that the overridden finish lets the
								// activity close.
								flag = true;
								finish();
							} else {
								ToastUtil.showToast(ModifyPersonInfoActivity.this, flag ? getResources().getString(R.string.modify_uploading_personal_info_fail) : getResources().getString(R.string.add_uploading_personal_info_fail));
								if (temp == 0) {
									finish();
								}
							}
						}
					}

				}.execute();
			}
		}

	}

	private void upLoadPersonalInfo() {
		if (judgeNull()) {
			return;
		} else {
			if (personalInfo == null) {
				personalInfo = new UserInfo();
			}
			// In edit mode the id comes from the logged-in user, not from the intent.
			personalInfo.setUID(LoginState.getInstance(getApplicationContext()).getUserInfo().getUID());
			personalInfo.setUser_age(birthDay.getText().toString());
			try {
				personalInfo.setUser_height(Integer.parseInt(stature.getText().toString().trim()));
			} catch (Exception e) {
				ToastUtil.showToast(getApplicationContext(), "请合理设置身高参数");
				stature.setText("");
				return;
			}
			if (personalInfo.getUser_height() >= 300 || personalInfo.getUser_height() <= 0) {
				ToastUtil.showToast(getApplicationContext(), "请合理设置身高参数");
				stature.setText("");
				return;
			} else {
				personalInfo.setUser_nick(nickName.getText().toString());
				List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
				Map<String, String> map = new HashMap<String, String>();
				try {
					map.put("JsonObj", URLEncoder.encode(personalInfo.toString(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				listParams.add(map);
				new AsyncUtil("Users", "UpdateUserInfo", listParams) {

					@Override
					protected void onPreExecute() {
						setProgressDialog(ModifyPersonInfoActivity.this, flag ? getResources().getString(R.string.modify_uploading_personal_info) : getResources().getString(R.string.add_uploading_personal_info));
					}

					@Override
					protected void onPostExecute(String result) {
						if (getProgressDialog() != null) {
							getProgressDialog().dismiss();
						}
						if (StringUtil.isEmpty(result)) {
							ToastUtil.showToast(ModifyPersonInfoActivity.this, flag ? getResources().getString(R.string.modify_uploading_personal_info_fail) : getResources().getString(R.string.add_uploading_personal_info_fail));
						} else {
							// The update call answers with text; true in any letter case, with
							// surrounding spaces trimmed, counts as success.
							if (result.trim().equalsIgnoreCase("true")) {
								ToastUtil.showToast(ModifyPersonInfoActivity.this, flag ? getResources().getString(R.string.modify_uploading_personal_info_sucess) : getResources().getString(R.string.add_uploading_personal_info_sucess));
								finish();
							} else {
								ToastUtil.showToast(ModifyPersonInfoActivity.this, flag ? getResources().getString(R.string.modify_uploading_personal_info_fail) : getResources().getString(R.string.add_uploading_personal_info_fail));
							}
						}
					}

				}.execute();
			}
		}
	}

	/**
	 * 验证输入信息是否有空
	 */
	private boolean judgeNull() {
		// Checks nickname, birthday and height in that order and toasts only for the first empty
		// one; a true result means the caller must stop.
		if (StringUtil.isTextViewEmpty(nickName)) {
			ToastUtil.showToast(this, getResources().getString(R.string.nick_name_is_empty));
			return true;
		} else if (StringUtil.isTextViewEmpty(birthDay)) {
			ToastUtil.showToast(this, getResources().getString(R.string.birth_day_is_empty));
			return true;
		} else if (StringUtil.isTextViewEmpty(stature)) {
			ToastUtil.showToast(this, getResources().getString(R.string.hight_is_empty));
			return true;
		}
		return false;
	}

	/**
	 * 设置时间的信息
	 */
	private void setDateTime() {
		// Without a stored birthday the picker starts at today; otherwise it starts at the parsed
		// birthday.
		if (personalInfo == null || StringUtil.isEmpty(personalInfo.getUser_age())) {
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
		} else {
			java.util.Date date = DateUtil.StringToDate(personalInfo.getUser_age());
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			mYear = cal.get(Calendar.YEAR);
			mMonth = cal.get(Calendar.MONTH);
			mDay = cal.get(Calendar.DAY_OF_MONTH);
		}
	}

	/**
	 * 日期选择框
	 */
	private void showDateDialog() {
		// The dialog is built once with the date at that moment, and later taps reuse it.
		if (dialog == null) {
			dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// Any year equal to or after the current one is refused, so a birthday must
					// fall in an earlier calendar year.
					if (year >= Calendar.getInstance().get(Calendar.YEAR)) {
						ToastUtil.showToast(getApplicationContext(), "请根据实际情况选择生日");
						return;
					}
					mYear = year;
					mMonth = monthOfYear;
					mDay = dayOfMonth;
					// Pads month and day to two digits: year 1990, monthOfYear 2 and day 5 give
					// 1990-03-05.
					birthDay.setText(year + "-" + (((mMonth + 1) > 9) ? (mMonth + 1) : "0" + (mMonth + 1)) + "-" + (mDay > 9 ? mDay : "0" + mDay));
					constellation.setText(judgeConstellation(mMonth + 1, mDay));
				}
			}, mYear, mMonth, mDay);
		}
		dialog.show();
	}

	/**
	 * 根据月份和日期匹配星座
	 */
	private String judgeConstellation(int MM, int dd) {
		// Expects a one-based month. Each test covers one sign's span across two months; for
		// example, (3, 21) matches the third test and returns aries. Dates that no test matches,
		// namely December 22 onward and January 1 to 19, fall through to capricorn.
		if ((MM == 1 && dd >= 20) || (MM == 2 && dd <= 18)) {
			return getResources().getString(R.string.aquarius);
		}
		if ((MM == 2 && dd >= 19) || (MM == 3 && dd <= 20)) {
			return getResources().getString(R.string.pisces);
		}
		if ((MM == 3 && dd >= 21) || (MM == 4 && dd <= 20)) {
			return getResources().getString(R.string.aries);
		}
		if ((MM == 4 && dd >= 21) || (MM == 5 && dd <= 20)) {
			return getResources().getString(R.string.taurus);
		}
		if ((MM == 5 && dd >= 21) || (MM == 6 && dd <= 21)) {
			return getResources().getString(R.string.gemini);
		}
		if ((MM == 6 && dd >= 22) || (MM == 7 && dd <= 22)) {
			return getResources().getString(R.string.cancer);
		}
		if ((MM == 7 && dd >= 23) || (MM == 8 && dd <= 22)) {
			return getResources().getString(R.string.leo);
		}
		if ((MM == 8 && dd >= 23) || (MM == 9 && dd <= 22)) {
			return getResources().getString(R.string.virgo);
		}
		if ((MM == 9 && dd >= 23) || (MM == 10 && dd <= 22)) {
			return getResources().getString(R.string.libra);
		}
		if ((MM == 10 && dd >= 23) || (MM == 11 && dd <= 21)) {
			return getResources().getString(R.string.scorpio);
		}
		if ((MM == 11 && dd >= 22) || (MM == 12 && dd <= 21)) {
			return getResources().getString(R.string.sagittarius);
		}
		return getResources().getString(R.string.capricorn);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The head image is reloaded whatever the result code; the id comes from personalInfo when
		// it is present, or else from UID.
		if (requestCode == CROP_ACTIVITY) {
			if (personalInfo != null) {
				String imageUrl_current = HttpURLTools.getServerUrl() + "UploadHeaderImg/" + personalInfo.getUID() + "/" + personalInfo.getUID() + ".jpg";
				ImageLoaderUtil.getInstance().loadImage(imageUrl_current + "?n=" + Math.random(), headImage, this, true);
			} else {
				String imageUrl_current = HttpURLTools.getServerUrl() + "UploadHeaderImg/" + UID + "/" + UID + ".jpg";
				ImageLoaderUtil.getInstance().loadImage(imageUrl_current + "?n=" + Math.random(), headImage, this, true);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// In completion mode back only shows a toast, so the user cannot leave before the add
		// succeeds.
		if (!flag) {
			ToastUtil.showToast(this, getResources().getString(R.string.complete_person_info));
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void finish() {
		// Frees the bitmap's pixels if one is held and not yet recycled.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		// The same rule as for back: finish only closes the screen once flag is true.
		if (!flag) {
			ToastUtil.showToast(this, getResources().getString(R.string.complete_person_info));
		} else {
			super.finish();
		}
	}
}
