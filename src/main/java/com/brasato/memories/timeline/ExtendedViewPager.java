/*
 * A ViewPager whose swiping can be switched off. While setSwipeLocked(true) is in force,
 * onInterceptTouchEvent returns false, so the pager never intercepts touches and its children keep
 * the gestures.
 */
package com.brasato.memories.timeline;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ExtendedViewPager extends ViewPager {

	private boolean swipeLocked = false;
	
    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public final void setSwipeLocked(boolean locked) {
    	this.swipeLocked = locked;
    }
   
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
    	
    		return !this.swipeLocked ? super.onInterceptTouchEvent(event) : false;
    	
    }
}
