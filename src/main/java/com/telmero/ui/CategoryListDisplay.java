/*
 * A plain LinearLayout subclass whose constructors only pass their arguments on, adding no
 * behaviour of its own.
 */
package com.telmero.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CategoryListDisplay extends LinearLayout {

	public CategoryListDisplay(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public CategoryListDisplay(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
}
