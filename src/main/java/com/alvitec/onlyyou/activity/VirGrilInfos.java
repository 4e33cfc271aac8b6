/*
 * Shows a profile screen for one virtual user passed in the launching Intent under "Vusers".
 * Header fields are filled from that object at once, and four background requests then fill in
 * counters, photos, gifts and skills. The photo request feeds imgIdArray into InitImageData, which
 * builds the pager views and dot indicators. It also starts a Handler loop that advances the pager
 * every six seconds until onDestroy clears it. The pager adapter claims Integer.MAX_VALUE pages
 * and maps each position onto mImageViews by modulo, while onPageSelected keeps curimage and the
 * dots in step for the photo popup. The chat button asks the server for a free sub-account and, on
 * success, hands off to VirtualGirlChatActivity and closes this screen.
 */
package com.alvitec.onlyyou.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activitysuport.BaseActivity;
import com.alvitec.onlyyou.bean.FixedServerBean;
import com.alvitec.onlyyou.bean.json.GroupByGifts;
import com.alvitec.onlyyou.bean.json.PhotoBean;
import com.alvitec.onlyyou.bean.json.StudySkillRecord;
import com.alvitec.onlyyou.bean.json.VirtualGirlInfo;
import com.alvitec.onlyyou.bean.json.VirtualUserCount;
import com.alvitec.onlyyou.bean.json.YTbindSubAccount;
import com.alvitec.onlyyou.util.AsyncUtil;
import com.alvitec.onlyyou.util.ImageLoaderUtil;
import com.alvitec.onlyyou.util.JsonUtils;
import com.alvitec.onlyyou.util.StringUtil;
import com.alvitec.onlyyou.util.ToastUtil;
import com.alvitec.onlyyou.views.ActionViewGroup;
import com.alvitec.onlyyou.views.PhotoPopup;
import com.alvitec.onlyyou.views.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VirGrilInfos extends BaseActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Profile passed in by the caller. It is null when the extra is missing or has another type,
	 * in which case onCreate sets no layout and starts no request.
	 */
	private VirtualGirlInfo VGInfo;
	private ViewGroup group;
	private ViewPager viewPager;
	/**
	 * One dot per real photo, counted before padding, so it never has more entries than
	 * mImageViews.
	 */
	private ImageView[] tips;
	/**
	 * Page views after padding to at least four; every pager position maps onto one of them by
	 * position % length.
	 */
	private ImageView[] mImageViews;
	/**
	 * Photo paths from the server, replaced by a padded copy of length four when fewer than four
	 * arrive.
	 */
	private String[] imgIdArray;
	private PhotoPopup photoPopup;
	/**
	 * Popup data built from the padded paths, so its indices line up with mImageViews and with
	 * curimage.
	 */
	private List<PhotoBean> photBeanList;
	private ActionViewGroup giftinfos;// 礼物栏目
	private ActionViewGroup skillinfos;// 技能
	private Dialog dialog;
	/**
	 * Index into mImageViews and photBeanList of the selected page, used to pick the photo the
	 * popup opens on.
	 */
	private int curimage = 0;
	private LinearLayout goodMarkLayout;// 优点
	private ActionViewGroup strongPointLayout;
	private TextView Meili;// 魅力值
	private TextView RQtv;// 人气
	private TextView zhan;// 点赞
	private TextView loveLevel;
	private TextView attitude;// 态度
	private TextView ugName;// 姓名
	private TextView ugAgeAndHeight;// 年龄和身高
	private static final int LOGIN_RESULT = 10002;// 登陆返回标记
	private int ScrollPhoto = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// getExtras() returns null when no extras were set, so that failure is caught here
			// along with a failed cast, and both leave VGInfo null.
			VGInfo = (VirtualGirlInfo) getIntent().getExtras().get("Vusers");
		} catch (Exception e) {
			e.printStackTrace();
			VGInfo = null;
		}
		if (VGInfo != null) {
			setContentView(R.layout.virtual_girl_fragment);
			photBeanList = new ArrayList<PhotoBean>();
			initViews();
			// When VUC_Skill is -1, the counters from the passed object are replaced by fresh
			// server values. The same value also makes the chat button close the screen instead of
			// opening a chat.
			if (VGInfo.getVUC_Skill() == -1) { getVirtualUserCount(VGInfo.getUID() + ""); }
			// These requests run independently and may finish in any order; each one writes only
			// to its own views.
			getVirtualGirlPhotoList();// 照片列表。
			GetVirlGifts();// 得到礼物列表。。
			getMySkillList();// 得到技能列表
		}
	}

	private final static int CHARGE_REQUEST = 100002;

	/**
	 * 开始和虚拟用户聊天。
	 * @param virUserID 虚拟用户ID
	 * @param vuserNick 虚拟用户昵称
	 */
	protected void GoChat(final int virUserID, final String vuserNick) {
		// Same check as in onCreate: with VUC_Skill of -1 the button only closes this screen.
		if (VGInfo.getVUC_Skill() == -1) {
			finish();
		} else {
			List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
			Map<String, String> Uid = new HashMap<String, String>();
			Uid.put("Uid", virUserID + "");
			listParams.add(Uid);
			new AsyncUtil("Users", "QueryFreeSubAccount", listParams) {
				@Override
				protected void onPreExecute() {}

				@Override
				protected void onPostExecute(String result) {
					// An empty reply and an unparsable reply show the same busy message, and the
					// screen stays open so the user can try again.
					if (StringUtil.isEmpty(result)) {
						ToastUtil.showToast(VirGrilInfos.this, "^_^找Ta聊的人太多了，过会再试下吧");
					} else {
						YTbindSubAccount account = JsonUtils.fromJson(result, YTbindSubAccount.class);
						if (!isClassNull(account)) {
							FixedServerBean fsb = new FixedServerBean();
							fsb.setvUID(virUserID);
							fsb.setVoipAccount(account.getVoipAccount());
							fsb.setName(vuserNick);
							Intent intent = new Intent(VirGrilInfos.this, VirtualGirlChatActivity.class);
							intent.putExtra("FixedServerBean", fsb);
							startActivity(intent);
							// Because this screen is closed after the chat starts, Back from the
							// chat returns to the screen before the profile.
							finish();
						} else {
							ToastUtil.showToast(VirGrilInfos.this, "^_^找Ta聊的人太多了，过会再试下吧.");
						}
					}
				}
			}.execute();
		}
	}

	private void getVirtualUserCount(String vuserID) {
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		Map<String, String> uid = new HashMap<String, String>();
		uid.put("VuserID", vuserID);
		listParams.add(uid);
		new AsyncUtil("VUsers", "GetVirtualUserCount", listParams) {
			@Override
			protected void onPreExecute() {}

			@Override
			protected void onPostExecute(String result) {
				// Overwrites the three counters set in initViews. An empty or unparsable reply
				// leaves the values from the Intent in place.
				if ( !StringUtil.isEmpty(result)) {
					VirtualUserCount virtualUserCount = JsonUtils.fromJson(result, VirtualUserCount.class);
					if (virtualUserCount != null) {
						RQtv.setText(virtualUserCount.getVUC_RQ()+"");
						zhan.setText(virtualUserCount.getVUC_Good()+"");
						Meili.setText(virtualUserCount.getVUC_DY()+"");
					}
				}
			}
		}.execute();
	}

	/**
	 * 初始化控件
	 */
	protected void initViews() {
		group = (ViewGroup) findViewById(R.id.viewGroup);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		giftinfos = (ActionViewGroup) findViewById(R.id.giftinfos);
		skillinfos = (ActionViewGroup) findViewById(R.id.skillinfos);
		RoundImageView headImage = (RoundImageView) findViewById(R.id.head_image);
		ImageLoaderUtil.getInstance().loadImage(VGInfo.getHeadImagePath(), headImage, VirGrilInfos.this, false);
		RQtv = (TextView) findViewById(R.id.VirRQval);// 人气
		zhan = (TextView) findViewById(R.id.virZhan);// 点赞
		Meili = (TextView) findViewById(R.id.virMeilival);// 魅丽值
		// Initial counter values come from the passed object; getVirtualUserCount may replace them
		// later.
		RQtv.setText(VGInfo.getVUC_RQ() + "");
		zhan.setText(VGInfo.getVUC_Good() + "");
		Meili.setText(VGInfo.getVUC_DY() + "");
		TextView intrdruceContext = (TextView) findViewById(R.id.intrdruceContext);
		intrdruceContext.setText(VGInfo.getUser_mydes());
		TextView virName = (TextView) findViewById(R.id.virName);
		virName.setText(VGInfo.getUser_nick());
		ImageView backbtn = (ImageView) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button Gochatbtn = (Button) findViewById(R.id.Gochatbtn);
		Gochatbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoChat(VGInfo.getUID(),VGInfo.getUser_nick());
			}
		});
	}

	/**
	 * 初始化View
	 */
	protected void InitImageData() {
		// Dots are created before padding, so two photos give two dots even though four pages
		// rotate.
		tips = new ImageView[imgIdArray.length];
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(10, 10));
			tips[i] = imageView;
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			group.addView(imageView, layoutParams);

		}
		// Pads to four entries by cycling the real paths: one photo gives a,a,a,a, two give
		// a,b,a,b, and three give a,b,c,a. Every page position resolves to one of these views by
		// modulo, and a view can sit in only one parent at a time, so this gives the pager several
		// distinct views to place side by side. Lists of four or more are used as they are.
		if (imgIdArray.length < 4) {
			String _imgIdArray[] = new String[4];
			if (imgIdArray.length == 1) {
				_imgIdArray[0] = imgIdArray[0];
				_imgIdArray[1] = imgIdArray[0];
				_imgIdArray[2] = imgIdArray[0];
				_imgIdArray[3] = imgIdArray[0];
			}
			if (imgIdArray.length == 2) {
				_imgIdArray[0] = imgIdArray[0];
				_imgIdArray[1] = imgIdArray[1];
				_imgIdArray[2] = imgIdArray[0];
				_imgIdArray[3] = imgIdArray[1];
			}
			if (imgIdArray.length == 3) {
				_imgIdArray[0] = imgIdArray[0];
				_imgIdArray[1] = imgIdArray[1];
				_imgIdArray[2] = imgIdArray[2];
				_imgIdArray[3] = imgIdArray[0];
			}
			imgIdArray = _imgIdArray;
		}
		// Adds one PhotoBean per padded path, each with Ph_ID 1, so the popup list has the same
		// length and order as mImageViews.
		for (String s : imgIdArray) {
			PhotoBean pbBean = new PhotoBean();
			pbBean.setPh_ID(1);// 这里要改改。
			pbBean.setPh_path(s);
			photBeanList.add(pbBean);
		}
		mImageViews = new ImageView[imgIdArray.length];
		for (int i = 0; i < mImageViews.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoaderUtil.getInstance().loadImage(imgIdArray[i], imageView, this, false);
			mImageViews[i] = imageView;
			// Each page opens the popup on curimage, the selected page's entry, rather than on
			// this view's own index. Any exception while building or showing the popup is ignored.
			mImageViews[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						photoPopup = new PhotoPopup(photBeanList, photBeanList.get(curimage), VirGrilInfos.this,
								getWindowManager().getDefaultDisplay().getHeight());
						photoPopup.showAtLocation((View) VirGrilInfos.this.findViewById(R.id.hers_data), Gravity.CENTER, 0, 0);
					} catch (Exception e) {
					}
				}
			});
		}
		viewPager.setAdapter(new ViewPhotoImageAdapter());
		viewPager.setOnPageChangeListener(this);
		// Starts at position 0 and schedules the first auto-scroll six seconds later.
		viewPager.setCurrentItem(0);
		mHandler.sendEmptyMessageDelayed(1, 6000);
	}

	@Override
	protected void onDestroy() {
		// Stops the auto-scroll, which would otherwise keep the closed screen alive.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 自动滚动
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 advances the pager by one page and posts itself again after 6000 ms, so
			// the scroll repeats until onDestroy removes pending messages. It reads mImageViews,
			// so it depends on InitImageData having run first. Message 2 builds the pager, and
			// message 3 triggers an immediate scroll.
			switch (msg.what) {
				case 1:
					ScrollPhoto = 0;
					// currentItem is the raw pager position, not folded by modulo. Starting from 0
					// with four views it steps to 1, 2, 3, then back to the first photo.
					int totalcount = mImageViews.length;
					int currentItem = viewPager.getCurrentItem();
					int toItem = 0;
					if ((currentItem + 1) == totalcount) {
						toItem = 0;
					} else {
						toItem = currentItem + 1;
					}
					viewPager.setCurrentItem(toItem, true);
					ScrollPhoto = 1;
					mHandler.sendEmptyMessageDelayed(1, 6000);
					break;
				case 2:
					InitImageData();
					break;
				case 3:
					mHandler.sendEmptyMessage(1);
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onPageScrollStateChanged(int arg0) {}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageSelected(int position) {
		// Pager positions run up to Integer.MAX_VALUE, so they are folded onto the image array.
		// Example: position 6 with four views gives index 2. curimage keeps this folded index for
		// the popup.
		// Short lists are padded to four views, so the view index is folded once more onto the
		// dots, one per real photo.
		setImageBackground(position % mImageViews.length % tips.length);
		curimage = position % mImageViews.length;
	}

	/**
	 * ViewPage的适配器
	 *
	 */
	public class ViewPhotoImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Reports an effectively endless page count so the user can keep swiping forward.
			// Positions are folded onto mImageViews by modulo.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so an identity comparison
			// is enough.
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mImageViews[position % mImageViews.length]);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Any exception from addView is ignored, and the view is still returned as the page
			// key.
			try {
				((ViewPager) container).addView(mImageViews[position % mImageViews.length], 0);
			} catch (Exception e) {

			}
			return mImageViews[position % mImageViews.length];
		}

	}

	/**
	 * 设置选中的tip的背景
	 *
	 * @param selectItems
	 */
	private void setImageBackground(int selectItems) {
		// A selectItems outside 0 to tips.length - 1 leaves every dot unfocused.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}

	/**
	 * 获得礼物列表。
	 */
	private void GetVirlGifts() {
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		Map<String, String> uid = new HashMap<String, String>();
		uid.put("vuid", VGInfo.getUID() + "");
		listParams.add(uid);
		new AsyncUtil("VUsers", "GetMyGiftByGroup", listParams) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				if ( !StringUtil.isEmpty(result)) {
					TypeToken<List<GroupByGifts>> token = new TypeToken<List<GroupByGifts>>() {};
					List<GroupByGifts> gbgiftslist = JsonUtils.fromJson(result, token);
					// Each gift group becomes one inflated item appended to giftinfos, captioned
					// with its count, for example "x 3". An empty, null or unparsable reply adds
					// nothing.
					if (gbgiftslist != null && gbgiftslist.size() > 0) {
						for (GroupByGifts gift : gbgiftslist) {// 迭代。
							View convertView = LayoutInflater.from(VirGrilInfos.this).inflate(R.layout.groupby_gift_item, null);
							ImageView iv = (ImageView) convertView.findViewById(R.id.giftimg);
							TextView tv = (TextView) convertView.findViewById(R.id.giftname);
							tv.setText("x " + gift.getGiftcount());
							ImageLoaderUtil.getInstance().loadImage(gift.getGiftpath(), iv, VirGrilInfos.this, false);
							giftinfos.addView(convertView);
						}
					}
				}
			}
		}.execute();
	}

	private void getMySkillList() {
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		Map<String, String> count = new HashMap<String, String>();
		// Sends count 20 together with the user id.
		count.put("count", "20");
		listParams.add(count);
		Map<String, String> uid = new HashMap<String, String>();
		uid.put("VuserID", VGInfo.getUID() + "");
		listParams.add(uid);
		new AsyncUtil("VUsers", "GetMySkillList", listParams) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				if ( !StringUtil.isEmpty(result)) {
					TypeToken<StudySkillRecord[]> token = new TypeToken<StudySkillRecord[]>() {};
					StudySkillRecord[] skills = JsonUtils.fromJson(result, token);
					if (skills != null && skills.length != 0) {
						for (int i = 0; i < skills.length; i++) {
							// Each skill becomes a white, centred label on the skill_item_shape
							// background, added in the order the server returned.
							TextView skillView = new TextView(VirGrilInfos.this);
							skillView.setTextColor(Color.parseColor("#ffffffff"));
							skillView.setGravity(Gravity.CENTER);
							skillView.setBackgroundResource(R.drawable.skill_item_shape);
							skillView.setPadding(2, 6, 3, 6);
							skillView.setText(skills[i].getSSR_NAME());
							skillinfos.addView(skillView);
						}
					}
				}
			}
		}.execute();
	}

	/**
	 * 得到单个虚拟女朋友的照片
	 */
	private void getVirtualGirlPhotoList() {
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		Map<String, String> uid = new HashMap<String, String>();
		uid.put("UID", VGInfo.getUID() + "");
		listParams.add(uid);
		Map<String, String> cpage = new HashMap<String, String>();
		// Requests only page 1 with a page size of 10; no further pages are requested.
		cpage.put("cpage", "1");
		listParams.add(cpage);
		Map<String, String> pagesize = new HashMap<String, String>();
		pagesize.put("pagesize", "10");
		listParams.add(pagesize);
		new AsyncUtil("Users", "GetMyPhotoList", listParams) {
			@Override
			protected void onPreExecute() {}

			@Override
			protected void onPostExecute(String result) {
				if ( !StringUtil.isEmpty(result)) {
					TypeToken<PhotoBean[]> token = new TypeToken<PhotoBean[]>() {};
					PhotoBean[] photos = JsonUtils.fromJson(result, token);
					// With no photos, InitImageData is never called, so the pager stays empty and
					// no auto-scroll is scheduled.
					if (photos != null && photos.length != 0) {
						imgIdArray = new String[photos.length];
						int ix = 0;
						for (PhotoBean pb : photos) {
							imgIdArray[ix] = pb.getPh_path();
							ix++;
						}
						InitImageData();
					}
				}
			}
		}.execute();
	}
}
