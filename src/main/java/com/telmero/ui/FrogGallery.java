package com.telmero.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery with adjustable fling strength, optional touch disabling and
 * layout passes suppressed while scrolling.
 */
public class FrogGallery extends Gallery{
	private long lastScrollTime;
	private boolean flingBlocked = false;
	/**
	 * This divides velocityX before the fling is passed on. The default of 4 turns a 2000 px/s
	 * fling into 500.
	 */
	private float flingFactor = 4;
	private float flingSpeed;
	private boolean touchDisabled = false;

	public FrogGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FrogGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FrogGallery(Context context) {
		super(context);
	}

	/**
	 * Unblocks fling.  
	 * <br><br><b>Side Effects:</b><br>Gallery will fling again.
	 */
	public final void unblockFling(){
		flingBlocked = false;
	}

	/**
	 * Sets the fling factor.  The higher the number, the more restrictive the fling operation is.
	 * <br><br><b>Side Effects:</b><br>None
	 */
	public final void setFlingFactor(float factor){
		flingFactor = factor;
	}

	/**
	 * Disables touch functionality.
	 * <br><br><b>Side Effects:</b><br>gallery is now disabled for touch input processing.
	 */
	public final void setTouchDisabled(boolean touchDisabled){
		this.touchDisabled = touchDisabled;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
		if(flingBlocked){
			return false; //don't fling with the default behavior if disabled.
		}

		//record fling speed
		flingSpeed = Math.abs(velocityX/100);
		return super.onFling(e1, e2, (velocityX/flingFactor), velocityY);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev){
		if(!touchDisabled){
			// Events are fed to this gallery's own touch handling while returning false. Children
			// therefore still receive them.
			onTouchEvent(ev); //pass this along to the touch handling.
		}
		return false; //never intercept
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b){
		//skip layout passes within 250ms of the last scroll
		if(Math.abs(SystemClock.uptimeMillis() - lastScrollTime) > 250){
			super.onLayout(changed, l, t, r, b);
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
		// Timestamp read by onLayout to decide whether to skip a layout pass.
		lastScrollTime = SystemClock.uptimeMillis();
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		if(touchDisabled){
			// Returning true consumes the event, so the Gallery's default handling never sees it.
			return true; //disable touch event processing.
		}

		return super.onTouchEvent(event);
	}
}
