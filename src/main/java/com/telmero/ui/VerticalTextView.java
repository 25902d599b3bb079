/*
 * A TextView drawn turned through 90 degrees. Measuring swaps the width and height specs and
 * results, setFrame swaps the frame's width and height, and onDraw rotates the canvas before
 * drawing the text layout. Bottom vertical gravity selects the counter-clockwise turn and is
 * replaced with top gravity.
 */
package com.telmero.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class VerticalTextView extends TextView{
	  final boolean rotated;

	  public VerticalTextView(final Context context, final AttributeSet attrs){
	    super(context, attrs);

	    final int gravity = getGravity();
	    // Bottom gravity means the text reads from bottom to top; otherwise it is turned clockwise
	    // to read from top to bottom.
	    if(Gravity.isVertical(gravity) 
	        && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM){
	      setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
	      rotated = false;
	    } else{
	      rotated = true;
	    }
	  }

	  protected void onDraw(final Canvas canvas){
	    final TextPaint textPaint = getPaint();
	    textPaint.setColor(getCurrentTextColor());
	    textPaint.drawableState = getDrawableState();
	    textPaint.setTextSize(getTextSize());
	    textPaint.setAntiAlias(true);
	    textPaint.setTextAlign(Paint.Align.LEFT);

	    canvas.save();

	    if(rotated){
	      canvas.translate(getHeight(), 0);
	      canvas.rotate(90);
	    } else{
	      canvas.translate(0, getWidth());
	      canvas.rotate(-90);
	    }

	    canvas.clipRect(0, 0, getWidth(), getHeight(), Region.Op.REPLACE);
	    getLayout().draw(canvas);
	    canvas.restore();
	  }

	  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec){
	    // Measuring with swapped specs lays the text out as if it were horizontal, and swapping
	    // the results gives the turned size, so 200 by 40 becomes 40 by 200.
	    super.onMeasure(heightMeasureSpec, widthMeasureSpec);
	    setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	  }

	  protected boolean setFrame(final int l, final int t, final int r, final int b){
	    return super.setFrame(l, t, l + (b - t), t + (r - l));
	  }
	}
