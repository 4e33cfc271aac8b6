/*
 * Places its children evenly around a circle centred in the view and reports taps through
 * OnItemSelectedListener. Every added child gets a click listener that maps its child index to the
 * same index in listData, so the order of children and of setListData must match. The start angle
 * and background come from the Circle styleable attributes, read once in the constructor.
 */
package com.alvitec.onlyyou.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.bean.json.VirtualScanlBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children on a circle, the first at firstChildPosition degrees, over circleBackground.
 * A tapped child is reported as the selected item.
 */
public class CircleLayout extends ViewGroup {
	private List<VirtualScanlBean> listData = new ArrayList<VirtualScanlBean>();
	private OnItemSelectedListener onItemSelectedListener;
	private float firstChildPosition;

	public interface OnItemSelectedListener {
		void onItemSelected(View view, int position, long id, String name);
	}

	public CircleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Circle);
		// Read as whole degrees; 0 puts the first child to the right of the centre.
		firstChildPosition = a.getInt(R.styleable.Circle_firstChildPosition, 0);
		if (a.hasValue(R.styleable.Circle_circleBackground)) {
			setBackground(a.getDrawable(R.styleable.Circle_circleBackground));
		}
		a.recycle();
	}

	/** The virtual users the circle is about; null starts an empty list. */
	public void setListData(List<VirtualScanlBean> listData) {
		// The list is kept, not copied, so later changes by the caller show in the names reported.
		this.listData = listData == null ? new ArrayList<VirtualScanlBean>() : listData;
	}

	public List<VirtualScanlBean> getListData() {
		return listData;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.onItemSelectedListener = listener;
	}

	@Override
	public void addView(final View child, int index, LayoutParams params) {
		super.addView(child, index, params);
		child.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index is read at click time, so it stays right after earlier children are
				// removed; a child beyond listData reports a null name.
				int position = indexOfChild(v);
				if (onItemSelectedListener != null) {
					onItemSelectedListener.onItemSelected(v, position, v.getId(),
							position < listData.size() ? listData.get(position).getUser_nick() : null);
				}
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured with the layout's own specs; the circle takes the offered size, or
		// the suggested minimum when unspecified.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		int cx = (r - l) / 2, cy = (b - t) / 2;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// Each child's radius keeps it inside the shorter half-side: in a 400 x 300 view a
			// 60-pixel child sits 150 - 30 = 120 pixels from the centre.
			int radius = Math.min(cx, cy) - Math.max(w, h) / 2;
			// With 4 children and a start of 0 they sit at 0, 90, 180 and 270 degrees; y grows
			// downward, so 90 is below the centre.
			double angle = Math.toRadians(firstChildPosition + 360.0 * i / count);
			int x = cx + (int) (radius * Math.cos(angle));
			int y = cy + (int) (radius * Math.sin(angle));
			child.layout(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
		}
	}
}
