package com.brasato.memories.utils;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A drawer: its first child is the handle, its second the tray, which opens below the handle and
 * closes again when the handle is tapped, at once or sliding step by step.
 */
public class SlidingTray extends LinearLayout {

	static final int MSG_ANIMATE = 1000;
	private static final int FRAME_MILLIS = 16;
	private static final int STEPS = 10;

	/** A locked tray ignores taps on its handle. */
	boolean locked;
	/** Whether a tap slides the tray or opens and closes it at once. */
	boolean animateOnClick = true;

	private final Handler handler = new TrayHandler(this, (byte) 0);
	private boolean open;
	private int targetHeight;
	private int step;

	public SlidingTray(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getChildAt(0).setOnClickListener(new TrayClickListener(this, (byte) 0));
		setTrayHeight(0);
	}

	private void setTrayHeight(int height) {
		View tray = getChildAt(1);
		tray.getLayoutParams().height = height;
		tray.requestLayout();
	}

	/** Opens a closed tray and closes an open one at once. */
	public void toggle() {
		handler.removeMessages(MSG_ANIMATE);
		open = !open;
		setTrayHeight(open ? ViewGroup.LayoutParams.WRAP_CONTENT : 0);
	}

	/** Slides a closed tray open and an open one shut. */
	public void animateToggle() {
		View tray = getChildAt(1);
		tray.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		targetHeight = tray.getMeasuredHeight();
		open = !open;
		step = 0;
		handler.removeMessages(MSG_ANIMATE);
		handler.sendEmptyMessage(MSG_ANIMATE);
	}

	/** One frame of the slide; the last one leaves the tray open or closed. */
	void doAnimation() {
		step++;
		if (step >= STEPS) {
			setTrayHeight(open ? ViewGroup.LayoutParams.WRAP_CONTENT : 0);
			return;
		}
		setTrayHeight(targetHeight * (open ? step : STEPS - step) / STEPS);
		handler.sendEmptyMessageDelayed(MSG_ANIMATE, FRAME_MILLIS);
	}
}
