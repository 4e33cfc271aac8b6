/*
 * A chat-side extra panel that first shows three function buttons (videos, gifts, reminder) and
 * swaps to a paged flipper when videos or gifts are picked. The video list and the gift list are
 * each fetched from the server through AsyncUtil, split into grids of eight items, and kept in
 * lists, so later taps rebuild the flipper from the kept grids without a new request. Picking a
 * gift opens a full-screen popup with a count from 1 to 999. Sending checks the cached gold
 * balance, which is refreshed each time the panel is made visible, then posts a send record and
 * reports success to the OnGiftClickListener. fixedServer and popupShowView must be set before the
 * buttons are used, because the video request, the reminder popup and gift sending read
 * fixedServer, and both popups anchor on popupShowView.
 */
package com.alvitec.onlyyou.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activity.ChargeActivity;
import com.alvitec.onlyyou.activity.VideoActivity;
import com.alvitec.onlyyou.activitysuport.LoginState;
import com.alvitec.onlyyou.bean.FixedServerBean;
import com.alvitec.onlyyou.bean.GiftBean;
import com.alvitec.onlyyou.bean.json.MMoneyCenter;
import com.alvitec.onlyyou.bean.json.StudySkillRecord;
import com.alvitec.onlyyou.bean.json.VProductSendRecoder;
import com.alvitec.onlyyou.bean.json.VirtualProduct;
import com.alvitec.onlyyou.chatentiy.ChatMsg;
import com.alvitec.onlyyou.chatentiy.GiftFlipper;
import com.alvitec.onlyyou.chatentiy.GiftGridView;
import com.alvitec.onlyyou.popup.RemindLayout;
import com.alvitec.onlyyou.util.AsyncUtil;
import com.alvitec.onlyyou.util.HttpURLTools;
import com.alvitec.onlyyou.util.ImageLoaderUtil;
import com.alvitec.onlyyou.util.JsonUtils;
import com.alvitec.onlyyou.util.StringUtil;
import com.alvitec.onlyyou.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only onFlipperPage does work among the listener methods; onItemClick and onCCPFlipperMeasure
 * have empty bodies, and the dot view follows the flipper's page changes.
 */
public class ChatExtraLayout extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, GiftFlipper.OnFlipperPageListener, GiftFlipper.OnCCPFlipperMeasureListener {

	private Context mContext;
	private static int APP_PANEL_HEIGHT_MIN = 122;// 最小屏高
	private static int APP_PANEL_HEIGHT_MAX = 179;// 最大屏高
	private ProgressBar progressBar;
	private RemindLayout remindPopup;// 消息提醒弹框
	
	private GiftFlipper mFlipper;
	private CCPDotView mDotView;
	
	/**
	 * Null means the list was never requested; once non-null, onClick re-adds its grids instead of
	 * requesting again.
	 */
	private ArrayList<GiftGridView> giftViewList = null;
	private ArrayList<SkillVideoGridView> skillViewList = null;
	
	private OnGiftClickListener onGiftClickListener;
	private MyProgressDialog progressDialog;
	
	/**
	 * Supplies the other user's vUID for the video query and the gift receiver, and the name or
	 * VoIP account for the send remark.
	 */
	private FixedServerBean fixedServer = null;
	
	/**
	 * Replaced by a new PopupWindow on every showGiftPopup call, so the cancel and send buttons
	 * dismiss the most recent one.
	 */
	private PopupWindow popup;
	private Dialog dialog;
	
	public void setFixedServer(FixedServerBean fixedServer) {
		this.fixedServer = fixedServer;
	}

	public void setOnGiftClickListener(OnGiftClickListener onGiftClickListener) {
		this.onGiftClickListener = onGiftClickListener;
	}

	/**
	 * Anchor for showAtLocation in both the reminder popup and the gift popup; it must be attached
	 * to a window when they are shown.
	 */
	private View popupShowView;

	public void setPopupShowView(View popupShowView) {
		this.popupShowView = popupShowView;
	}

	/**
	 * Hides the panel, then opens VideoActivity with a ChatMsg that carries only the record's file
	 * URL, under the extra key "filePath".
	 */
	private SkillVideoGridView.OnSkillVideoItemClickListener skillItemListener = new SkillVideoGridView.OnSkillVideoItemClickListener() {
		
		@Override
		public void onSkillVideoItemClick(StudySkillRecord ssr) {
			ChatExtraLayout.this.setVisibility(View.GONE);
			ChatMsg chatMsg = new ChatMsg();
			chatMsg.setFileUrl(ssr.getSSR_File());
			Intent intent = new Intent(getContext(), VideoActivity.class);
			intent.putExtra("filePath", chatMsg);
			getContext().startActivity(intent);
		}
	};
	
	/**
	 * A gift tap hides the whole panel before opening the send popup, while the delete action only
	 * switches back from the pages to the function buttons and keeps the panel visible.
	 */
	private GiftGridView.OnEmojiItemClickListener mItemClickListener = new GiftGridView.OnEmojiItemClickListener() {

		@Override
		public void onGiftItemClick(GiftBean giftBean) {
			setVisibility(View.GONE);
			showGiftPopup(giftBean);
		}
		@Override
		public void onEmojiDelClick() {
			giftLayout.setVisibility(View.GONE);
			functionLayout.setVisibility(View.VISIBLE);
		}
	};
	
	/**
	 * functionLayout and giftLayout are the two halves of the inflated view, and every code path
	 * keeps one visible and the other gone.
	 */
	private View functionLayout;
	private View giftLayout;
	private View functionSelecteView;
	
	public ChatExtraLayout(Context context) {
		super(context);
		mContext = context;
		initViews(context);
	}
	public ChatExtraLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews(context);
	}
	public ChatExtraLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initViews(context);
	}
	

	@SuppressLint("InflateParams")
	private void initViews(Context context) {
		// Inflated with a null parent, so its layout comes from the params passed to addView
		// below.
		functionSelecteView = LayoutInflater.from(context).inflate(R.layout.chat_extra_function, null);
		this.functionSelecteView.findViewById(R.id.her_videos).setOnClickListener(this);
		this.functionSelecteView.findViewById(R.id.her_gift).setOnClickListener(this);
		this.functionSelecteView.findViewById(R.id.her_remind).setOnClickListener(this);
		progressBar = (ProgressBar) this.functionSelecteView.findViewById(R.id.progressBar);
		
		functionLayout = this.functionSelecteView.findViewById(R.id.title_layout);
		giftLayout = this.functionSelecteView.findViewById(R.id.gift_layout);
		mFlipper = (GiftFlipper) this.functionSelecteView.findViewById(R.id.app_panel_flipper);
		mDotView = (CCPDotView) this.functionSelecteView.findViewById(R.id.app_panel_dot);
		mFlipper.setOnFlipperListner(this);
		mFlipper.setOnCCPFlipperMeasureListener(this);
		
		// The panel always starts on the function buttons, with the gift/video pages hidden.
		this.giftLayout.setVisibility(View.GONE);
		this.functionLayout.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		
		addView(functionSelecteView, params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.her_videos:{
			// Videos and gifts share one flipper, so its pages are cleared first; this also
			// detaches the kept grids so they can be added again, since Android refuses to add a
			// view that still has a parent.
			mFlipper.removeAllViews();
			giftLayout.setVisibility(View.VISIBLE);
			functionLayout.setVisibility(View.GONE);
			// First tap: an empty list is created before the request, and initSkillVideoViews
			// fills it when the response arrives.
			if(skillViewList == null){
				skillViewList = new ArrayList<SkillVideoGridView>();
				getMySkillList();
			}else{
				// The dot count equals the number of kept pages, matching what initSkillVideoViews
				// set on the first load.
				mDotView.setDotCount(skillViewList.size());
				for (SkillVideoGridView ggv : skillViewList) {
					mFlipper.addView(ggv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
					mFlipper.setInterceptTouchEvent(true);
				}
				if(progressBar!=null)
					progressBar.setVisibility(View.GONE);
			}
			break;
		}
		case R.id.her_gift:{
			
			mFlipper.removeAllViews();
			giftLayout.setVisibility(View.VISIBLE);
			functionLayout.setVisibility(View.GONE);
			if(giftViewList == null){
				giftViewList = new ArrayList<GiftGridView>();
				getGiftData();
			}else{
				// Same reuse path as for videos, with the kept gift grids.
				mDotView.setDotCount(giftViewList.size());
				for (GiftGridView ggv : giftViewList) {
					mFlipper.addView(ggv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
					mFlipper.setInterceptTouchEvent(true);
				}
				if(progressBar!=null)
					progressBar.setVisibility(View.GONE);
			}
			break;
		}
		case R.id.her_remind:{//消息提醒
			// Created once and reused; it gets fixedServer as it is at creation, so a later
			// setFixedServer does not reach an existing popup.
			if(remindPopup == null){
				remindPopup = new RemindLayout(mContext,fixedServer);
			}
			remindPopup.showAtLocation(popupShowView, Gravity.CENTER, 0, 0);
			this.setVisibility(View.GONE);
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if(visibility == View.VISIBLE){
			getWalletData();//钱包余额
			this.giftLayout.setVisibility(View.GONE);
			this.functionLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取她的视频列表
	 */
	private void getMySkillList() {
		// Parameters are a list of single-entry maps; this asks for page 1 with 20 records for the
		// other user.
		List<Map<String,String>> listParams = new ArrayList<Map<String,String>>();
		Map<String,String> cpage = new HashMap<String,String>();
		cpage.put("cpage", "1");
		listParams.add(cpage);
		Map<String,String> pagesize = new HashMap<String,String>();
		pagesize.put("pagesize", "20");
		listParams.add(pagesize);
		Map<String,String> uid = new HashMap<String,String>();
		// fixedServer must be set here, or this line throws; the id is turned into a string by
		// concatenation.
		uid.put("VsID",  fixedServer.getvUID()+"");
		listParams.add(uid);
		new AsyncUtil("VUsers", "GetMyStudySkillRecord", listParams) {

			@Override
			protected void onPreExecute() {
				if(progressBar!=null)
					progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			protected void onPostExecute(String result) {
				if(progressBar!=null)
					progressBar.setVisibility(View.GONE);
				// An empty response and an empty or unparsable array both give the same toast and
				// hide the panel.
				if(!StringUtil.isEmpty(result)){
					
					TypeToken<StudySkillRecord[]> token = new TypeToken<StudySkillRecord[]>(){};
					StudySkillRecord[] studySkillRecords =  JsonUtils.fromJson(result, token) ;
					if(studySkillRecords !=null && studySkillRecords.length !=0){
						initSkillVideoViews(Arrays.asList(studySkillRecords));
					}else{
						ToastUtil.showToast(getContext(), "此用户没上传技能视频");
						setVisibility(View.GONE);
					}
				} else{
					ToastUtil.showToast(getContext(), "此用户没上传技能视频");
					setVisibility(View.GONE);
				}
			}
		}.execute();
	}
	/**
	 * 显示列表数据到页面上面
	 */
	private void initSkillVideoViews(List<StudySkillRecord> listData){
		// Ceiling of size/8: 17 records give 2 + 1 = 3 pages, 16 records give exactly 2.
		int pageCount = listData.size() / 8 + (listData.size() % 8 >= 1 ? 1 : 0);
		mDotView.setDotCount(pageCount);
		mFlipper.removeAllViews();
		//设置 GridView
		for (int i = 0; i < pageCount; i++) {
			SkillVideoGridView gridView = new SkillVideoGridView(mContext);
			List<StudySkillRecord> list;
			// Full pages take 8 items; the last page takes the rest, e.g. with 17 records page
			// index 2 gets subList(16, 17), one item.
			if (8 * (i + 1) <= listData.size()) {
				// subList returns a view over listData, not a copy, so each grid reads from the
				// parsed array.
				list = listData.subList(8 * i, 8 * (i + 1));
			} else {
				list = listData.subList(8 * i, listData.size());
			}
			// getWidth() is read when the response arrives, so it is 0 if the panel has not been
			// laid out by then.
			gridView.initGiftGrid(20, i, pageCount, i + 1,4, getWidth(),list);
			gridView.setOnSkillVideoItemClickListener(skillItemListener);
			mFlipper.addView(gridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			mFlipper.setInterceptTouchEvent(true);
			skillViewList.add(gridView);
		}
	}
	
	/**
	 * 获取礼物数据
	 */
	private  void getGiftData() {
		// The filter is an empty VirtualProduct, serialized by its toString and URL-encoded as the
		// JsonObj value; the page size of 1000 asks for the whole list in one page.
		List<Map<String,String>> listParams = new ArrayList<Map<String,String>>();
		VirtualProduct vp = new VirtualProduct();
		Map<String,String> JsonObj = new HashMap<String,String>();
		try {
			JsonObj.put("JsonObj", URLEncoder.encode(vp.toString(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		listParams.add(JsonObj);
		Map<String,String> cpage = new HashMap<String,String>();
		cpage.put("cpage", "1");
		listParams.add(cpage);
		Map<String,String> pagesize = new HashMap<String,String>();
		pagesize.put("pagesize", "1000");
		listParams.add(pagesize);
		new AsyncUtil("Users", "GetVirtualProductlist", listParams) {

			@Override
			protected void onPreExecute() {
				if(progressBar!=null)
					progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			protected void onPostExecute(String result) {
				if(progressBar!=null)
					progressBar.setVisibility(View.GONE);
				// Unlike the video path, an empty or unparsable gift response shows no toast and
				// leaves the empty gift area on screen.
				if(!StringUtil.isEmpty(result)){
					TypeToken<VirtualProduct[]> token = new TypeToken<VirtualProduct[]>(){};
					VirtualProduct[] virtualProducts =  JsonUtils.fromJson(result, token) ;
					if(virtualProducts !=null && virtualProducts.length !=0){
						List<GiftBean> listData = new ArrayList<GiftBean>();
						GiftBean gb;
						for (VirtualProduct vp : virtualProducts) {
							gb = new GiftBean();
							gb.setGiftID(vp.getVP_ID());
							gb.setDescription(vp.getVP_NAME());
							// Image URL is built from the product id, e.g. id 5 gives server URL +
							// "Gift/5.png".
							gb.setImageUrl(HttpURLTools.getServerUrl() + "Gift/" + vp.getVP_ID()+".png");
							gb.setPreise(vp.getVP_ConsumeVal());
							gb.setVP_NAME(vp.getVP_NAME());
							listData.add(gb);
						}
						initGiftGridViews(listData);
					}
				}
			}
		}.execute();
	}
	
	/**
	 * 显示列表数据到页面上面
	 */
	private void initGiftGridViews(List<GiftBean> listData) {
		// Same eight-per-page split as initSkillVideoViews; the grids are kept in giftViewList for
		// reuse.
		int pageCount = listData.size() / 8 + (listData.size() % 8 >= 1 ? 1 : 0);
		mDotView.setDotCount(pageCount);
		mFlipper.removeAllViews();
		for (int i = 0; i < pageCount; i++) {
			GiftGridView giftGridView = new GiftGridView(mContext);
			List<GiftBean> list;
			if (8 * (i + 1) <= listData.size()) {
				list = listData.subList(8 * i, 8 * (i + 1));
			} else {
				list = listData.subList(8 * i, listData.size());
			}
			giftGridView.initGiftGrid(20, i, pageCount, i + 1,4, getWidth(),list);
			giftGridView.setOnEmojiItemClickListener(mItemClickListener);
			mFlipper.addView(giftGridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			mFlipper.setInterceptTouchEvent(true);
			giftViewList.add(giftGridView);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
	@Override
	public void onCCPFlipperMeasure(int widthMeasureSpec,int heightMeasureSpec) {
	}
	@Override
	public void onFlipperPage(int startIndex, int finalIndex) {
		if(mDotView != null){
			// Clamps the target page to the dot count, e.g. with 3 dots a finalIndex of 5 selects
			// dot 3.
			int i = finalIndex>mDotView.getDotCount()? mDotView.getDotCount():finalIndex;
			mDotView.setSelectedDot(i);
		}
	}
	
	/**
	 * 显示送礼物弹窗布局
	 * @param gb
	 */
	private void showGiftPopup(final GiftBean gb) {
		popup = new PopupWindow();
		View view = LayoutInflater.from(mContext).inflate(R.layout.gift_confer_popup, null);
		ImageView image = (ImageView) view.findViewById(R.id.gift_icon_popup);
		ImageLoaderUtil.getInstance().loadImage(gb.getImageUrl(),image, mContext, false);
		TextView prisePopup = (TextView) view.findViewById(R.id.prise_popup);
		// A price of 0 shows the free-gift string; any other price shows the number with a leading
		// space.
		prisePopup.setText(gb.getPreise() == 0 ? " "+ getResources().getString(R.string.gift_for_free):" "+gb.getPreise());
		TextView discription = (TextView) view.findViewById(R.id.discription_popup);
		discription.setText(getResources().getString(R.string.would)+ gb.getDescription() + getResources().getString(R.string.send_to) + "Ta");
		final TextView number = (TextView) view.findViewById(R.id.number);
		view.findViewById(R.id.minus).setOnClickListener(new OnClickListener() { //减号
			public void onClick(View v) {
				if(number != null){
					// Unparsable text counts as 1, and the decrement never goes below 1: "5"
					// becomes 4, "1" stays 1.
					int temp = 1 ;
					try {
						temp = Integer.parseInt(number.getText().toString());
					} catch (Exception e) {}
					if(--temp<1){
						number.setText("1");
					}else{
						number.setText(temp+"");
					}
				}
			}
		});
		view.findViewById(R.id.add).setOnClickListener(new OnClickListener() { //加号
			public void onClick(View v) {
				if(number != null){
					// Unparsable text counts as 1 and becomes 2; the increment is capped at 999
					// with a toast, so "999" stays 999.
					int temp = 1 ;
					try {
						temp = Integer.parseInt(number.getText().toString());
					} catch (Exception e) {}
					if(++temp<1){
						number.setText("1");
					}else{
						if(temp>999){
							temp=999;
							ToastUtil.showToast(getContext(), "单次赠送最大数量为999");
						}
					}
					number.setText(temp+"");
				}
			}
		});
		view.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() { //取消
			
			@Override
			public void onClick(View v) {
				if(popup!= null){
					popup.dismiss();
				}
			}
		});
		view.findViewById(R.id.send).setOnClickListener(new OnClickListener() { //赠送
			public void onClick(View v) { 
				// The sent count is capped at 999; if the text does not parse, 1 is sent. The
				// popup closes at once, without waiting for the server.
				int temp= 1;
				try {
					temp = Integer.parseInt(number.getText().toString());
					if(temp>999)
						temp=999;
				} catch (Exception e) {}
				gb.setSendCount(temp);
				sendGiftToVGirl(gb,temp);
				if(popup!= null){
					popup.dismiss();
				}
			}
		});
		popup.setContentView(view);
		popup.setWidth(LayoutParams.MATCH_PARENT);
		popup.setHeight(LayoutParams.MATCH_PARENT);
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#70000000"));
		popup.setBackgroundDrawable(colorDrawable); // 设置背景色值--半透明 
		popup.setOutsideTouchable(true);               // popupWindow外面触摸有效
		// Focusable lets the popup take key events such as back, and together with the background
		// and outside touch a tap outside closes it.
		popup.setFocusable(true);
		popup.showAtLocation(popupShowView, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 余额不足对话框
	 */
	private void alertDialog() {
		// Built once and reused on later low-balance checks; its button opens ChargeActivity and
		// closes the dialog.
		if(dialog == null){
			dialog = new Dialog(getContext(), R.style.MyDialog);
			View view = LayoutInflater.from(getContext()).inflate(R.layout.credit_running_low, null);
			view.findViewById(R.id.charge_immeditely).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getContext().startActivity(new Intent(getContext(), ChargeActivity.class));
					if(dialog != null)
						dialog.dismiss();
				}
			});
			dialog.setContentView(view);
		}
		dialog.show();
	}
	
	/**
	 * 送礼物给她
	 */
	private void sendGiftToVGirl(final GiftBean gb, final int vPR_count) {
		// Compares total cost with the gold cached in the login user info, e.g. price 10 × count 5
		// = 50 against 40 gold shows the recharge dialog instead of sending.
		if(gb.getPreise()* vPR_count > LoginState.getInstance(getContext()).getUserInfo().getOnlyCount()){
			alertDialog(); //金币不足警告
		}else{
			final VProductSendRecoder vpsr = new VProductSendRecoder();
			vpsr.setVP_ID(gb.getGiftID());
			vpsr.setVPR_Price(gb.getPreise());
			vpsr.setVPR_sendID(LoginState.getInstance(getContext()).getUserInfo().getUID());
			vpsr.setVPR_ReciveID(fixedServer.getvUID());
			// The name falls back to the VoIP account when getName throws or returns null.
			String name = null;
			try {
				name = fixedServer.getName();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(name == null)
				name = fixedServer.getVoipAccount();
			// Remark format is "receiverName|giftName".
			vpsr.setVPR_remark(name+"|"+gb.getVP_NAME());
			vpsr.setVPR_count(vPR_count);
			List<Map<String,String>> listParams = new ArrayList<Map<String,String>>();
			Map<String,String> JsonObj = new HashMap<String, String>();
			try {
				JsonObj.put("JsonObj", URLEncoder.encode(vpsr.toString(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			listParams.add(JsonObj);
			new AsyncUtil("Users", "AddSendProRecoder", listParams) {

				@Override
				protected void onPreExecute() {
					// A non-cancelable progress dialog blocks input until onPostExecute dismisses
					// it.
					setProgressDialog(getContext(), getResources().getString(R.string.sending_gifg));
				}

				@Override
				protected void onPostExecute(String result) {
					if(getProgressDialog() != null){
						getProgressDialog().dismiss();
					}
					// A positive integer reply means success; a non-numeric reply counts as 0 and
					// shows the failure toast, and an empty reply shows nothing. The local balance
					// is not reduced here, only by the next getWalletData.
					if(!StringUtil.isEmpty(result)){
						int temp = 0;
						try {
							temp = Integer.parseInt(result);
						} catch (Exception e) {}
						if(temp > 0){
							ToastUtil.showToast(getContext(), getResources().getString(R.string.send_gifg_sucess));
							if(onGiftClickListener != null){
								onGiftClickListener.onGiftClickListener(gb, vPR_count);
							}
						}else{
							ToastUtil.showToast(getContext(), getResources().getString(R.string.send_gifg_fail));
						}
					}
				}
			}.execute();
		}
	}
	
	/**
	 * Called only after the server confirms the send, with the gift and the count that was sent.
	 */
	public interface OnGiftClickListener{
		void onGiftClickListener(GiftBean gift,int count);
	}
	
	/**
	 * 获取余额
	 */
	private void getWalletData() {
		// Writes MRC_Gold into the shared login user info, which is the balance that
		// sendGiftToVGirl checks; nothing changes on an empty or unparsable reply.
		List<Map<String,String>> listParams = new ArrayList<Map<String,String>>();
		Map<String,String> uid = new HashMap<String,String>();
		uid.put("uid", LoginState.getInstance(getContext()).getUserInfo().getUID()+"");
		listParams.add(uid);
		new AsyncUtil("Users", "GetMyMoney", listParams) {
			@Override
			protected void onPreExecute() {
			}
			@Override
			protected void onPostExecute(String result) {
				if (!StringUtil.isEmpty(result)) {
					MMoneyCenter myMoney = JsonUtils.fromJson(result,MMoneyCenter.class);
					if (myMoney != null) {
						LoginState.getInstance(getContext()).getUserInfo().setOnlyCount(myMoney.getMRC_Gold());
					}
				}
			}
		}.execute();
	}
	
	/**
	 * The dialog is created once for the first context given; later calls reuse it and only change
	 * the message.
	 */
	public void setProgressDialog(Context mContext,String str) {
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(mContext);
		}
		progressDialog.setMessage(str);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	public ProgressDialog getProgressDialog() {
		return progressDialog;
	}

}
