/*
 * A LinearLayout that inflates checkbox_category_item into itself from either constructor and
 * keeps a layout id in styleRes.
 */
package com.telmero.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.telmero.R;

public class CategoryLayout extends LinearLayout {
	private long id = -1;
	private int styleRes;

	public CategoryLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// styleRes records the category_item layout id, but only checkbox_category_item is
		// inflated, so styleRes does not shape the views built here.
		this.styleRes = R.layout.category_item;
		inflater.inflate(R.layout.checkbox_category_item, this);
	}

	public CategoryLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.styleRes = R.layout.category_item;
		inflater.inflate(R.layout.checkbox_category_item, this);
	}
}
