/*
 * Groups VirtualGirlInfo entries five to a list row: row p shows entries 5p to 5p + 4, with the
 * first in a large top slot and up to four more in smaller slots. Rows are recycled through a
 * ViewHolder that caches every slot's views, so getView rebinds each slot and hides slots that
 * have no entry. A tap on a slot reports the entry's index in the flat list and the slot's
 * ChildType to the OnchildItemClickListener. The listener field is read at tap time, so it may be
 * set after the adapter is built. The list is kept by reference and exposed through getListData.
 */
package com.alvitec.onlyyou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.bean.json.VirtualGirlInfo;
import com.alvitec.onlyyou.util.HttpURLTools;
import com.alvitec.onlyyou.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeLineItemAdapter extends BaseAdapter {

	/**
	 * The full flat list; the row count and each row's slice of it are derived from its size, not
	 * stored separately.
	 */
	private List<VirtualGirlInfo> _listData;

	private Context mContext;

	private OnchildItemClickListener onchildItemClickListener;

	public void setOnchildItemClickListener(
			OnchildItemClickListener onchildItemClickListener) {
		this.onchildItemClickListener = onchildItemClickListener;
	}

	/**
	 * A null list becomes empty, giving a row count of 0.
	 */
	public HomeLineItemAdapter(List<VirtualGirlInfo> listData, Context mContext) {
		if (listData == null) {
			_listData = new ArrayList<VirtualGirlInfo>();
		} else {
			_listData = listData;
		}

		this.mContext = mContext;
	}

	/**
	 * Returns the same list the rows read, so changes to it appear after notifyDataSetChanged.
	 */
	public List<VirtualGirlInfo> getListData() {
		return _listData;
	}

	@Override
	public int getCount() {

		// Rounds up so a partial last group still gets a row: 12 entries give 12 / 5 = 2 with
		// remainder 2, so 3 rows, while 10 entries give exactly 2.
		if (_listData.size() % 5 == 0) {
			return (_listData.size() / 5);
		}
		return (_listData.size() / 5) + 1;
	}

	@Override
	public Object getItem(int position) {
		return _listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Index of this row's first entry in the flat list; row 2 starts at entry 10. It is final
		// so the click listeners can capture it.
		final int curix = position * 5;
		ViewHolder holder;
		// Views are looked up only when a row is first inflated; the holder stored as the tag lets
		// a recycled row skip every findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.home_linear_item, null);
			holder = new ViewHolder();

			holder.img = (ImageView) convertView.findViewById(R.id.top1img);

			// 第一个
			holder.nick = (TextView) convertView.findViewById(R.id.top1_nick);

			holder.age = (TextView) convertView.findViewById(R.id.top1_age);

			holder.xz = (TextView) convertView.findViewById(R.id.top1_xz);

			holder.addr = (TextView) convertView.findViewById(R.id.top1_addr);
			// Label for the top entry's skill text, or the default text when there is none.
			holder.metaltop = (TextView) convertView
					.findViewById(R.id.top_metal);

			// 第二个图片
			holder.img1 = (ImageView) convertView.findViewById(R.id.first_img);
			holder.nick1 = (TextView) convertView.findViewById(R.id.first_nick);
			holder.age1 = (TextView) convertView.findViewById(R.id.first_age);
			holder.xz1 = (TextView) convertView.findViewById(R.id.first_xz);
			holder.addr1 = (TextView) convertView.findViewById(R.id.first_addr);
			holder.metal1 = (TextView) convertView
					.findViewById(R.id.first_metal);

			// 第三个
			holder.img2 = (ImageView) convertView.findViewById(R.id.sec_img);
			holder.nick2 = (TextView) convertView.findViewById(R.id.sec_nick);
			holder.age2 = (TextView) convertView.findViewById(R.id.sec_age);
			holder.xz2 = (TextView) convertView.findViewById(R.id.sec_xz);
			holder.addr2 = (TextView) convertView.findViewById(R.id.sec_addr);
			holder.metal2 = (TextView) convertView
					.findViewById(R.id.sec_metal);

			// 第四个
			holder.img3 = (ImageView) convertView.findViewById(R.id.third_img);
			holder.nick3 = (TextView) convertView.findViewById(R.id.third_nick);
			holder.age3 = (TextView) convertView.findViewById(R.id.third_age);
			holder.xz3 = (TextView) convertView.findViewById(R.id.third_xz);
			holder.addr3 = (TextView) convertView.findViewById(R.id.third_addr);
			holder.metal3 = (TextView) convertView
					.findViewById(R.id.third_metal);

			// 第五个
			holder.img4 = (ImageView) convertView.findViewById(R.id.four_img);
			holder.nick4 = (TextView) convertView.findViewById(R.id.four_nick);
			holder.age4 = (TextView) convertView.findViewById(R.id.four_age);
			holder.xz4 = (TextView) convertView.findViewById(R.id.four_xz);
			holder.addr4 = (TextView) convertView.findViewById(R.id.four_addr);
			holder.metal4 = (TextView) convertView
					.findViewById(R.id.four_metal);

			// Looks up the same view as img: the top slot's tap listener is attached through this
			// field and its image is loaded through img.
			holder.top1 = (ImageView) convertView.findViewById(R.id.top1img);
			holder.firstllayout = (LinearLayout) convertView
					.findViewById(R.id.FirstLlayout);
			holder.secllayout = (LinearLayout) convertView
					.findViewById(R.id.SecLlayout);
			holder.thirdllayout = (LinearLayout) convertView
					.findViewById(R.id.thridLlayout);
			holder.fourllayout = (LinearLayout) convertView
					.findViewById(R.id.fourLlayout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// For any position below getCount this holds, since 5p < size whenever p < ceil(size / 5);
		// it keeps a larger position from reading past the list.
		if (_listData.size() > curix) {
			// The top slot reports curix with Type_1; a new listener replaces the old one on each
			// bind, so a recycled row reports its current entry.
			holder.top1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onchildItemClickListener != null) {
						onchildItemClickListener.onChildItemClicked(curix,
								OnchildItemClickListener.ChildType.Type_1);
					}
				}
			});
			// Concatenating with an empty string makes a String of whatever the getter returns;
			// null becomes the text null.
			holder.nick.setText(_listData.get(curix).getUser_nick() + "");
			// Age is shown as stored with a 岁 suffix, and height with a cm suffix; nothing is
			// computed from them here.
			holder.age.setText(_listData.get(curix).getUser_age() + " 岁");
			holder.xz.setText(_listData.get(curix).getUser_height() + " cm");
			holder.addr.setText(_listData.get(curix).getVUC_RQ() + "");
			// A null or blank skill text falls back to a fixed default label.
			String metsString = _listData.get(curix).getUser_skill();
			if (metsString == null || metsString.trim().equals("")) {
				metsString = "萌妹子";
			}
			// Text longer than three characters gets a taller label of 140 px; a recycled row's
			// label takes its own height back.
			holder.metaltop.getLayoutParams().height = metsString.length() > 3 ? 140 : ViewGroup.LayoutParams.WRAP_CONTENT;
			holder.metaltop.setText(metsString);

			// The URL pattern matches HomeAdapter: the UID serves as both folder and file name
			// under UploadHeaderImg.
			ImageLoaderUtil
					.getInstance()
					.loadImage(
							HttpURLTools.getServerUrl() + "UploadHeaderImg/"
									+ _listData.get(curix).getUID() + "/"
									+ _listData.get(curix).getUID() + ".jpg",
							holder.img, mContext,false);

			// Each following slot is bound only when its entry exists, and hidden otherwise, so a
			// recycled row shows no earlier entry. curix + 1 to curix + 4 map
			// to slots 1 to 4 and to ChildType Type_2 to Type_5.
			if (_listData.size() > curix + 1) {
				// Visibility is set back here because an earlier bind of this recycled row may
				// have hidden the slot.
				holder.firstllayout.setVisibility(View.VISIBLE);
				holder.nick1.setText(_listData.get(curix + 1).getUser_nick()
						+ "");
				holder.age1.setText(_listData.get(curix + 1).getUser_age()
						+ " 岁");
				holder.xz1.setText(_listData.get(curix + 1).getUser_height()
						+ " cm");
				holder.addr1.setText(_listData.get(curix + 1).getVUC_RQ()+"");
				metsString = _listData.get(curix + 1).getUser_skill();
				if (metsString == null || metsString.trim().equals("")) {
					metsString = "萌妹子";
				}
				holder.metal1.getLayoutParams().height = metsString.length() > 3 ? 140 : ViewGroup.LayoutParams.WRAP_CONTENT;
				holder.metal1.setText(metsString);
				ImageLoaderUtil
						.getInstance()
						.loadImage(
								HttpURLTools.getServerUrl() + "UploadHeaderImg/"
										+ _listData.get(curix + 1).getUID()
										+ "/"
										+ _listData.get(curix + 1).getUID()
										+ ".jpg", holder.img1, mContext,false);

				// Re-set on every bind so a recycled row reports curix + 1 for the data it now
				// shows.
				holder.firstllayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (onchildItemClickListener != null) {
							onchildItemClickListener.onChildItemClicked(
									curix + 1, OnchildItemClickListener.ChildType.Type_2);
						}
					}
				});
			} else {
				// INVISIBLE rather than GONE keeps the empty slot's space, so a short last row
				// keeps the same layout as full rows.
				holder.firstllayout.setVisibility(View.INVISIBLE);
			}

			// With 12 entries, row 2 has curix 10, so this check (12 > 12) fails: slot 1 shows
			// entry 11 while slots 2 to 4 are hidden.
			if (_listData.size() > curix + 2) {
				holder.secllayout.setVisibility(View.VISIBLE);
				holder.nick2.setText(_listData.get(curix + 2).getUser_nick()
						+ "");
				holder.age2.setText(_listData.get(curix + 2).getUser_age()
						+ " 岁");
				holder.xz2.setText(_listData.get(curix + 2).getUser_height()
						+ " cm");
				holder.addr2.setText(_listData.get(curix + 2).getVUC_RQ()+"");
				metsString = _listData.get(curix + 2).getUser_skill();
				if (metsString == null || metsString.trim().equals("")) {
					metsString = "萌妹子";
				}
				holder.metal2.getLayoutParams().height = metsString.length() > 3 ? 140 : ViewGroup.LayoutParams.WRAP_CONTENT;
				holder.metal2.setText(metsString);
				ImageLoaderUtil
						.getInstance()
						.loadImage(
								HttpURLTools.getServerUrl() + "UploadHeaderImg/"
										+ _listData.get(curix + 2).getUID()
										+ "/"
										+ _listData.get(curix + 2).getUID()
										+ ".jpg", holder.img2, mContext,false);

				holder.secllayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (onchildItemClickListener != null) {
							onchildItemClickListener.onChildItemClicked(
									curix + 2, OnchildItemClickListener.ChildType.Type_3);
						}
					}
				});
			} else {
				holder.secllayout.setVisibility(View.INVISIBLE);
			}
			// Same binding for entry curix + 3, reported as Type_4.
			if (_listData.size() > curix + 3) {
				holder.thirdllayout.setVisibility(View.VISIBLE);
				holder.nick3.setText(_listData.get(curix + 3).getUser_nick()
						+ "");
				holder.age3.setText(_listData.get(curix + 3).getUser_age()
						+ " 岁");
				holder.xz3.setText(_listData.get(curix + 3).getUser_height()
						+ " cm");
				holder.addr3.setText(_listData.get(curix + 3).getVUC_RQ() + "");
				metsString = _listData.get(curix + 3).getUser_skill();
				if (metsString == null || metsString.trim().equals("")) {
					metsString = "萌妹子";
				}
				holder.metal3.getLayoutParams().height = metsString.length() > 3 ? 140 : ViewGroup.LayoutParams.WRAP_CONTENT;
				holder.metal3.setText(metsString);
				ImageLoaderUtil
						.getInstance()
						.loadImage(
								HttpURLTools.getServerUrl() + "UploadHeaderImg/"
										+ _listData.get(curix + 3).getUID()
										+ "/"
										+ _listData.get(curix + 3).getUID()
										+ ".jpg", holder.img3, mContext,false);

				holder.thirdllayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (onchildItemClickListener != null) {
							onchildItemClickListener.onChildItemClicked(
									curix + 3, OnchildItemClickListener.ChildType.Type_4);
						}
					}
				});

			} else {
				holder.thirdllayout.setVisibility(View.INVISIBLE);
			}
			// Same binding for entry curix + 4, the last of the row, reported as Type_5.
			if (_listData.size() > curix + 4) {
				holder.fourllayout.setVisibility(View.VISIBLE);
				holder.nick4.setText(_listData.get(curix + 4).getUser_nick()
						+ "");
				holder.age4.setText(_listData.get(curix + 4).getUser_age()
						+ " 岁");
				holder.xz4.setText(_listData.get(curix + 4).getUser_height()
						+ " cm");
				holder.addr4.setText(_listData.get(curix + 4).getVUC_RQ() + "");
				metsString = _listData.get(curix + 4).getUser_skill();
				if (metsString == null || metsString.trim().equals("")) {
					metsString = "萌妹子";
				}
				holder.metal4.getLayoutParams().height = metsString.length() > 3 ? 140 : ViewGroup.LayoutParams.WRAP_CONTENT;
				holder.metal4.setText(metsString);
				ImageLoaderUtil
						.getInstance()
						.loadImage(
								HttpURLTools.getServerUrl() + "UploadHeaderImg/"
										+ _listData.get(curix + 4).getUID()
										+ "/"
										+ _listData.get(curix + 4).getUID()
										+ ".jpg", holder.img4, mContext,false);
				holder.fourllayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (onchildItemClickListener != null) {
							onchildItemClickListener.onChildItemClicked(
									curix + 4, OnchildItemClickListener.ChildType.Type_5);
						}
					}
				});

			} else {
				holder.fourllayout.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;

	}

	/**
	 * Caches one row's views: the top slot's image, texts and tap target, then four sets suffixed
	 * 1 to 4 for the smaller slots. Each smaller slot's LinearLayout carries both its visibility
	 * and its tap listener.
	 */
	static class ViewHolder {

		ImageView img;

		TextView nick;

		TextView age;

		TextView xz;

		TextView addr;

		TextView metaltop;

		ImageView img1;

		TextView nick1;

		TextView age1;

		TextView xz1;

		TextView addr1;

		TextView metal1;

		ImageView img2;

		TextView nick2;


		TextView age2;

		TextView xz2;

		TextView addr2;

		TextView metal2;

		ImageView img3;

		TextView nick3;

		TextView age3;

		TextView xz3;

		TextView addr3;

		TextView metal3;

		ImageView img4;

		TextView nick4;

		TextView age4;

		TextView xz4;

		TextView addr4;

		TextView metal4;
		ImageView top1;

		LinearLayout firstllayout;

		LinearLayout secllayout;

		LinearLayout thirdllayout;

		LinearLayout fourllayout;
	}

	/**
	 * Receives taps from every slot; curix is the index in the flat list, so the caller can read
	 * the entry directly from getListData.
	 */
	public interface OnchildItemClickListener {

		public enum ChildType {
			/**
			 * 第一个item被点击
			 */
			Type_1,

			/**
			 * 第二个item被点击
			 */
			Type_2,
			/**
			 * 第3个item被点击
			 */
			Type_3,
			/**
			 * 第4个item被点击
			 */
			Type_4,
			/**
			 * 第5个item被点击
			 */
			Type_5
		}

		/**
		 * 子项点击事件返回
		 * 
		 * @param curix
		 *            被点击项在列表中的位置
		 * @param type
		 *            当前点击的是第几个child
		 */
		public void onChildItemClicked(int curix, ChildType type);
	}

}
