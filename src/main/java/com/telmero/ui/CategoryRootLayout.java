/*
 * A LinearLayout that inflates category_root_header into itself in either constructor; its id and
 * flags are only given starting values.
 */
package com.telmero.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.telmero.R;

public class CategoryRootLayout extends LinearLayout{
	private long rootId = -1;
	/**
	 * expanded and collapsed both start true, and nothing here changes either one.
	 */
	private boolean expanded = true;
	private boolean collapsed = true;
	private boolean animated = true;

	public CategoryRootLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.category_root_header, this);
	}
	
	public CategoryRootLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.category_root_header, this);
	}
}
