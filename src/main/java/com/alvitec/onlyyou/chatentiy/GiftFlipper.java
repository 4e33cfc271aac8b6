/*
 * Turns pages when a horizontal drag travels more than SWIPE pixels. onInterceptTouchEvent records
 * where each touch went down and, with interception on, takes over a move that has gone far
 * enough. onTouchEvent then decides on release whether to go forward or back. downX is shared by
 * both handlers, so it only holds the right start point when the down event has passed through
 * onInterceptTouchEvent first.
 */
package com.alvitec.onlyyou.chatentiy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

/**
 * Pages of the chat's extras, one shown at a time; a horizontal swipe turns the page.
 */
public class GiftFlipper extends ViewFlipper {
	/**
	 * The minimum horizontal travel, in pixels, both for taking over a drag and for turning a
	 * page.
	 */
	private static final int SWIPE = 60;
	private OnFlipperPageListener pageListener;
	private OnCCPFlipperMeasureListener measureListener;
	private boolean interceptTouchEvent;
	private float downX;

	public interface OnFlipperPageListener {
		void onFlipperPage(int startIndex, int finalIndex);
	}

	public interface OnCCPFlipperMeasureListener {
		void onCCPFlipperMeasure(int widthMeasureSpec, int heightMeasureSpec);
	}

	public GiftFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnFlipperListner(OnFlipperPageListener listener) {
		this.pageListener = listener;
	}

	public void setOnCCPFlipperMeasureListener(OnCCPFlipperMeasureListener listener) {
		this.measureListener = listener;
	}

	/** With true, a horizontal swipe over the pages turns them instead of reaching the page. */
	public void setInterceptTouchEvent(boolean intercept) {
		this.interceptTouchEvent = intercept;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (measureListener != null) {
			measureListener.onCCPFlipperMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		// Only a move can start interception, so down events and short drags still reach the
		// page's children and taps keep working.
		return interceptTouchEvent && ev.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - downX) > SWIPE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			int start = getDisplayedChild();
			// A leftward drag goes to the next page: down at 200 and up at 120 gives -80, which is
			// past -60, so showNext runs unless the last page is shown.
			if (ev.getX() - downX < -SWIPE && start < getChildCount() - 1) {
				showNext();
			} else if (ev.getX() - downX > SWIPE && start > 0) {
				showPrevious();
			}
			// start is read before the flip, so the listener hears only about a real change of
			// page.
			if (pageListener != null && start != getDisplayedChild()) {
				pageListener.onFlipperPage(start, getDisplayedChild());
			}
		}
		// Returning true keeps the rest of the gesture, ACTION_UP included, coming to this view.
		return true;
	}
}
