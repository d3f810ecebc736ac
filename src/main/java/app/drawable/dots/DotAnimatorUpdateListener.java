package app.drawable.dots;

import android.animation.ValueAnimator;

/**
 * Puts an animator's current value into one dot's scale and redraws the drawable.
 */
public class DotAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final DotsLoaderDrawable drawable;
    public final int index;

    public DotAnimatorUpdateListener(DotsLoaderDrawable drawable, int index) {
        this.drawable = drawable;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        drawable.scales[index] = (float) animation.getAnimatedValue();
        drawable.invalidateSelf();
    }
}
