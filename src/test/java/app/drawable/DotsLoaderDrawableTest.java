package app.drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import app.collage.style.StyleUtils;
import app.drawable.dots.DotsLoaderDrawable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DotsLoaderDrawableTest {

    private int redraws;
    /** Held here: a drawable keeps its callback only weakly, so a collected callback would count no redraws. */
    private final Drawable.Callback counter = new Drawable.Callback() {
        public void invalidateDrawable(Drawable who) { redraws++; }
        public void scheduleDrawable(Drawable who, Runnable what, long when) { }
        public void unscheduleDrawable(Drawable who, Runnable what) { }
    };

    /** Draws into a 120x40 bitmap: is the first dot (centre 45.3, 20, radius 5.3) painted 4 px left of its centre? */
    private static boolean firstDotRimPainted(Drawable d) {
        Bitmap bitmap = Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(bitmap));
        return bitmap.getPixel(41, 20) == Color.WHITE;
    }

    /** Lets frames run, 20 ms at a time, until the first dot's scale is below (or above) the given value. */
    private static void runUntilFirstScale(DotsLoaderDrawable dots, float value, boolean below) {
        for (int ms = 0; ms < 3000 && (dots.scales[0] < value) != below; ms += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void styleProgressShowsPulsingDotsUntilDismissed() {
        // frames come only as the clock moves
        ShadowChoreographer.setPaused(true);
        StyleUtils.showProgress(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(StyleUtils.progressDialog.isShowing());
        DotsLoaderDrawable dots = StyleUtils.progressDrawable;
        dots.setBounds(0, 0, 120, 40);
        dots.setCallback(counter);
        assertTrue(firstDotRimPainted(dots));

        runUntilFirstScale(dots, 0.5f, true);
        assertTrue(dots.scales[0] < 0.5f);
        assertTrue(dots.isRunning());
        // the third dot starts its pulse 240 ms later
        assertTrue(dots.scales[2] > dots.scales[0] + 0.2f);
        assertTrue(redraws > 0);
        assertFalse(firstDotRimPainted(dots));

        // a second start leaves the running pulses alone
        dots.start();
        StyleUtils.dismissProgress();
        assertFalse(dots.isRunning());
        assertEquals(null, StyleUtils.progressDialog);
        float stopped = dots.scales[0];
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(stopped, dots.scales[0], 0f);

        // a restart hands each animator its listener again: the small first dot grows back
        dots.start();
        runUntilFirstScale(dots, 0.8f, false);
        assertTrue(dots.scales[0] > 0.8f);
    }
}
