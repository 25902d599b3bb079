/*
 * A ToggleButton whose look follows its state. Checked shows left-aligned light text with a dark
 * shadow; unchecked shows right-aligned grey text with a light shadow. setPadding records the
 * padding that setChecked later applies one side at a time. setOnCheckedChangeListener installs
 * ToggleCheckedListener, which passes changes on to the stored listener and plays the click sound.
 */
package com.telmero.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.telmero.sound.SoundPlayer;

public class FrogToggleButton extends ToggleButton {
    /**
     * The last values passed to setPadding; each is 10 until that is called.
     */
    private int paddingTop = 10;
    private int paddingLeft = 10;
    private int paddingRight = 10;
    private int paddingBottom = 10;

    /**
     * Read by ToggleCheckedListener, which plays the click sound only while this is true.
     */
    boolean ignoreCheckChange = true;

    CompoundButton.OnCheckedChangeListener checkedListener;
    SoundPlayer sound = SoundPlayer.getInstance();
    private int textColor;

    public FrogToggleButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyDefaultStyle();
    }

    public FrogToggleButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        applyDefaultStyle();
    }

    /**
     * Uses the same colours setChecked applies for the unchecked state.
     */
    private void applyDefaultStyle() {
        setTextColor(Color.parseColor("#8D8D8D"));
        setShadowLayer(1.5F, 1.5F, 1, Color.parseColor("#FAFCF3"));
    }

    public void setChecked(boolean checked) {
        if (checked)
        {
            setGravity(Gravity.LEFT);
            // Padding is zero on the side away from the text. super.setPadding keeps the stored
            // padding, so the other state still finds its side's value.
            super.setPadding(paddingLeft, paddingTop, 0, 0);

            setTextColor(Color.parseColor("#FAFCF3"));
            setShadowLayer(1, 1, 1, Color.parseColor("#8D8D8D"));
        }
        else
        {
            setGravity(Gravity.RIGHT);
            super.setPadding(0, paddingTop, paddingRight, 0);

            setTextColor(Color.parseColor("#8D8D8D"));
            setShadowLayer(1.5f, 1.5f, 1, Color.parseColor("#FAFCF3"));
        }
        ignoreCheckChange = true;
        super.setChecked(checked);
        ignoreCheckChange = true;
        drawableStateChanged();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // The caller's listener is not registered directly. ToggleCheckedListener wraps it so that
        // checked changes can also play the click sound.
        super.setOnCheckedChangeListener(new ToggleCheckedListener(this));
        this.checkedListener = listener;
    }

    /**
     * Stores the values so the checked and unchecked layouts in setChecked can reuse them.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        paddingTop = top;
        paddingLeft = left;
        paddingRight = right;
        paddingBottom = bottom;
        drawableStateChanged();
    }

    public void setTextColor(int color) {
        textColor = color;
        super.setTextColor(color);
        drawableStateChanged();
    }

}
