/*
 * Runs a gift store screen for the FixedServerBean passed in the launching intent. It loads the
 * gift catalogue and the user's balance from the "Users" service, showing the gifts in a grid.
 * Tapping a gift opens a confirmation popup. Sending first checks the balance cached in
 * LoginState, which getWalletData fills. If the balance is too low, a recharge dialog appears
 * instead of the request. After a successful send, or a return from ChargeActivity, the balance is
 * fetched again; when opened from chat, the sent gift is handed back as the activity result.
 */
package com.alvitec.onlyyou.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activitysuport.BaseActivity;
import com.alvitec.onlyyou.activitysuport.LoginState;
import com.alvitec.onlyyou.adapter.GiftAdapter;
import com.alvitec.onlyyou.bean.FixedServerBean;
import com.alvitec.onlyyou.bean.GiftBean;
import com.alvitec.onlyyou.bean.json.MMoneyCenter;
import com.alvitec.onlyyou.bean.json.VProductSendRecoder;
import com.alvitec.onlyyou.bean.json.VirtualProduct;
import com.alvitec.onlyyou.util.AsyncUtil;
import com.alvitec.onlyyou.util.HttpURLTools;
import com.alvitec.onlyyou.util.ImageLoaderUtil;
import com.alvitec.onlyyou.util.JsonUtils;
import com.alvitec.onlyyou.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * 类名：GiftStoreActivity 
 * 说明：礼物商店 
 */
@SuppressLint("InflateParams")
public class GiftStoreActivity extends BaseActivity{
	/**
	 * Request code for ChargeActivity launched from the low-balance dialog; onActivityResult
	 * matches it to refresh the balance.
	 */
	private static final int CHARGE_REQUEST = 100002;
	private TextView myOnlyMoney;
	private TextView hersGift;
	private GiftAdapter adapter;
	private GridView gridView;
	/**
	 * Holds the most recently created popup, so the cancel and send listeners dismiss whichever
	 * popup is currently shown.
	 */
	private PopupWindow popup;
	private FixedServerBean fixedServer;
	/**
	 * Built lazily on the first low-balance alert and reused for later alerts.
	 */
	private Dialog dialog;
	/**
	 * When true, a successful send returns the gift to the caller through setResult and closes the
	 * store.
	 */
	private boolean chatFlag = false;  //是否为聊天页面过来，true 是；否则false
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// getExtras() returns null when the intent carries no extras, so the resulting exception
		// closes the activity before any layout is set.
		try {
			fixedServer = (FixedServerBean)getIntent().getExtras().get("FixedServerBean");
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			return;
		}
		
		// A missing FixedServerBean also closes the screen without inflating the layout, since
		// sending needs its vUID and name.
		if(fixedServer == null){
			finish();
		}else{
			try {
				// getBoolean yields false when the "chat" key is absent; the catch covers the case
				// with no extras at all.
				chatFlag = getIntent().getExtras().getBoolean("chat");
			} catch (Exception e) {
				chatFlag = false;
			}
			
			setContentView(R.layout.gift_store_activity);
			findViewById(R.id.back).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			findViewById(R.id.charge_text).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// This path closes the store after opening ChargeActivity, unlike the
					// low-balance dialog, which waits for a result.
					startActivity(new Intent(GiftStoreActivity.this,ChargeActivity.class));
					finish();
				}
			});
			
			findViewById(R.id.hers_gift).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			
			myOnlyMoney = (TextView) findViewById(R.id.my_only);
			
			gridView = (GridView) findViewById(R.id.gift_grid);
			gridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				    // adapter is assigned only when the gift list has loaded, and the grid has no
				    // items before that, so a tap always finds it set.
				    GiftBean gb = adapter.getListData().get(position);
					showGiftPopup(gb); 
				}
			});
			
			getGiftData();
			
			getWalletData();
		}
	}
	
	/**
	 * 获取礼物数据
	 */
	private void getGiftData(){
		// Each parameter travels as its own single-entry map in an ordered list, which is the
		// shape AsyncUtil takes.
		List<Map<String,String>> listParams = new ArrayList<Map<String, String>>();
		VirtualProduct vp = new VirtualProduct();
		Map<String,String> JsonObj = new HashMap<String,String> ();
		try {
			// An empty VirtualProduct is sent as the filter. Its text form is URL-encoded so it
			// can pass as one request value.
			JsonObj.put("JsonObj", URLEncoder.encode(vp.toString(),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		listParams.add(JsonObj);
		Map<String,String> cpage = new HashMap<String,String> ();
		cpage.put("cpage", "1");
		listParams.add(cpage);
		Map<String,String> pagesize = new HashMap<String,String> ();
		// Asks for page 1 with a page size of 1000, so the whole catalogue is expected in a single
		// response.
		pagesize.put("pagesize", "1000");
		listParams.add(pagesize);
		
		new AsyncUtil("Users", "GetVirtualProductlist", listParams){
			protected void onPreExecute() {};
			protected void onPostExecute(String result) {
				// An empty response or an unparsable one ends the screen with a toast, because the
				// store is useless without gifts.
				if(isEmpty(result)){
					ToastUtil.showToast(GiftStoreActivity.this, getResources().getString(R.string.get_gift_fail));
					finish();
				}else{
				  TypeToken<VirtualProduct[]> token = new TypeToken<VirtualProduct[]>() {};
				  VirtualProduct[] virtualProducts = JsonUtils.fromJson(result, token);
				  if(!isClassNull(virtualProducts)){
					  List<GiftBean> listData = new ArrayList<GiftBean>();
					  for (VirtualProduct vp : virtualProducts) {
						  GiftBean gb= new GiftBean();
						  gb.setGiftID(vp.getVP_ID());
						  gb.setDescription(vp.getVP_NAME());
						  // The image path is derived from the product ID. For example, ID 7 gives
						  // the server URL followed by "Gift/7.png".
						  gb.setImageUrl(HttpURLTools.getServerUrl() + "Gift/"+vp.getVP_ID()+".png");
						  gb.setPreise(vp.getVP_ConsumeVal());
						  gb.setVP_NAME(vp.getVP_NAME());
						  listData.add(gb);
					  }
					  adapter = new GiftAdapter(listData, GiftStoreActivity.this);
					  gridView.setAdapter(adapter);
				  }else{
					  ToastUtil.showToast(GiftStoreActivity.this, getResources().getString(R.string.get_gift_fail));
					  finish();
				  }
				}
			};
		}.execute();
	}
	
	/**
	 * 显示只友数
	 */
	private void getWalletData(){
		List<Map<String,String>> listParams = new ArrayList<Map<String, String>>();
		Map<String,String> uid = new HashMap<String,String> ();
		// The UID is converted to a string by appending "", because every request parameter is a
		// String.
		uid.put("uid",LoginState.getInstance(getApplicationContext()).getUserInfo().getUID()+"");
		listParams.add(uid);
		
		new AsyncUtil("Users", "GetMyMoney", listParams){
			protected void onPreExecute() {};
			protected void onPostExecute(String result) {
				if(!isEmpty(result)){
					 MMoneyCenter myMoney = JsonUtils.fromJson(result, MMoneyCenter.class);
					 if(!isClassNull(myMoney)){
						 // A null gold value is shown as "0" rather than "null".
						 myOnlyMoney.setText((myMoney.getMRC_Gold()==null?"0":myMoney.getMRC_Gold()+""));
						 // Caches the balance in LoginState, where sendGiftToVGirl reads it for
						 // its affordability check.
						 LoginState.getInstance(getApplicationContext()).getUserInfo().setOnlyCount(myMoney.getMRC_Gold());
					 }
				}
			};
		}.execute();
	}
	
	/**
	 * 显示礼物弹窗
	 */
	private void showGiftPopup(final GiftBean gb){
		popup = new PopupWindow();
		View view = LayoutInflater.from(this).inflate(R.layout.gift_confer_popup, null);
		ImageView image = (ImageView) view.findViewById(R.id.gift_icon_popup);
		ImageLoaderUtil.getInstance().loadImage(gb.getImageUrl(), image, this, false);
		TextView prisePopup = (TextView) view.findViewById(R.id.prise_popup);
		// A price whose intValue is 0 shows the localized free label instead of the number; the
		// leading space separates it from the label beside it.
		prisePopup.setText(gb.getPreise().intValue()==0?" "+getResources().getString(R.string.gift_for_free):" "+gb.getPreise());
		TextView discription = (TextView) view.findViewById(R.id.discription_popup);
		discription.setText(getResources().getString(R.string.would)+gb.getDescription()+getResources().getString(R.string.send_to)+"Ta");
		view.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(popup!=null){
					popup.dismiss();
				}
			}
		});
		// The send request runs asynchronously, so the popup closes at once while the progress
		// dialog covers the wait.
		view.findViewById(R.id.send).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendGiftToVGirl(gb);
				if(popup!=null){
					popup.dismiss();
				}
			}
		});
		popup.setContentView(view);
		popup.setWidth(LayoutParams.MATCH_PARENT);
		popup.setHeight(LayoutParams.MATCH_PARENT);
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#70000000"));
		popup.setBackgroundDrawable(colorDrawable);
		// The popup fills the screen with a translucent backdrop; outside-touchable lets touches
		// beyond its content dismiss it.
		popup.setOutsideTouchable(true);
		popup.showAtLocation((View) findViewById(R.id.gift_layout),Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 送礼
	 * @param gb
	 */
	private void sendGiftToVGirl(final GiftBean gb){
		// Compares whole-number values. For example, a price of 50 against a cached balance of 30
		// opens the recharge dialog and sends nothing.
		if(gb.getPreise().intValue()>LoginState.getInstance(getApplicationContext()).getUserInfo().getOnlyCount().intValue()){
			alertDialog();
			return;
		}
		VProductSendRecoder vpsr = new VProductSendRecoder();
		vpsr.setVP_ID(gb.getGiftID());
		vpsr.setVPR_Price(gb.getPreise());//礼物本身的只友数
		vpsr.setVPR_sendID(LoginState.getInstance(getApplicationContext()).getUserInfo().getUID());//送礼者
		vpsr.setVPR_ReciveID(fixedServer.getvUID());//点击进来的虚拟天使UID 
		// The remark joins the server name and the gift name with "|", as in "name|gift".
		vpsr.setVPR_remark(fixedServer.getName()+"|"+gb.getVP_NAME());
		
		List<Map<String,String>> listParams = new ArrayList<Map<String, String>>();
		Map<String,String> JsonObj = new HashMap<String,String> ();
		try {
			JsonObj.put("JsonObj", URLEncoder.encode(vpsr.toString(),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		listParams.add(JsonObj);
		
		new AsyncUtil("Users", "AddSendProRecoder",  listParams){
			protected void onPreExecute() {
				// The progress dialog shown here is dismissed first thing in onPostExecute.
				setProgressDialog(GiftStoreActivity.this, getResources().getString(R.string.sending_gifg));
			};
			@Override
			protected void onPostExecute(String result) {
				if(getProgressDialog()!=null){
					getProgressDialog().dismiss();
				}
				if(!isEmpty(result)){
					int temp = 0;
					try {
						// The server replies with a number. Text that does not parse leaves temp
						// at 0, which counts as a failure.
						temp = Integer.parseInt(result);
					} catch (Exception e) {
						
					}
					if (temp > 0) {
						ToastUtil.showToast(GiftStoreActivity.this, getResources().getString(R.string.send_gifg_sucess));
						// In chat mode, the sent GiftBean is returned under "gift_name" before
						// finishing.
						if(chatFlag){
							Intent intent = new Intent ();
							intent.putExtra("gift_name", gb);
							setResult(RESULT_OK, intent);
							finish();
						}
						// Reloads the balance so the display and the cached count reflect the
						// deducted price.
						getWalletData();
					} else {
						ToastUtil.showToast(GiftStoreActivity.this, getResources().getString(R.string.send_gifg_fail));
					}
				 }
			}
		}.execute();
	}
	
	/**
	 * 添加消费记录（空实现）
	 */
	private void addUserConsume(GiftBean gb){
	}
	
	/**
	 * 提示只友数不足
	 */
	private void alertDialog(){
		// The dialog and its listener are built only once; later calls only show it again.
		if(dialog==null){
			dialog = new Dialog(this, R.style.MyDialog);
			View view = LayoutInflater.from(this).inflate(R.layout.credit_running_low, null);
			view.findViewById(R.id.charge_immeditely).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					 // Opens ChargeActivity for a result, so onActivityResult can refresh the
					 // balance after recharging.
					 startActivityForResult(new Intent(GiftStoreActivity.this,ChargeActivity.class), CHARGE_REQUEST);
					 if (dialog != null) {
							dialog.dismiss();
						}
				}
			});
			dialog.setContentView(view);
		    }
			dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from the charge screen, whatever its result code, triggers a balance reload;
		// other requests go to the base class.
		if(requestCode==CHARGE_REQUEST){
			getWalletData();
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
