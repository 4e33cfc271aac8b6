/*
 * Shows StudySkillRecord items in a grid and passes the tapped record to an
 * OnSkillVideoItemClickListener. Nothing is laid out until initGiftGrid runs: it stores the mode
 * and column count, then initEmojiLayout builds the adapter, styles the grid and picks a column
 * width from the mode. Item clicks reach onItemClick, which looks the record up in the adapter and
 * forwards it. releaseEmojiView drops the listener and adapter so later clicks are ignored.
 */
package com.alvitec.onlyyou.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alvitec.onlyyou.adapter.SkillVideoAdapter;
import com.alvitec.onlyyou.bean.json.StudySkillRecord;

import java.util.List;

public class SkillVideoGridView extends GridView implements AdapterView.OnItemClickListener{
	
	
	/**
	 * Column width in pixels, assigned only for modes 20 and 21; any other mode, including the
	 * default 10, leaves it at its earlier value, zero on a fresh view.
	 */
	private int mItemWidthInPix;

	private OnSkillVideoItemClickListener mItemClickListener;

	private SkillVideoAdapter adapter;

	private int emojiMode = 10;

	private Context mContext;

	private int perPage;

	private int totalPage;

	private int curPage;

	private int numColumns;

	private int gridViewWidth;

	public SkillVideoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context is kept because initGiftGrid later builds the adapter with it.
		this.mContext = context;
	}

	private void initEmojiLayout(Context context,List<StudySkillRecord> listData) {
		adapter = new SkillVideoAdapter(listData, context);

		// Replaces any layout params from XML with MATCH_PARENT both ways.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setBackgroundResource(0);
		setSelector(new ColorDrawable(Color.TRANSPARENT));
		setStretchMode(STRETCH_COLUMN_WIDTH);
		setGravity(Gravity.CENTER);

		// item width in dp depends on the display mode
		switch (emojiMode) 
		{
		case 20:
			// At density 1.5, 80dp becomes 120px and 43dp rounds 64.5 up to 65px.
			mItemWidthInPix = fromDPToPix(getContext(), 80);
			break;
		case 21:
			mItemWidthInPix = fromDPToPix(getContext(), 43);
			break;
		default:
			break;
		}
		setColumnWidth(mItemWidthInPix);
		setAdapter(adapter);
		setOnItemClickListener(this);
		setPadding(fromDPToPix(getContext(), 6), fromDPToPix(getContext(), 6), fromDPToPix(getContext(), 6), 0);
	}

	public SkillVideoGridView(Context context) {
		super(context);
		this.mContext = context;
	}

	private int fromDPToPix(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel, so 6dp at density 2.0 gives 12px.
		return Math.round((float) dp * density);
	}

	public void initGiftGrid(int mode, int perPage, int totalPage,
			int curPage, int numColumns, int gridViewWidth,List<StudySkillRecord> listData) {
		this.emojiMode = mode;
		this.perPage = perPage;
		this.totalPage = totalPage;
		this.curPage = curPage;
		this.numColumns = numColumns;
		this.gridViewWidth = gridViewWidth;
		this.setNumColumns(numColumns);
		initEmojiLayout(mContext,listData);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// After releaseEmojiView both are null, so clicks are ignored instead of failing. The cast
		// requires the adapter's getItem to return a StudySkillRecord.
		if (this.adapter != null && mItemClickListener != null) {
			StudySkillRecord skill = (StudySkillRecord) this.adapter.getItem(position);
			mItemClickListener.onSkillVideoItemClick(skill);
		}
	}

	public void releaseEmojiView() 
	{
		// The grid still holds the adapter given to setAdapter, so items stay visible while
		// onItemClick stops forwarding.
		mItemClickListener = null;
		adapter = null;
	}
	
	@Override
	@TargetApi(8)
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public final OnSkillVideoItemClickListener getOnSkillVideoItemClickListener() 
	{
		return this.mItemClickListener;
	}

	public void setOnSkillVideoItemClickListener(OnSkillVideoItemClickListener onSkillVideoItemClickListener) {
		this.mItemClickListener = onSkillVideoItemClickListener;
	}

	public static interface OnSkillVideoItemClickListener {
		public abstract void onSkillVideoItemClick(StudySkillRecord skill);
		
	}

}
