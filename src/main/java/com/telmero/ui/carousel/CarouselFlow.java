/*
 * Children come from the adapter through createChildren, and their placement depends only on
 * selectedPosition. onLayout centres the selected child and shifts every other child by half a
 * child width per step. getChildDrawingOrder puts the selected child on top, and touch input only
 * calls setSelection, which clamps the index and lays the row out again.
 */
package com.telmero.ui.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A row of the adapter's views with the selected one in the middle and its neighbours half
 * overlapped on each side. A swipe moves the selection by one; a tap on a neighbour selects it.
 */
public class CarouselFlow extends ViewGroup {

	private BaseAdapter adapter;
	private int selectedPosition = 0;
	private float downX;

	public CarouselFlow(Context context) {
		super(context);
		setChildrenDrawingOrderEnabled(true);
	}

	public CarouselFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChildrenDrawingOrderEnabled(true);
	}

	public final BaseAdapter getAdapter() {
		return adapter;
	}

	public final void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public final int getSelectedPosition() {
		return selectedPosition;
	}

	/** Replaces the children with the adapter's views. */
	public final void createChildren() {
		// The adapter must be set before this call; null views are skipped, so child indices then
		// stop matching adapter positions.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View child = adapter.getView(i, null, this);
			if (child != null) {
				addView(child);
			}
		}
	}

	public final void updateLayout() {
		requestLayout();
		invalidate();
	}

	/** Selects the position, kept within the children. */
	public final void setSelection(int position) {
		// With no children the bound is -1 and the result is 0; with 5 children, 7 becomes 4.
		selectedPosition = Math.max(0, Math.min(position, getChildCount() - 1));
		updateLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			// With width 600, child width 200 and selection 1, children 0, 1 and 2 get left 100,
			// 200 and 300.
			int left = (r - l - width) / 2 + (i - selectedPosition) * width / 2;
			child.layout(left, 0, left + width, child.getMeasuredHeight());
		}
	}

	/** The selected view is drawn last, over its neighbours. */
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// The min covers a selection beyond a smaller child count; with 4 children and selection 1
		// the order is 0, 2, 3, 1.
		int selected = Math.min(selectedPosition, childCount - 1);
		return i == childCount - 1 ? selected : i >= selected ? i + 1 : i;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float moved = event.getX() - downX;
			// A move beyond the touch slop is a swipe: leftward selects the next view, rightward
			// the previous one.
			if (Math.abs(moved) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				setSelection(selectedPosition + (moved < 0 ? 1 : -1));
			} else {
				// A tap in the left third selects the previous view, in the right third the next
				// one, and in the middle nothing changes.
				setSelection(selectedPosition + (event.getX() < getWidth() / 3 ? -1 : event.getX() > getWidth() * 2 / 3 ? 1 : 0));
			}
		}
		return true;
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	/** Size of a carousel item. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
