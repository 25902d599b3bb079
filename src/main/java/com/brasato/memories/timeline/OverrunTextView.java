/*
 * A TextView that paints its own text in onDraw instead of calling the superclass. The text is
 * drawn in blue at size 20 with its baseline at (10, 20). onMeasure measures the view with its two
 * measure specs swapped, then swaps the measured width and height back.
 */
package com.brasato.memories.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public class OverrunTextView extends TextView {

    public OverrunTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Log.d("aaaa", "here we are");
        TextPaint textPaint = this.getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();
        textPaint.setTextSize(getTextSize());
        textPaint.setAntiAlias(true);
        // These settings change the view's own TextPaint. The text itself is drawn with the
        // separate Paint below, not with this one.
        textPaint.setTextAlign(Paint.Align.LEFT);

        int boxWidth = 200;
        Rect bounds = new Rect();
        textPaint.getTextBounds(this.getText().toString(), 0, this.getText().length(), bounds);

        textPaint.setStyle(Paint.Style.FILL);
        canvas.save();

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(0xff0000ff);
        p.setTextSize(20);
        // The fixed position and size ignore the view's padding and its configured text size.
        canvas.drawText(getText().toString(), 10, 20, p);

        canvas.clipRect(0, 0, boxWidth, getHeight(), android.graphics.Region.Op.REPLACE);
        canvas.restore();

    }

    // measures with width and height swapped
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, given a 300 wide by 100 high spec, super measures as if 100 wide by 300
        // high, say 100x300. That result is reported as 300 wide by 100 high.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        this.setMeasuredDimension(this.getMeasuredHeight(), this.getMeasuredWidth());
    }
}
