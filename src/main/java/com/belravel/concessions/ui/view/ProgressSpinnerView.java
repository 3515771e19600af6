/*
 * Draws a looping loading indicator: a shadowed ring that fills clockwise from the top and then
 * empties, around a tapered cup whose liquid rises and falls in step. Two one-second animators
 * drive a shared value from 0 to 1 and then from 1 to 2, and each starts the other when it ends.
 * Every step invalidates the view, so onDraw repaints from that value. onSizeChanged computes the
 * cup corners that onDraw relies on. start shows the view and blocks touches to views beneath it,
 * stop hides it and halts the loop, and detaching from the window calls stop.
 */
package com.belravel.concessions.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.belravel.concessions.ConcessionsSDK;
import com.belravel.concessions.util.UIUtils;

import java.util.concurrent.TimeUnit;

public class ProgressSpinnerView extends FrameLayout {

    /**
     * Sizes in dp, turned into pixels in setupViews.
     */
    private static final int SPINNER_DIMENSION_DIP = 100;
    private static final int SHADOW_WIDTH_DIP = 3;
    private static final int BORDER_WIDTH_DIP = 2;
    /**
     * Static, so every instance shares the pixel values computed by the most recently constructed
     * one.
     */
    private static int SPINNER_DIMENSION;
    private static int SHADOW_WIDTH;
    private static int BORDER_WIDTH;

    private Paint cupInnerPaint;
    private Paint primaryColorPaint;
    private Paint shadowPaint;
    private ValueAnimator fillAnimation;
    private ValueAnimator unfillAnimation;
    private AnimatorListenerAdapter fillEndListener;
    private AnimatorListenerAdapter unfillEndListener;
    private PointF cupTopLeft;
    private PointF cupTopRight;
    private PointF cupMidPoint;
    private PointF cupBottomLeft;
    private PointF cupBottomRight;
    /**
     * Shared progress: 0 to 1 while filling, 1 to 2 while emptying, 0 before the first frame.
     */
    private float currentAnimationValue;

    public ProgressSpinnerView(Context context) {
        super(context);

        setupViews();
    }

    public ProgressSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupViews();
    }

    public ProgressSpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupViews();
    }

    public ProgressSpinnerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setupViews();
    }

    private void setupViews() {
        // FrameLayout skips onDraw by default; this turns the custom drawing on.
        setWillNotDraw(false);

        // Hidden until start, except in the layout editor, where the preview shows it.
        if (!isInEditMode()) {
            setVisibility(GONE);
        }

        // Computed before the paints below, which use the border and shadow widths.
        SPINNER_DIMENSION = UIUtils.convertDip2Pixels(getContext(), SPINNER_DIMENSION_DIP);
        SHADOW_WIDTH = UIUtils.convertDip2Pixels(getContext(), SHADOW_WIDTH_DIP);
        BORDER_WIDTH = UIUtils.convertDip2Pixels(getContext(), BORDER_WIDTH_DIP);

        // Setup paints
        primaryColorPaint = new Paint();
        primaryColorPaint.setAntiAlias(true);
        primaryColorPaint.setColor(ConcessionsSDK.getInstance().getPrimaryColor());
        primaryColorPaint.setStrokeWidth(BORDER_WIDTH);

        cupInnerPaint = new Paint();
        cupInnerPaint.setAntiAlias(true);
        cupInnerPaint.setColor(Color.WHITE);

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setAlpha(76);
        shadowPaint.setMaskFilter(new BlurMaskFilter(SHADOW_WIDTH, BlurMaskFilter.Blur.NORMAL));

        // Setup animations
        fillAnimation = ValueAnimator.ofFloat(0.0f, 1.0f);
        // Each animator runs one second, so one full fill-and-empty cycle takes two.
        fillAnimation.setDuration(TimeUnit.SECONDS.toMillis(1));
        fillAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        fillAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentAnimationValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        // Chains into unfillAnimation; together with unfillEndListener this forms an endless loop
        // that only stop breaks.
        fillEndListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (unfillAnimation != null) {
                    unfillAnimation.start();
                }
            }
        };
        fillAnimation.addListener(fillEndListener);

        // Continues the same value from 1 to 2, so onDraw can tell the emptying phase by values
        // above 1.
        unfillAnimation = ValueAnimator.ofFloat(1.0f, 2.0f);
        unfillAnimation.setDuration(TimeUnit.SECONDS.toMillis(1));
        unfillAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        unfillAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentAnimationValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        unfillEndListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (fillAnimation != null) {
                    fillAnimation.start();
                }
            }
        };
        unfillAnimation.addListener(unfillEndListener);
    }

    public void start() {
        // Visibility doubles as the running flag and is reset by stop, so repeated calls leave the
        // running loop untouched.
        if (getVisibility() == VISIBLE) { // Already visible and animating.
            return;
        }

        setVisibility(VISIBLE);
        fillAnimation.start();
        setClickable(true); // Prevent other interactions with views while loading.
    }

    public void stop() {
        setVisibility(GONE);

        // end() fires onAnimationEnd, which would start the other animator again. Both chaining
        // listeners are therefore detached while ending and re-attached afterwards, so the next
        // start loops again.
        fillAnimation.removeListener(fillEndListener);
        unfillAnimation.removeListener(unfillEndListener);

        fillAnimation.end();
        unfillAnimation.end();

        fillAnimation.addListener(fillEndListener);
        unfillAnimation.addListener(unfillEndListener);

        setClickable(false); // Allow views to be interacted with again after loading.
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A view leaving its window (its screen closed) ends the looping animations.
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Center the spinner.
        final PointF center = new PointF(
                canvas.getWidth() / 2.0f,
                canvas.getHeight() / 2.0f
        );
        // A SPINNER_DIMENSION square centred on the canvas; the shadow, ring and fill are all
        // sized from it.
        RectF spinnerBounds = new RectF(
                center.x - SPINNER_DIMENSION / 2.0f,
                center.y - SPINNER_DIMENSION / 2.0f,
                center.x + SPINNER_DIMENSION / 2.0f,
                center.y + SPINNER_DIMENSION / 2.0f);

        // Draw shadow.
        canvas.drawOval(
                new RectF(
                        spinnerBounds.left - SHADOW_WIDTH,
                        spinnerBounds.top - SHADOW_WIDTH,
                        spinnerBounds.right + SHADOW_WIDTH,
                        spinnerBounds.bottom + SHADOW_WIDTH
                ),
                shadowPaint
        );

        // Draw cup background.
        canvas.drawOval(spinnerBounds, cupInnerPaint);

        // Fill the inside of the cup based on the current animation value.
        if (currentAnimationValue > 0.0f && currentAnimationValue <= 1.0f) {
            // 270 degrees is the top, and a positive sweep grows clockwise; for example, value
            // 0.25 gives a 90 degree wedge from twelve to three o'clock.
            canvas.drawArc(
                    spinnerBounds,
                    270.0f,
                    (int) (currentAnimationValue * 360.0f),
                    true,
                    primaryColorPaint
            );
        } else if (currentAnimationValue > 1.0f) {
            // While emptying, the sweep is negative and shrinks to zero, drawn counter-clockwise
            // from the top. Example: value 1.25 gives 90 - 360 = -270, covering three o'clock back
            // round to twelve, so the part from twelve to three has emptied; at 2.0 the sweep is
            // 0.
            canvas.drawArc(
                    spinnerBounds,
                    270.0f,
                    (int) ((currentAnimationValue - 1.0f) * 360.0f) - 360,
                    true,
                    primaryColorPaint
            );
        }

        // Draw the "inner". Used to give the drawable the appearance of a ring instead of a solid oval.
        canvas.drawOval(
                new RectF(
                        spinnerBounds.left + BORDER_WIDTH,
                        spinnerBounds.top + BORDER_WIDTH,
                        spinnerBounds.right - BORDER_WIDTH,
                        spinnerBounds.bottom - BORDER_WIDTH
                ),
                cupInnerPaint
        );

        // Draw lines to create the appearance of a 3D cup.
        canvas.drawLine(cupBottomLeft.x, cupBottomLeft.y, cupTopLeft.x, cupTopLeft.y, primaryColorPaint); // Left side.
        canvas.drawLine(cupBottomLeft.x, cupBottomLeft.y, cupBottomRight.x, cupBottomRight.y, primaryColorPaint); // Bottom part.
        canvas.drawLine(cupTopLeft.x, cupTopLeft.y, cupTopRight.x, cupTopRight.y, primaryColorPaint); // Top of the cup.
        canvas.drawLine(cupTopRight.x, cupTopRight.y, cupBottomRight.x, cupBottomRight.y, primaryColorPaint); // Right side.
        // The lid overhangs each side by 5% of the spinner size.
        canvas.drawLine(
                cupTopLeft.x,
                cupTopLeft.y,
                cupTopLeft.x- SPINNER_DIMENSION * 0.05f,
                cupTopLeft.y,
                primaryColorPaint
        ); // Lid edge extending past the left side.
        canvas.drawLine(
                cupTopRight.x,
                cupTopRight.y,
                cupTopRight.x + SPINNER_DIMENSION * 0.05f,
                cupTopRight.y,
                primaryColorPaint
        ); // Lid edge extending past the right side.
        // Starts at the midpoint x on the top edge and rises up and left, 5% across and 15% up.
        canvas.drawLine(
                cupMidPoint.x,
                cupTopRight.y,
                cupMidPoint.x - SPINNER_DIMENSION * 0.05f,
                cupTopRight.y - SPINNER_DIMENSION * 0.15f,
                primaryColorPaint
        ); // Stroke for lid to create 3D effect.

        // The "liquid" in the cup gets fuller and fuller until it completely fills up, then
        // shrinks back down until it is empty. We create a path and fill it to mimic this effect.
        float animationRatio = 0.0f;
        // Maps the shared value to a liquid level that rises from 0 to 1 and falls back; value
        // 1.25 gives 0.75.
        if (currentAnimationValue > 0.0f && currentAnimationValue <= 1.0f) {
            animationRatio = currentAnimationValue;
        } else if (currentAnimationValue > 1.0f) {
            animationRatio = 2.0f - currentAnimationValue;
        }
        // The offsets follow the slanted left wall from bottom to top, scaled by the level, so the
        // fill edge stays on the cup walls; the right side mirrors x. At level 0 both fill points
        // equal the bottom corners and the path has no area.
        float xOffset = (cupTopLeft.x - cupBottomLeft.x) * animationRatio;
        float yOffset = (cupTopLeft.y - cupBottomLeft.y) * animationRatio;
        PointF fillLineLeft = new PointF(cupBottomLeft.x + xOffset, cupBottomLeft.y + yOffset);
        PointF fillLineRight = new PointF(cupBottomRight.x - xOffset, cupBottomRight.y + yOffset);
        // A trapezoid from the bottom edge up to the fill line, filled in the paint's default fill
        // style.
        Path fillPath = new Path();
        fillPath.moveTo(cupBottomLeft.x, cupBottomLeft.y);
        fillPath.lineTo(fillLineLeft.x, fillLineLeft.y);
        fillPath.lineTo(fillLineRight.x, fillLineRight.y);
        fillPath.lineTo(cupBottomRight.x, cupBottomRight.y);
        fillPath.close();
        canvas.drawPath(fillPath, primaryColorPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // onDraw reads these points, so it relies on a size change having happened first.
        super.onSizeChanged(w, h, oldw, oldh);

        // Calculate points on the canvas to draw the 3D cup shape.
        float cupWidth = SPINNER_DIMENSION * 0.36f;
        // The midpoint sits 5% of the spinner size below the view centre.
        cupMidPoint = new PointF(w / 2.0f, h / 2.0f + SPINNER_DIMENSION * 0.05f);
        cupBottomLeft = new PointF(
                cupMidPoint.x - (cupWidth - cupWidth * 0.30f) / 2.0f,
                cupMidPoint.y + (SPINNER_DIMENSION * 0.50f) / 2.0f
        );
        cupTopLeft = new PointF(
                cupMidPoint.x - cupWidth / 2.0f,
                cupMidPoint.y - (SPINNER_DIMENSION * 0.50f) / 2.0f
        );
        cupTopRight = new PointF(
                cupMidPoint.x + cupWidth / 2.0f,
                cupMidPoint.y - (SPINNER_DIMENSION * 0.50f) / 2.0f
        );
        cupBottomRight = new PointF(
                cupMidPoint.x + (cupWidth - cupWidth * 0.30f) / 2.0f,
                cupMidPoint.y + (SPINNER_DIMENSION * 0.50f) / 2.0f
        );
    }
}
