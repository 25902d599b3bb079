/*
 * Applies pinch zoom to a TouchImageView's shared matrix. onScaleBegin sets the view's mode to 2.
 * Each onScale multiplies saveScale by the detector's factor, clamps it between minScale and
 * maxScale, recomputes the pan limits and scales the matrix. When zooming out, it then pulls the
 * image back within those limits.
 */
package com.brasato.memories.timeline;

import android.view.ScaleGestureDetector;

final class TouchImageScaleListener extends android.view.ScaleGestureDetector.SimpleOnScaleGestureListener
{
    final TouchImageView view;

    private TouchImageScaleListener(TouchImageView view)
    {
        this.view = view;
    }

    TouchImageScaleListener(TouchImageView view, byte byte0)
    {
        this(view);
    }

    public final boolean onScale(ScaleGestureDetector detector)
    {
        float f = detector.getScaleFactor();
        float f2 = view.saveScale;
        view.saveScale = f2 * f;
        // When the scale is clamped, f is recomputed so the matrix scales only up to the limit:
        // saveScale 2.5 with factor 1.4 and maxScale 3 gives 3.5, which is clamped to 3 with f = 3
        // / 2.5 = 1.2.
        if(view.saveScale > view.maxScale)
        {
            view.saveScale = view.maxScale;
            f = view.maxScale / f2;
        } else
        if(view.saveScale < view.minScale)
        {
            view.saveScale = view.minScale;
            f = view.minScale / f2;
        }
        view.maxTransX = (view.viewWidth * view.saveScale - view.viewWidth) - 2.0F * view.redundantXSpace * view.saveScale;
        view.maxTransY = (view.viewHeight * view.saveScale - view.viewHeight) - 2.0F * view.redundantYSpace * view.saveScale;
        // If the scaled image fits the view in width or in height, scaling is centred on the view
        // rather than on the pinch focus point.
        if((view.origWidth * view.saveScale <= view.viewWidth) || (view.origHeight * view.saveScale <= view.viewHeight))
        {
            view.matrix.postScale(f, f, view.viewWidth / 2.0F, view.viewHeight / 2.0F);
            if(f < 1.0F)
            {
                // matrixValues[2] and [5] are the x and y translation. Only y is corrected when
                // the scaled width is narrower than the view; otherwise only x is corrected.
                view.matrix.getValues(view.matrixValues);
                float f1 = view.matrixValues[2];
                float f3 = view.matrixValues[5];
                if(f < 1.0F)
                    if(Math.round(view.origWidth * view.saveScale) < view.viewWidth)
                    {
                        if(f3 < -view.maxTransY)
                            view.matrix.postTranslate(0.0F, -(f3 + view.maxTransY));
                        else
                        if(f3 > 0.0F)
                            view.matrix.postTranslate(0.0F, -f3);
                    } else
                    if(f1 < -view.maxTransX)
                        view.matrix.postTranslate(-(f1 + view.maxTransX), 0.0F);
                    else
                    if(f1 > 0.0F)
                        view.matrix.postTranslate(-f1, 0.0F);
            }
        } else
        {
            view.matrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
            view.matrix.getValues(view.matrixValues);
            float f4 = view.matrixValues[2];
            float f5 = view.matrixValues[5];
            if(f < 1.0F)
            {
                // A translation below -maxTrans is moved back to -maxTrans and one above 0 is
                // moved back to 0, so the image edges cannot pull away from the view's edges.
                if(f4 < -view.maxTransX)
                    view.matrix.postTranslate(-(f4 + view.maxTransX), 0.0F);
                else
                if(f4 > 0.0F)
                    view.matrix.postTranslate(-f4, 0.0F);
                if(f5 < -view.maxTransY)
                    view.matrix.postTranslate(0.0F, -(f5 + view.maxTransY));
                else
                if(f5 > 0.0F)
                    view.matrix.postTranslate(0.0F, -f5);
            }
        }
        return true;
    }

    public final boolean onScaleBegin(ScaleGestureDetector detector)
    {
        view.mode = 2;
        return true;
    }
}
