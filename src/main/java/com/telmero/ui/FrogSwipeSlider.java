/*
 * A swipe-to-confirm control: a full-size label with a draggable thumb image over its left edge.
 * onTouchEvent starts a drag only when the press lands on the thumb, keeps the thumb centred under
 * the finger and fades the label text as the thumb moves right. The outcome is decided once the
 * thumb's centre passes 85% of the width. Outcomes either snap the thumb back, by offsetting it to
 * the left edge and animating from its old spot, or fade the whole control out, and the animation
 * listeners restore the label colour when they finish. The shared touching flag marks a drag in
 * progress.
 */
package com.telmero.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmero.R;

public class FrogSwipeSlider extends ViewGroup {
    /**
     * Alpha units per pixel of width, set in onLayout; it stays 1 until the first layout.
     */
    private float colorScale = 1.0f;
    private boolean fadeOutOnRelease = false;
    private boolean notifyOnRelease = false;
    SliderListener listener;
    /**
     * Six-digit RGB hex for the label text. Alpha digits are put in front whenever the colour is
     * set, so this value must not carry its own alpha.
     */
    String colorHex = "000000";
    TextView label = new TextView(getContext());
    private ImageView thumb;
    private TranslateAnimation slideAnimation;
    /**
     * Set by a press on the thumb and cleared on release, on completion or when the finger leaves
     * the thumb; MOVE and UP act only while it is set.
     */
    private boolean touching;

    public FrogSwipeSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrogSwipeSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        label.setFocusable(false);
        label.setFocusableInTouchMode(false);
        label.setBackgroundResource(R.drawable.slider_background);
        label.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        label.setGravity(Gravity.CENTER);
        label.setText("here is a text");
        label.setTextColor(Color.parseColor("#FF" + colorHex));
        addView(label);

        thumb = new ImageView(getContext());
        thumb.setScaleType(ImageView.ScaleType.CENTER);
        thumb.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        thumb.setPadding(5, 5, 5, 5);
        addView(thumb);

        setAnimationCacheEnabled(true);
        setAlwaysDrawnWithCacheEnabled(true);
    }

    /**
     * Checks the vertical extent only; callers do the horizontal check themselves.
     */
    private static boolean isPointInView(View view, float y) {
        return y >= view.getTop() && y <= view.getBottom();
    }

    /**
     * Hides the control at once and runs a 200 ms fade; FadeOutListener then restores the label
     * colour and resets the thumb.
     */
    private void fadeOut() {
        this.setVisibility(View.INVISIBLE);
        AlphaAnimation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(200L);
        fadeAnimation.setAnimationListener(new FadeOutListener(this));
        startAnimation(fadeAnimation);
    }

    /**
     * Puts the thumb at the left edge immediately, then animates from the old offset to zero so it
     * appears to slide back. For example, left 120 becomes 0 and the animation starts at dx 120.
     * ResetListener receives the end.
     */
    private void slideBack() {
        int n = thumb.getLeft();
        thumb.offsetLeftAndRight(-n);
        slideAnimation = new TranslateAnimation(n, 0.0f, 0.0f, 0.0f);
        slideAnimation.setDuration(250L);
        slideAnimation.setInterpolator(new DecelerateInterpolator());
        slideAnimation.setAnimationListener(new ResetListener(this));
        thumb.startAnimation(slideAnimation);
    }

    private void notifyListener() {
        if (this.listener != null) {
            SliderListener sliderListener = this.listener;
        }
    }

    /**
     * Takes the thumb's centre as a fraction of the slider width. With width 400 and thumb width
     * 60, left 300 gives 0.825 (not past) and left 320 gives 0.875 (past). Exactly 0.85 does not
     * count.
     */
    private boolean isPastThreshold() {
        Log.d(" FROG_SLIDER", "left=" + this.thumb.getLeft() + " width=" + this.thumb.getMeasuredWidth() + " this.right=" + this.getRight() + " this.left=" + this.getLeft());
        float percent = (float) (this.thumb.getLeft() + (1 / 2.0 * this.thumb.getMeasuredWidth())) / (this.getRight() - this.getLeft());
        return !(percent <= 0.85);
    }

    /**
     * The same snap-back as slideBack, but over 200 ms, with ColorResetListener restoring the
     * opaque label colour once it ends.
     */
    public final void resetSlider() {
        int n = thumb.getLeft();
        thumb.offsetLeftAndRight(-n);
        slideAnimation = new TranslateAnimation(n, 0.0f, 0.0f, 0.0f);
        slideAnimation.setDuration(200L);
        slideAnimation.setStartOffset(0L);
        slideAnimation.setInterpolator(new DecelerateInterpolator());
        slideAnimation.setAnimationListener(new ColorResetListener(this));
        thumb.startAnimation(slideAnimation);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            thumb.layout(0, 0, thumb.getMeasuredWidth(), thumb.getMeasuredHeight());
            label.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
            // Recomputed only when the bounds change; a width of 400 gives 0.6375 alpha units per
            // pixel.
            colorScale = 255.0f / this.getMeasuredWidth();
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        label.measure(widthMeasureSpec, heightMeasureSpec);
        // An unspecified width lets the thumb take its natural size, and the control takes the
        // larger of label and thumb in each dimension.
        thumb.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), heightMeasureSpec);
        setMeasuredDimension(Math.max(label.getMeasuredWidth(), thumb.getMeasuredWidth()), Math.max(label.getMeasuredHeight(), thumb.getMeasuredHeight()));
    }

    public boolean onTouchEvent(MotionEvent event) {
        int alphaVal = 0;
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        boolean handled;
        switch (action) {
            default:
                handled = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_DOWN:
                // A drag begins only when the press falls inside the thumb on both axes.
                boolean withinThumb = x >= this.thumb.getLeft() &&
                        x <= this.thumb.getRight();
                touching = withinThumb && FrogSwipeSlider.isPointInView(this.thumb, y);

                // Returning true for a press on the thumb keeps the later MOVE and UP events
                // coming to this view.
                if (!touching && !super.onTouchEvent(event)) {
                    handled = false;
                } else {
                    handled = true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touching) {
                    touching = false;
                    if (this.thumb.getLeft() < 0) {
                        this.thumb.offsetLeftAndRight(0);
                    }
                    // Short of the threshold the thumb springs back and the colour is reset. Past
                    // it, fading out takes priority over notifying, which takes priority over a
                    // plain slide back.
                    if (!isPastThreshold()) {
                        this.resetSlider();
                    } else if (fadeOutOnRelease) {
                        this.fadeOut();
                    } else if (this.notifyOnRelease) {
                        this.notifyListener();
                    } else {
                        this.slideBack();
                    }
                    handled = true;
                } else {
                    handled = super.onTouchEvent(event);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    Log.d(" FROG_SLIDER", "f2=" + x + " left=" + this.thumb.getLeft() + " width=" + this.thumb.getWidth());
                    // Centres the thumb under the finger. With x 200, left 100 and width 60 the
                    // offset is 70, which gives left 170 and centre 200.
                    this.thumb.offsetLeftAndRight((int) (x - this.thumb.getLeft() - 1 / 2.0 * this.thumb.getWidth()));
                    if (this.thumb.getLeft() >= 0) {
                        // Crossing the threshold while dragging completes the swipe at once;
                        // clearing touching sends the later release to super.
                        if (this.isPastThreshold()) {
                            touching = false;
                            if (this.fadeOutOnRelease) {
                                this.fadeOut();
                            } else if (this.notifyOnRelease) {
                                this.notifyListener();
                            } else {
                                this.slideBack();
                            }
                        } else if (FrogSwipeSlider.isPointInView(this.thumb, y)) {
                            // The label's alpha falls as the finger moves right. With colorScale
                            // 0.6375, x 0 gives 115 and x 100 gives 255 - (63 + 140) = 52. From
                            // about x 181 the result is 0, or negative and clamped to 0.
                            alphaVal = 255 - ((int) (x * this.colorScale) + 140);
                            if (alphaVal > 255) {
                                alphaVal = 255;
                            } else if (alphaVal < 0) {
                                alphaVal = 0;
                            }
                            String hexString = Integer.toHexString(alphaVal);

                            // toHexString gives one digit below 16, so a leading zero keeps the
                            // alpha at two digits; 10 becomes 0a.
                            if (hexString.length() > 1) {
                                this.label.setTextColor(Color.parseColor("#" + hexString + colorHex));
                            } else {
                                this.label.setTextColor(Color.parseColor("#0" + hexString + colorHex));
                            }
                            this.invalidate();
                        } else {
                            // Leaving the thumb vertically in the middle of a drag cancels the
                            // swipe and resets.
                            touching = false;
                            this.resetSlider();
                        }
                        handled = true;
                    } else {
                        this.thumb.offsetLeftAndRight(0);
                        handled = super.onTouchEvent(event);
                    }
                } else {
                    handled = super.onTouchEvent(event);
                }
                break;
        }
        return handled;
    }

}
