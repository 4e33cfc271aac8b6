/*
 * Detects a downward drag that starts while the list shows its first row and, past 80 pixels,
 * calls OnRefreshListener through onRefresh while a ProgressBar header shows. The caller must call
 * onRefreshComplete when loading ends; until then further pulls and onRefresh calls are ignored.
 */
package com.alvitec.onlyyou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A ListView that asks for more (older) rows when it is pulled down at its top.
 */
public class PullRefreshListView extends ListView {
	private static final int PULL = 80;
	private OnRefreshListener onRefreshListener;
	private final ProgressBar header;
	/**
	 * -1 means the current gesture did not start at the top of the list.
	 */
	private float downY = -1;
	private boolean refreshing;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new ProgressBar(context);
		header.setVisibility(View.GONE);
		// false makes the header unselectable; it is position 0, so getFirstVisiblePosition is 0
		// only while the header row is on screen.
		addHeaderView(header, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		this.onRefreshListener = listener;
	}

	/** Starts a refresh as a pull does. */
	public void onRefresh() {
		if (!refreshing && onRefreshListener != null) {
			refreshing = true;
			header.setVisibility(View.VISIBLE);
			onRefreshListener.onRefresh();
		}
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// A drag from y 100 ending at 190 moves 90 pixels, past PULL, and refreshes; the list
			// still scrolls normally through super.
			if (downY >= 0 && ev.getY() - downY > PULL) {
				onRefresh();
			}
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
