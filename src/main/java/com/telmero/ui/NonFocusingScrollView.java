/*
 * A ScrollView whose one change is to stop requested focus from being passed on to its children;
 * both constructors just forward to ScrollView.
 */
package com.telmero.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NonFocusingScrollView extends ScrollView {

	public NonFocusingScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public NonFocusingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	protected boolean onRequestFocusInDescendants(int direction,
            Rect previouslyFocusedRect) {
        // Report focus as taken so that no descendant receives it.
        return true;
    }
}
