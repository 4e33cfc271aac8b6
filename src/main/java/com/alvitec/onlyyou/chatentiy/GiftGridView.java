/*
 * Fills a grid with gifts through GiftAdapter and hands the gift at a tapped position to the
 * registered OnEmojiItemClickListener. initGiftGrid must run before any tap, because onItemClick
 * reads the adapter that it creates. The listener can be set before or after that call.
 */
package com.alvitec.onlyyou.chatentiy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alvitec.onlyyou.adapter.GiftAdapter;
import com.alvitec.onlyyou.bean.GiftBean;

import java.util.List;

/**
 * One page of gifts in the chat's extras; a tapped gift goes to OnEmojiItemClickListener.
 */
public class GiftGridView extends GridView implements AdapterView.OnItemClickListener {
	private GiftAdapter adapter;
	private OnEmojiItemClickListener mItemClickListener;

	public interface OnEmojiItemClickListener {
		void onGiftItemClick(GiftBean giftBean);

		void onEmojiDelClick();
	}

	public GiftGridView(Context context) {
		super(context);
	}

	/** Shows listData in numColumns columns; the other values name the page as the flipper counts it. */
	public void initGiftGrid(int mode, int perPage, int totalPage, int curPage, int numColumns,
			int gridViewWidth, List<GiftBean> listData) {
		setNumColumns(numColumns);
		// A transparent selector hides the default highlight drawn behind a pressed cell.
		setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Columns stretch to share the spare width among the numColumns cells.
		setStretchMode(STRETCH_COLUMN_WIDTH);
		setGravity(Gravity.CENTER);
		adapter = new GiftAdapter(listData, getContext());
		setAdapter(adapter);
		setOnItemClickListener(this);
	}

	public void setOnEmojiItemClickListener(OnEmojiItemClickListener listener) {
		this.mItemClickListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mItemClickListener != null) {
			// The click position is passed to the adapter's getItem and the result is cast to
			// GiftBean, so the adapter must hold GiftBean items.
			mItemClickListener.onGiftItemClick((GiftBean) adapter.getItem(position));
		}
	}
}
