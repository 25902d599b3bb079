/*
 * An ImageButton that loads the enabled background pair, installs a FrogImageButtonTouchListener
 * built with this button and applies that background in every constructor. With no setEnabled
 * override, its background does not follow the enabled state.
 */
package com.telmero.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.telmero.R;
import com.telmero.sound.SoundPlayer;

public class FrogImageButton extends ImageButton{
	Drawable pressedDrawable;
	Drawable backgroundDrawable;
	final SoundPlayer sound = SoundPlayer.getInstance();
	OnTouchListener touchListener = new FrogImageButtonTouchListener(this);
	
	public FrogImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		context.obtainStyledAttributes(attrs, R.styleable.FrogButton);
		loadDrawables();
		this.setOnTouchListener(touchListener);
		this.setBackgroundDrawable(backgroundDrawable);
	}

	public FrogImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadDrawables();
		this.setOnTouchListener(touchListener);
		this.setBackgroundDrawable(backgroundDrawable);
	}

	public FrogImageButton(Context context) {
		super(context);
		loadDrawables();
		this.setOnTouchListener(touchListener);
		this.setBackgroundDrawable(backgroundDrawable);
	}
	
	/**
	 * Both drawables are loaded from resources anew on each construction; only backgroundDrawable
	 * is applied here.
	 */
	private void loadDrawables(){
		backgroundDrawable = this.getResources().getDrawable(R.drawable.enabled_btn_bg);
		pressedDrawable = this.getResources().getDrawable(R.drawable.active_btn_bg);
	}
}
