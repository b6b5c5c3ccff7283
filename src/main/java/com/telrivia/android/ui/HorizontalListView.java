package com.telrivia.android.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A row of all of an adapter's views, laid out left to right and scrolled sideways by touch. A tap
 * on a view reports its item to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private int offset = 0;
	private int maxOffset = 0;
	private final GestureDetector gestureDetector;

	/**
	 * Drops the views when the adapter's data change; the next layout builds them again.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			removeAllViewsInLayout();
			offset = 0;
			post(new RequestLayoutRunnable(HorizontalListView.this));
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				offset = Math.max(0, Math.min(maxOffset, offset + (int) distanceX));
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// The position of a view is its index: every item has a view.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						return performItemClick(child, i, adapter.getItemId(i));
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		removeAllViewsInLayout();
		offset = 0;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (getChildCount() == 0) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
			}
		}
		// Each child takes its own width and the full height, starting left of the scroll offset.
		int height = bottom - top;
		int x = -offset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			child.layout(x, 0, x + child.getMeasuredWidth(), height);
			x += child.getMeasuredWidth();
		}
		maxOffset = Math.max(0, x + offset - (right - left));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every touch, even those that a child handles.
		boolean handled = super.dispatchTouchEvent(ev);
		return gestureDetector.onTouchEvent(ev) || handled;
	}
}
