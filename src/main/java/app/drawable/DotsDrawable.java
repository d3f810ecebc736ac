/*
 * Draws three filled circles side by side, centred in the bounds, each scaled by its entry in
 * DotsLoaderDrawable.scales. start builds three repeating animators once and maps each one, in
 * listeners, to a DotAnimatorUpdateListener for its dot index. It then attaches those listeners
 * and starts the animators, and stop removes the listeners and ends the animators. draw and start
 * cast this to DotsLoaderDrawable, so an instance must be that subclass.
 */
package app.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import app.drawable.dots.DotAnimatorUpdateListener;
import app.drawable.dots.DotsLoaderDrawable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base class of the animated dots drawable.
 */
public abstract class DotsDrawable extends Drawable implements Animatable {

    /**
     * Shared zero-size rect that bounds points to until the first onBoundsChange.
     */
    public static final Rect emptyBounds = new Rect();

    public Rect bounds = emptyBounds;
    public Paint paint;

    public int alpha = 255;

    public ArrayList<ValueAnimator> animators;
    public HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> listeners = new HashMap<>();

    public boolean started;

    @Override
    public void draw(Canvas canvas) {
        final Paint p = paint;
        final int defaultm = 8;
        final int defaultDotCount = 3;
        final float dotMargin = defaultm / 2;
        // Example: bounds of 100x40 give viewWidth 40, dotRadius (40-8)/6 ≈ 5.33, dotSize ≈ 10.67,
        // dotMargin 4 and startX 50 - 14.67 ≈ 35.33. The centres then fall at about 35.33, 50 and
        // 64.67, so the middle dot sits at the horizontal centre.
        final float viewWidth = Math.min(bounds.width(), bounds.height());
        float dotRadius = (viewWidth - defaultm) / (defaultDotCount * 2);
        final float dotSize = dotRadius * 2;
        float startX = bounds.width() / 2 - (dotSize + dotMargin);
        float startY = bounds.height() / 2;

        for (int i = 0; i < defaultDotCount ; i++) {
            // Save and restore keep each dot's translate and scale from piling onto the next dot.
            canvas.save();
            canvas.translate(dotMargin * i + (dotSize * i + startX), startY);
            DotsLoaderDrawable d = (DotsLoaderDrawable) this;
            // Scaling after the translate shrinks the circle about its own centre rather than the
            // canvas origin.
            canvas.scale(d.scales[i], d.scales[i]);
            canvas.drawCircle(0, 0, dotRadius, p);
            canvas.restore();
        }
    }


    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Keeps a separate copy, so later changes to the passed Rect object cannot alter what draw
        // uses.
        this.bounds = new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // The animators are built only on the first call; the started field keeps later calls from
        // making new ones.
        if (!started) {
            DotsLoaderDrawable loader = (DotsLoaderDrawable) this;
            ArrayList<ValueAnimator> list = new ArrayList<>();
            // each dot starts its pulse a little later than the previous one
            int[] delays = {120, 240, 360};
            for (int i = 0; i < 3; i++) {
                // One cycle goes from 1.0 to 0.3 and back to 1.0 over 750 ms, and it repeats
                // without end.
                ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.3f, 1.0f);
                animator.setDuration(750L);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setStartDelay(delays[i]);
                DotAnimatorUpdateListener listener = new DotAnimatorUpdateListener(loader, i);
                loader.listeners.put(animator, listener);
                list.add(animator);
            }
            animators = list;
            started = true;
        }

        if (animators == null) {
            return;
        }
        boolean started = false;
        // only the first animator is checked
        for (ValueAnimator animator : animators) {
            started = animator.isStarted();
            break;
        }
        // Returning here keeps an already started set from having its listeners added a second
        // time.
        if (started) {
            return;
        }
        // Listeners are re-added from the map on each start because stop removes all update
        // listeners.
        for (int i = 0; i < animators.size(); i++) {
            ValueAnimator animator = animators.get(i);
            ValueAnimator.AnimatorUpdateListener listener = listeners.get(animator);
            if (listener != null) {
                animator.addUpdateListener(listener);
            }
            animator.start();
        }
        invalidateSelf();
    }


    @Override
    public void stop() {
        if (animators == null) {
            return;
        }

        for (ValueAnimator animator : animators) {
            if (animator != null && animator.isStarted()) {
                // Removing the listeners first means end, which jumps to the final value, does not
                // pass that value on to them.
                animator.removeAllUpdateListeners();
                animator.end();
            }
        }
    }

    public DotsDrawable() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    public boolean isRunning() {
        // Reports on the first animator only; during its start delay ValueAnimator.isRunning is
        // false, so this returns false right after start.
        if (animators == null) {
            return false;
        }
        for (ValueAnimator animator : animators) {
            return animator.isRunning();
        }
        return false;
    }
}
