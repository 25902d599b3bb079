/*
 * Shows a bitmap in an image view drawn through its own matrix, fitted and centred at measure
 * time, and lets the user drag and tap it. Each touch goes first to a scale detector and a gesture
 * detector, whose listeners receive this view. onTouch then clamps drags to the limits set in
 * onMeasure. onMeasure fits against the bitmap size that the image setters record. rotateImage
 * keeps the orientation that setImageBitmap applies to later bitmaps.
 */
package com.brasato.memories.timeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.brasato.memories.utils.ImageUtils;

public class TouchImageView extends ImageView implements View.OnTouchListener {
    /**
     * Maps the bitmap onto the view. onMeasure sets its scale and centring offset, and drags add
     * translation to it.
     */
    Matrix matrix = new Matrix();
    /**
     * Rotation of the image in degrees
     */
    private int orientation = 0;

    /**
     * Scroll/drag mode
     */
    private static final int IMAGE_DRAG = 1;

    /**
     * No gesture mode, default mode
     */
    private static final int GESTURE_NONE = 0;
    /**
     * Current mode
     */
    int mode = GESTURE_NONE;

    /**
     * Last point touched
     */
    PointF lastPoint = new PointF();

    /**
     * Start point touched
     */
    PointF startPoint = new PointF();

    /**
     * Zoom bounds as multiples of the fitted size. setMaxZoom raises the upper bound from 3 to 4.
     */
    float minScale = 1f;

    float maxScale = 3f;
    /**
     * Zoom factor
     */
    float saveScale = 1f;

    /**
     * Redundant width space (view width - (image width * min zoom))
     */
    float redundantXSpace;

    /**
     * Redundant height space
     */
    float redundantYSpace;

    /**
     * Height of the imageview
     */
    float viewHeight;

    /**
     * Width of the imageview
     */
    float viewWidth;

    // Width and height of the fitted image before zoom
    float origWidth;
    float origHeight;
    /**
     * Size of the bitmap as displayed, after any rotation. onMeasure fits against these values.
     */
    float bitmapWidth;
    float bitmapHeight;

    // Limits for dragging
    float maxTransX;
    float maxTransY;

    Context context;

    /** The matrix value array */
    float[] matrixValues;

    ScaleGestureDetector scaleDetector;
    android.view.GestureDetector gestureDetector;

    public TouchImageView(Context m_oContext) {
        super(m_oContext);
        init(m_oContext);
    }

    public TouchImageView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Shared by all three constructors and called after the superclass constructor. It sets up the
     * detectors, the matrix mode and the touch routing.
     */
    private void init(Context m_oContext) {
        setDrawingCacheEnabled(true);
        context = m_oContext;
        scaleDetector = new ScaleGestureDetector(m_oContext, new TouchImageScaleListener(this, (byte) 0));
        gestureDetector = new android.view.GestureDetector(m_oContext, new TouchImageGestureListener(this, (byte) 0));
        matrix.setTranslate(1f, 1f);
        matrixValues = new float[9];
        setImageMatrix(matrix);
        // The matrix scale type makes the view draw with the matrix set here instead of fitting
        // the image itself.
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(this);
    }

    public final void setMaxZoom() {
        maxScale = 4f;
    }

    /**
     * Example: a saveScale of 1.05 reports false and 1.2 reports true.
     */
    public final boolean isZoomed() {
        return saveScale > 1.1;
    }

    /**
     * Starts a 300 ms animation that turns the view 90 degrees about its centre while scaling it
     * by the fitted aspect ratio. It then advances the stored orientation, wrapping 270 to 0, and
     * returns it.
     */
    public final float rotateImage() {
        final RotateAnimation rotateAnim = new RotateAnimation(orientation, orientation + 90, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // Example: a fitted 1080 by 540 image at orientation 0 gives x1 = 2.0. At 90 or 270 the
        // ratio is inverted to 0.5.
        float x1 = origWidth / origHeight;
        if (orientation != 0 && orientation != 180) {
            x1 = origHeight / origWidth;
        }
        Log.d("TOUCH_IMAGE", "x1=" + x1 + " redundantXSpace=" + redundantXSpace + " redundantYSpace=" + redundantYSpace
                + " origWidth=" + origWidth + " origHeight=" + origHeight
                + " orientation=" + orientation);
        final ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, x1, 1.0f, x1,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        AnimationSet animSet = new AnimationSet(true);
        animSet.setDuration(300);
        animSet.setFillAfter(true);
        animSet.setStartOffset(0);
        animSet.setInterpolator(new AccelerateInterpolator());
        animSet.addAnimation(rotateAnim);
        animSet.addAnimation(scaleAnim);
        animSet.setAnimationListener(new ImageMatrixAnimationListener(this));
        this.startAnimation(animSet);
        // The orientation advances when the animation starts, so the returned value is the target
        // angle.
        this.orientation += 90;
        if (orientation >= 360) {
            orientation = 0;
        }
        return orientation;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                              int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fits the bitmap inside the measured size keeping its aspect ratio, centres it and resets
        // zoom to 1. Each measure pass therefore discards any earlier zoom and drag.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        float scale;
        float scaleX = viewWidth / bitmapWidth;
        float scaleY = viewHeight / bitmapHeight;
        // Example: a 1080 by 1920 view and a 2000 by 1000 bitmap give scaleX 0.54 and scaleY 1.92.
        // The scale is 0.54, giving a 1080 by 540 image.
        scale = Math.min(scaleX, scaleY);
        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
        saveScale = 1f;

        // Half of the leftover space on each axis becomes the centring offset. In the example, Y
        // is (1920 - 540) / 2 = 690 and X is 0.
        redundantYSpace = viewHeight - (scale * bitmapHeight);
        redundantXSpace = viewWidth - (scale * bitmapWidth);

        redundantYSpace /= 2f;
        redundantXSpace /= 2f;

        matrix.postTranslate(redundantXSpace, redundantYSpace);

        origWidth = viewWidth - (redundantXSpace * 2f);
        origHeight = viewHeight - (redundantYSpace * 2f);
        // With saveScale just reset to 1, these reduce to minus twice the centring offsets. In the
        // example, maxTransX is 0 and maxTransY is -1380.
        maxTransX = viewWidth * saveScale - viewWidth
                - (redundantXSpace * 2) * saveScale;
        maxTransY = viewHeight * saveScale - viewHeight
                - (redundantYSpace * 2) * saveScale;
        setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Feeds every event to both detectors, then handles drag, tap and pointer-up on the matrix
     * translation. It returns true, consuming every event.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        scaleDetector.onTouchEvent(motionEvent);
        gestureDetector.onTouchEvent(motionEvent);

        matrix.getValues(matrixValues);
        float currentX = matrixValues[Matrix.MTRANS_X];
        float currentY = matrixValues[Matrix.MTRANS_Y];

        PointF currentPoint = new PointF(motionEvent.getX(), motionEvent.getY());
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastPoint.set(motionEvent.getX(), motionEvent.getY());
                startPoint.set(lastPoint);
                mode = IMAGE_DRAG;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == IMAGE_DRAG) {
                    float deltaX = currentPoint.x - lastPoint.x;
                    float deltaY = currentPoint.y - lastPoint.y;
                    // The image size at the current zoom, rounded to whole pixels, decides which
                    // axes may move.
                    float scaleWidth = Math.round(origWidth * saveScale);
                    float scaleHeight = Math.round(origHeight * saveScale);
                    // An image narrower than the view cannot move sideways, and its vertical
                    // translation stays between -maxTransY and 0. Example: at currentY -100, a
                    // deltaY of 150 would reach 50, so deltaY becomes 100 and the image stops at
                    // 0.
                    if (scaleWidth < viewWidth) {
                        deltaX = 0;
                        if (currentY + deltaY > 0)
                            deltaY = -currentY;
                        else if (currentY + deltaY < -maxTransY)
                            deltaY = -(maxTransY + currentY);

                    } else if (scaleHeight < viewHeight) {
                        // Same rule on the other axis: an image shorter than the view moves only
                        // horizontally, clamped between -maxTransX and 0.
                        deltaY = 0;
                        if (currentX + deltaX > 0)
                            deltaX = -currentX;
                        else if (currentX + deltaX < -maxTransX)
                            deltaX = -(maxTransX + currentX);

                    } else {
                        if (currentX + deltaX > 0)
                            deltaX = -currentX;
                        else if (currentX + deltaX < -maxTransX)
                            deltaX = -(maxTransX + currentX);

                        if (currentY + deltaY > 0)
                            deltaY = -currentY;
                        else if (currentY + deltaY < -maxTransY)
                            deltaY = -(maxTransY + currentY);
                    }
                    matrix.postTranslate(deltaX, deltaY);
                    // lastPoint advances only while dragging, so each move applies the distance
                    // since the previous event.
                    lastPoint.set(currentPoint.x, currentPoint.y);
                }
                break;
            case MotionEvent.ACTION_UP:
                mode = GESTURE_NONE;
                // A release within 3 pixels of the touch-down point on both axes counts as a tap.
                // It fires performClick, which runs any click listener set on this view.
                int xDiff = (int) Math.abs(currentPoint.x - startPoint.x);
                int yDiff = (int) Math.abs(currentPoint.y - startPoint.y);
                if (xDiff < 3 && yDiff < 3) {
                    performClick();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one finger of a pinch is no tap.
                mode = GESTURE_NONE;
                break;
        }
        setImageMatrix(matrix);
        invalidate();
        return true;
    }

    /**
     * When the view has been rotated, the bitmap is rotated by the same angle first. The stored
     * size comes from that copy, so onMeasure fits the rotated shape.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (orientation > 0) {
            Bitmap bitmap1 = ImageUtils.rotateBitmap(bitmap, orientation);
            super.setImageBitmap(bitmap1);
            if (bitmap1 != null) {
                bitmapWidth = bitmap1.getWidth();
                bitmapHeight = bitmap1.getHeight();
            }
        } else {
            super.setImageBitmap(bitmap);
            if (bitmap != null) {
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
            }
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Only drawables with a positive intrinsic width update the size. A null drawable, or one
        // with no intrinsic size, keeps the old values.
        if (drawable != null && drawable.getIntrinsicWidth() > 0) {
            bitmapWidth = drawable.getIntrinsicWidth();
            bitmapHeight = drawable.getIntrinsicHeight();
        }
        super.setImageDrawable(drawable);
    }
}
