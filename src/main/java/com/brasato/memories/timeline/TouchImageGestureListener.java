/*
 * Handles gestures on a TouchImageView. A double tap resets the zoom so the bitmap fits the view
 * and recomputes the pan limits. The down, double-tap event and single-tap confirmation callbacks
 * all return true, so the detector treats those events as consumed.
 */
package com.brasato.memories.timeline;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class TouchImageGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final TouchImageView view;

    private TouchImageGestureListener(TouchImageView view)
    {
        this.view = view;
    }

    TouchImageGestureListener(TouchImageView view, byte byte0)
    {
        this(view);
    }

    public final boolean onDoubleTap(MotionEvent event)
    {
        Log.d("TOUCH_IMAGE", "Double onDoubleTap Complete");
        view.saveScale = 1.0F;
        // Taking the smaller of the width and height ratios makes the whole bitmap fit inside the
        // view.
        float f = Math.min(view.viewWidth / view.bitmapWidth, view.viewHeight / view.bitmapHeight);
        view.matrix.setScale(f, f);
        view.matrix.postTranslate(view.redundantXSpace, view.redundantYSpace);
        // With saveScale at 1 the view-size terms cancel, leaving maxTransX = -2 *
        // redundantXSpace.
        view.maxTransX = (view.viewWidth * view.saveScale - view.viewWidth) - 2.0F * view.redundantXSpace * view.saveScale;
        view.maxTransY = (view.viewHeight * view.saveScale - view.viewHeight) - 2.0F * view.redundantYSpace * view.saveScale;
        return true;
    }

    public final boolean onDoubleTapEvent(MotionEvent event)
    {
        return true;
    }

    public final boolean onDown(MotionEvent event)
    {
        return true;
    }

    public final boolean onSingleTapConfirmed(MotionEvent event)
    {
        return true;
    }
}
