/*
 * A LinearLayout that fills itself from the checkbox_category_item layout in either constructor;
 * its selection, expansion, checkable and checkbox fields are only given starting values here.
 */
package com.telmero.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.telmero.R;

import java.util.ArrayList;

public class CategoryCheckboxLayout extends LinearLayout {
	private long selectedId = -1;
	private boolean expanded = false;
	private boolean checkable = false;
	private boolean dirty = false;
	private ArrayList checkboxes = new ArrayList();


	public CategoryCheckboxLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout's views as children of this view.
		inflater.inflate(R.layout.checkbox_category_item, this);
	}
	
	public CategoryCheckboxLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.checkbox_category_item, this);
	}
	
	
}
