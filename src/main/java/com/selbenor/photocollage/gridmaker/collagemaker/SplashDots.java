/*
 * Draws a horizontal row of dots with one highlighted dot that bounces from end to end, moving one
 * step every 300 ms. Each constructor calls setup, which converts the sizes to pixels, sets up the
 * two paints and starts DotsAnimator on the view's Handler. onMeasure saves the width and a height
 * fitting one dot plus padding, onDraw centers the row in them, and the animator advances
 * activeDot and redraws until the view is detached.
 */
package com.selbenor.photocollage.gridmaker.collagemaker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

public class SplashDots extends View{
    public int dotsCount = 5;
    public float dotRadius;
    public Handler handler = new Handler();
    public int measuredWidth;
    public int measuredHeight;

    public int activeDot = 0;
    public Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Runnable animationRunnable = new DotsAnimator();
    public float dotSpacing = 2;
    public int stepDirection = 1;

    public final void setup(Context context) {
        final float density = this.getResources().getDisplayMetrics().density;

        // Sizes are in dp; at density 2.0 the radius becomes 10 px.
        dotRadius = 5*density;
        // Multiplies the field's initial 2 once per setup; at density 2.0 the gap becomes 4 px.
        dotSpacing *= density;

        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(ContextCompat.getColor(context, R.color.simple_white));

        inactivePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setColor(ContextCompat.getColor(context, R.color.disabled_gray));

        // Starting at -1 with stepDirection 1 makes the first tick highlight dot 0.
        activeDot = -1;
        // Removing before posting keeps a second setup from running two loops at once.
        handler.removeCallbacks(animationRunnable);
        handler.post(animationRunnable);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float dotStep = dotRadius * 2 + dotSpacing;

        // compute x coordinate of the leftmost dot
        float leftDotX = (measuredWidth - (dotsCount - 1) * dotRadius * 2 - (dotsCount - 1) * dotSpacing) / 2.0f;
        // measuredHeight / 2 is integer division, so an odd height drops its half pixel.
        float centerY = measuredHeight / 2;

        // draw dots
        float dotX = leftDotX;
        for (int i = 0; i < dotsCount; i++) {
            // Both branches give the same radius; only the paint marks the active dot.
            canvas.drawCircle(dotX, centerY,
                    (i == activeDot)? dotRadius : dotRadius,
                    (i == activeDot)? activePaint : inactivePaint);

            dotX += dotStep;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height ignores heightMeasureSpec, and the cast applies before doubling, so a radius
        // of 10.5 gives 20.
        int height = (int) dotRadius * 2 + getPaddingBottom() + getPaddingTop();

        measuredWidth = width;
        measuredHeight = height;

        setMeasuredDimension(width, measuredHeight);
    }

    public SplashDots(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    public SplashDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public SplashDots(Context context) {
        super(context);
        setup(context);
    }

    /**
     * Stops the ticks once the view leaves its window, so the loop ends with the screen.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(animationRunnable);
    }

    /**
     * Nothing is redrawn or re-measured here; the new count is used on the next tick.
     */
    public void setDotsCount(int dotsCount) {
        this.dotsCount = dotsCount;
    }


    public class DotsAnimator implements Runnable {
        @Override
        public void run() {
            // With 5 dots the sequence is 0, 1, 2, 3, 4, 3, 2, 1, 0, 1 and so on; with one dot it
            // stays at 0, because dotsCount - 2 is negative.
            activeDot += stepDirection;

            if (activeDot < 0)
            {
                activeDot = 1;
                stepDirection = 1;
            }
            else if (activeDot > dotsCount - 1)
            {
                if (dotsCount - 2 >= 0)
                {
                    activeDot = dotsCount - 2;
                    stepDirection = -1;
                }
                else
                {
                    activeDot = 0;
                    stepDirection = 1;
                }
            }

            invalidate();

            // Re-posts itself, so the loop keeps running until the view is detached.
            handler.postDelayed(animationRunnable, 300);
        }
    }
}
