/*
 * A Button whose background comes from one of two drawable pairs chosen by its enabled state. Each
 * constructor picks the pair for the current state, installs a FrogButtonTouchListener built with
 * this button and applies the background; setEnabled repeats the pick so the look follows the
 * state.
 */
package com.telmero.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.telmero.R;
import com.telmero.sound.SoundPlayer;

public class FrogButton extends Button {
    Drawable pressedDrawable;
    Drawable backgroundDrawable;
    final SoundPlayer sound = SoundPlayer.getInstance();
    View.OnTouchListener touchListener = new FrogButtonTouchListener(this);


    public FrogButton(Context context) {
        super(context);
        updateDrawables(this.isEnabled());
        this.setOnTouchListener(touchListener);
        this.setBackgroundDrawable(backgroundDrawable);
    }


    public FrogButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateDrawables(this.isEnabled());
        this.setOnTouchListener(touchListener);
        this.setBackgroundDrawable(backgroundDrawable);
    }


    public FrogButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The styled attributes are obtained and recycled at once; no value is read from them.
        context.obtainStyledAttributes(attrs, R.styleable.FrogButton).recycle();
        updateDrawables(this.isEnabled());
        this.setOnTouchListener(touchListener);
        this.setBackgroundDrawable(backgroundDrawable);
    }
    
    @Override
	public void setEnabled(boolean val){
    	// super runs first so isEnabled() already returns the new value; setEnabled(false), for
    	// example, then loads the disabled pair.
    	super.setEnabled(val);
    	updateDrawables(this.isEnabled());
    	this.setBackgroundDrawable(backgroundDrawable);
    	this.invalidate();
    }

    /**
     * Only backgroundDrawable is applied by this class; pressedDrawable is stored beside it in a
     * package-visible field.
     */
    private void updateDrawables(boolean newEnabledState){
    	if(!newEnabledState){
    		backgroundDrawable = this.getResources().getDrawable(R.drawable.disabled_btn_bg);
    		pressedDrawable = this.getResources().getDrawable(R.drawable.disabled_btn_bg_pushed);
    	} else {
    		backgroundDrawable = this.getResources().getDrawable(R.drawable.enabled_btn_bg);
    		pressedDrawable = this.getResources().getDrawable(R.drawable.active_btn_bg);
    	}
    }
}
