/*
 * A SeekBar that draws a centered label over itself and fades it as progress rises. It installs
 * its own change listener and only stores one set by a caller; selection lives in its own field.
 */
package com.telmero.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class FrogSlider extends SeekBar{

	long interval = 1;
	private String label = "";
	private int textColor = Color.WHITE;
	private int alphaStep; 
	private Paint textPaint;
	boolean visible = true;
	int counter;
	boolean selectedState = false;
	OnSeekBarChangeListener userSeekListener;
	final Handler handler = new Handler();
	private Runnable updateTask = new SliderProgressRunnable(this);
	public FrogSlider(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// With max 100, alphaStep is 255 / 50 = 5, plus 1 = 6.
		alphaStep = 255 / (this.getMax() / 2);
		alphaStep += 1;
		textPaint = new Paint();
		textPaint.setColor(textColor);
		textPaint.setAntiAlias(true);
		label = "TEST";
		installListener();
	}
	
	public FrogSlider(Context context, AttributeSet attrs){
		super(context, attrs);
		alphaStep = 255 / (this.getMax() / 2);
		alphaStep += 1;
		label = "TEST";
		textPaint = new Paint();
		textPaint.setColor(textColor);
		textPaint.setAntiAlias(true);
		installListener();
	}
	
	private void installListener(){
		super.setOnSeekBarChangeListener(new SliderSeekListener(this));
	}
	
	public boolean isSelected(){
		return selectedState;
	}
	
	protected synchronized void onDraw(Canvas canvas){
		super.onDraw(canvas);
		//draw the label, fading it out as progress grows
		int computedAlpha = 255-this.getProgress() * alphaStep;
		if(computedAlpha > 255){
			computedAlpha = 255;
		}
		
		if(computedAlpha < 0){
			computedAlpha = 0;
		}
		
		textPaint.setAlpha(computedAlpha);
		
		Rect bounds = new Rect();		
		
		textPaint.getTextBounds(label, 0, label.length(), bounds);
		// Bounds are measured from the text baseline, so subtracting their center puts the text's
		// center on the view's center.
		int xPos = (this.getWidth() / 2) - bounds.centerX();
		int yPos = (this.getHeight() / 2) - bounds.centerY();
		canvas.drawText(label, xPos, yPos, textPaint);
	}
	
	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener){
		// installListener used super, so SeekBar keeps calling the internal SliderSeekListener.
		this.userSeekListener = listener;
	}
	
	/**
	 * View's own selected state is left untouched.
	 */
	public void setSelected(boolean value){
		this.selectedState = value;
	}
}
